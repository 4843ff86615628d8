/*
 * Carries the content of one native ad, from identifiers and text to links, counts and sponsoring
 * details, as private fields each reached through a plain getter and setter pair. Nothing is
 * checked, converted or derived: a getter returns exactly what its setter last stored, or null or
 * false if that setter has not run. Counts are kept here as text, while the separate social data
 * object parses its own like and share values to int. Serialization only succeeds at runtime if
 * the socialData object and every element put in comments can be serialized too.
 */
package com.vellara.nativead.models;

import java.io.Serializable;
import java.util.ArrayList;

public class BMNativeAdData implements Serializable{

	/**
	 * Kind of target the ad leads to; None is an explicit value, distinct from the null that
	 * getDestination returns before setDestination is called.
	 */
	public enum NativeAdDestination{
		Signup,
		Purchase,
		Install,
		Survey,
		SlideShare,
		Blog,
		Website,
		Instagram,
		Mraid,
		SocialShare,
		Photo,
		None
	}
	
	/**
	 * Whether the ad is an offer or a video campaign; campaignType stays null until
	 * setCampaignType is called.
	 */
	public enum NativeAdCampaignType{
		OfferCampaign,
		VideoCampaign
	}


	private String gameCampaignGUID;
	
	private String vpid; 
	
	private String boomGUID;
	
	private String title;
	
	private String description;
	
	private NativeAdDestination destination;
	
	private String sponsorName;
	
	private String sponsorLink;
	
	private String youtubeLink;
	
	private String websiteLink;
	
	private String androidUrl;
	
	private String iosUrl;
	
	private String vastVideoLink;
	
	/**
	 * These three counts are held as the strings given, so a value such as "1.2k" is stored
	 * unchanged; nothing in this class parses them.
	 */
	private String shareCount;
	
	private String likeCount;
	
	private String commentsCount;
	
	/**
	 * Typed as Object, so elements of any kind are accepted and callers must cast them when
	 * reading.
	 */
	private ArrayList<Object> comments;
	
	private boolean allowComments;
	
	/**
	 * Set independently of the sponsoring fields below; no code here keeps this flag and those
	 * fields in step.
	 */
	private boolean hasSponsoring;
	
	private NativeAdCampaignType campaignType;
	
	private String sponsoringImageVideo;
	
	private String sponsoringLogo;
	
	private String sponsoringSponsorName;
	
	private String sponsoringSubtitle;
	
	private String sponsoringText;
	
	private String sponsoringTitle;
	
	private String sponsorImageUrl;
	
	/**
	 * Its getter is isAutoPlay and its setter setAutoPlay, following boolean bean naming, and it
	 * defaults to false.
	 */
	private boolean isAutoPlay;
	
	private String iconLink;
	
	private String affiliateId;
	
	private String thumbnailImageUrl;
	
	/**
	 * Null until setSocialData is called; its getLikes and getShares parse strings and can throw
	 * on non-numeric text.
	 */
	private NativeAdSocialData socialData;
	
	
	public NativeAdSocialData getSocialData() {
		return socialData;
	}

	public void setSocialData(NativeAdSocialData socialData) {
		this.socialData = socialData;
	}


	public void setSponsorLink(String sponsorLink) {
		this.sponsorLink = sponsorLink;
	}

	public String getSponsorLink() {
		return sponsorLink;
	}
	

	public String getSponsorImageUrl() {
		return sponsorImageUrl;
	}

	public void setSponsorImageUrl(String sponsorImageUrl) {
		this.sponsorImageUrl = sponsorImageUrl;
	}

	
	public boolean isAutoPlay() {
		return isAutoPlay;
	}

	public void setAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}
	
	
	
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public NativeAdDestination getDestination() {
		return destination;
	}

	public void setDestination(NativeAdDestination destination) {
		this.destination = destination;
	}

	public String getSponsorName() {
		return sponsorName;
	}

	public void setSponsorName(String sponsorName) {
		this.sponsorName = sponsorName;
	}

	public String getYoutubeLink() {
		return youtubeLink;
	}

	public void setYoutubeLink(String youtubeLink) {
		this.youtubeLink = youtubeLink;
	}

	public String getWebsiteLink() {
		return websiteLink;
	}

	public void setWebsiteLink(String websiteLink) {
		this.websiteLink = websiteLink;
	}

	public String getAndroidUrl() {
		return androidUrl;
	}

	public void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}

	public String getIosUrl() {
		return iosUrl;
	}

	public void setIosUrl(String iosUrl) {
		this.iosUrl = iosUrl;
	}

	public String getVastVideoLink() {
		return vastVideoLink;
	}

	public void setVastVideoLink(String vastVideoLink) {
		this.vastVideoLink = vastVideoLink;
	}

	public String getShareCount() {
		return shareCount;
	}

	public void setShareCount(String shareCount) {
		this.shareCount = shareCount;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public String getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(String commentsCount) {
		this.commentsCount = commentsCount;
	}

	/**
	 * Returns the stored list itself rather than a copy, so changes made through it show up in
	 * this object.
	 */
	public ArrayList<Object> getComments() {
		return comments;
	}

	/**
	 * Keeps the caller's list reference, so later edits by the caller are seen here; null is
	 * stored as is.
	 */
	public void setComments(ArrayList<Object> comments) {
		this.comments = comments;
	}

	public boolean isAllowComments() {
		return allowComments;
	}

	public void setAllowComments(boolean allowComments) {
		this.allowComments = allowComments;
	}

	public boolean isHasSponsoring() {
		return hasSponsoring;
	}

	public void setHasSponsoring(boolean hasSponsoring) {
		this.hasSponsoring = hasSponsoring;
	}

	public String getSponsoringImageVideo() {
		return sponsoringImageVideo;
	}

	public void setSponsoringImageVideo(String sponsoringImageVideo) {
		this.sponsoringImageVideo = sponsoringImageVideo;
	}

	public String getSponsoringLogo() {
		return sponsoringLogo;
	}

	public void setSponsoringLogo(String sponsoringLogo) {
		this.sponsoringLogo = sponsoringLogo;
	}

	public String getSponsoringSponsorName() {
		return sponsoringSponsorName;
	}

	public void setSponsoringSponsorName(String sponsoringSponsorName) {
		this.sponsoringSponsorName = sponsoringSponsorName;
	}

	public String getSponsoringSubtitle() {
		return sponsoringSubtitle;
	}

	public void setSponsoringSubtitle(String sponsoringSubtitle) {
		this.sponsoringSubtitle = sponsoringSubtitle;
	}

	public String getSponsoringText() {
		return sponsoringText;
	}

	public void setSponsoringText(String sponsoringText) {
		this.sponsoringText = sponsoringText;
	}

	public String getSponsoringTitle() {
		return sponsoringTitle;
	}

	public void setSponsoringTitle(String sponsoringTitle) {
		this.sponsoringTitle = sponsoringTitle;
	}

	public String getGameCampaignGUID() {
		return gameCampaignGUID;
	}

	public void setGameCampaignGUID(String gameCampaignGUID) {
		this.gameCampaignGUID = gameCampaignGUID;
	}

	public String getVpid() {
		return vpid;
	}

	public void setVpid(String vpid) {
		this.vpid = vpid;
	}

	public String getBoomGUID() {
		return boomGUID;
	}

	public void setBoomGUID(String boomGUID) {
		this.boomGUID = boomGUID;
	}

	public String getAffiliateId() {
		return affiliateId;
	}

	public void setAffiliateId(String affiliateId) {
		this.affiliateId = affiliateId;
	}

	public String getIconLink() {
		return iconLink;
	}

	public void setIconLink(String iconLink) {
		this.iconLink = iconLink;
	}

	public NativeAdCampaignType getCampaignType() {
		return campaignType;
	}

	public void setCampaignType(NativeAdCampaignType campaignType) {
		this.campaignType = campaignType;
	}

	public String getThumbnailImageUrl() {
		return thumbnailImageUrl;
	}

	public void setThumbnailImageUrl(String thumbnailImageUrl) {
		this.thumbnailImageUrl = thumbnailImageUrl;
	}
}
