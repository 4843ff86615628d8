/*
 * Serializable holder for one campaign's settings, filled by Gson field mapping and read through
 * plain getters and setters. Fields marked with SerializedName take the given JSON key; under
 * Gson's default naming the others map by their exact Java name, case included. Several accessor
 * pairs read and write the same field, and setGuid writes two fields at once. The sponsoring
 * getters delegate to a nested object that may be null, so hasSponsoring must be checked before
 * them. No method validates or converts values; unset fields stay null, zero or false.
 */
package com.vellara.handler;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Java serialization of an instance also writes the objects held in its fields, so nested types
 * such as Survey and SponsoringBusinessRules must be Serializable for it to succeed.
 */
public class BusinessRules implements Serializable {

    /**
     * Fixed so that previously serialized instances still deserialize; changing it makes those
     * streams unreadable with an InvalidClassException.
     */
    private static final long serialVersionUID = -1451127762775802703L;

    /**
     * Gson maps enum values by constant name, so a campaignType value in JSON must match one of
     * these spellings exactly.
     */
    public enum CAMPAIGN_TYPE {
        INSTALL, SURVEY, PURCHASE, SIGN_UP, SLIDE_SHARE, BLOG, INSTAGRAM, YOUTUBE, NON_YOUTUBE
    }

    /**
     * Has a getter but no setter, so only deserialization sets it; it reads 0 when the key is
     * absent.
     */
    @SerializedName("WrapperLevels")
    private int mWrapperLevels;
    @SerializedName("HTMLPageUrl")
    private String HTMLPageUrl;

    private String sponsor;
    private String VideoCampaignId;
    private String NonVideoCampaignId;
    private String AnnotationLink;
    /**
     * Defaults to true, and because Gson runs the public no-arg constructor when one exists, this
     * default survives when the JSON lacks the key.
     */
    private boolean SocialSharing = true;

    /**
     * The field is also public, so code can bypass this setter and write it directly.
     */
    public void setallow_comments(boolean flag) {
         allow_comments = flag;
    }

    public boolean getallow_comments() {
        return allow_comments;
    }

    @SerializedName("allow_comments")
    public boolean allow_comments;

    public void setaffiliateid(String tempaffiliateid) {
         affiliateid = tempaffiliateid;
    }

    public String getaffiliateid() {
        return affiliateid;
    }

    @SerializedName("affiliateid")
    private String affiliateid;

    /**
     * Reads false until deserialization or this setter sets it.
     */
    public void setis_auto_play(boolean flag) {
         is_auto_play = flag;
    }

    public boolean getis_auto_play() {
        return is_auto_play;
    }

    @SerializedName("is_auto_play")
    private boolean is_auto_play;

    /**
     * No annotation, so its JSON key is the field name itself.
     */
    private String showPopupMessage;



    /**
     * The annotation repeats the field name, pinning the JSON key so a renamed field keeps reading
     * the same key.
     */
    @SerializedName("NonVideoCampaign_SponsorLink")
    private String NonVideoCampaign_SponsorLink;
    @SerializedName("NonVideoCampaign_Sponsorname")
    private String NonVideoCampaign_Sponsorname;

    /**
     * Exposed only through the V2 accessors; it is separate from mSponsorname, read from the
     * lowercase sponsorname key, and from the SponsorName inside sponsoring.
     */
    private String SponsorName;


    public void setShowPopupMessage(String showPopupMessage) {
        this.showPopupMessage = showPopupMessage;
    }


    public String getShowPopupMessage() {
        return showPopupMessage;
    }


    public String getNonVideoCampaign_SponsorLink() {
        return NonVideoCampaign_SponsorLink;
    }

    public void setNonVideoCampaign_SponsorLink(
            String nonVideoCampaign_SponsorLink) {
        NonVideoCampaign_SponsorLink = nonVideoCampaign_SponsorLink;
    }

    public String getNonVideoCampaign_Sponsorname() {
        return NonVideoCampaign_Sponsorname;
    }

    public void setNonVideoCampaign_Sponsorname(String nonVideoCampaign_Sponsorname) {
        NonVideoCampaign_Sponsorname = nonVideoCampaign_Sponsorname;
    }

    public String getSponsorNameV2() {
        return SponsorName;
    }

    public void setSponsorNameV2(String sponsorFallback) {
        this.SponsorName = sponsorFallback;
    }


    /**
     * Each sponsoring getter below dereferences the nested object directly and throws
     * NullPointerException when this returns false.
     */
    public boolean hasSponsoring() {
        return sponsoring != null;
    }

    /**
     * Precondition: hasSponsoring() is true.
     */
    public String getSponsoringImage_Video() {
        return sponsoring.getImage_Video();
    }

    public String getSponsoringLogo() {
        return sponsoring.getLogo();
    }

    public String getSponsoringSponsorName() {
        return sponsoring.getSponsorName();
    }

    public String getSponsoringSubtitle() {
        return sponsoring.getSubtitle();
    }

    public String getSponsoringText() {
        return sponsoring.getText();
    }

    public String getSponsoringTitle() {
        return sponsoring.getTitle();
    }


    /**
     * Package-private and reached only through the outer sponsoring getters; each field takes the
     * JSON key named in its annotation.
     */
    static class SponsoringBusinessRules implements Serializable {

        @SerializedName("Image_Video")
        private String Image_Video;
        @SerializedName("Logo")
        private String Logo;
        @SerializedName("SponsorName")
        private String SponsorName;
        @SerializedName("Subtitle")
        private String Subtitle;
        @SerializedName("Text")
        private String Text;
        @SerializedName("Title")
        private String Title;

        public String getImage_Video() {
            return Image_Video;
        }

        public void setImage_Video(String image_Video) {
            Image_Video = image_Video;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String logo) {
            Logo = logo;
        }

        public String getSponsorName() {
            return SponsorName;
        }

        public void setSponsorName(String sponsorName) {
            SponsorName = sponsorName;
        }

        public String getSubtitle() {
            return Subtitle;
        }

        public void setSubtitle(String subtitle) {
            Subtitle = subtitle;
        }

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }
    }

    /**
     * Gson uses this constructor when building instances, so field initializers such as
     * SocialSharing = true take effect before JSON values are applied.
     */
    public BusinessRules() {

    }

    public int getWrapperLevels() {
        return mWrapperLevels;
    }

    /**
     * Only QuestionId is held and it has no setter, so its value comes from deserialization or
     * stays 0.
     */
    public static class Survey implements Serializable {

        private static final long serialVersionUID = -8500669734770776781L;
        private int QuestionId;

        public int getQuestionId() {
            return QuestionId;
        }

    }

    /**
     * Read-only here: no setter exists, so VastXML is set only by deserialization.
     */
    public String getVastXML() {
        return VastXML;
    }

    private String VastXML;

    /**
     * Boxed, so it is null when the key is absent; unboxing the result into a boolean would then
     * throw NullPointerException.
     */
    public Boolean getIsVast() {
        return IsVast;
    }

    public void setIsVast(Boolean isVast) {
        IsVast = isVast;
    }

    private Boolean IsVast;

    /*
     * Start Mraid Data
     */
    @SerializedName("Mraid_Dimension")
    private String Mraid_Dimension;

    public String getMraid_Dimension() {
        return Mraid_Dimension;
    }

    public void setMraid_Dimension(String mraid_Dimension) {
        Mraid_Dimension = mraid_Dimension;
    }

    public String getMraid_Type() {
        return Mraid_Type;
    }

    public void setMraid_Type(String mraid_Type) {
        Mraid_Type = mraid_Type;
    }

    public String getMraid_URL() {
        return Mraid_URL;
    }

    public void setMraid_URL(String mraid_URL) {
        Mraid_URL = mraid_URL;
    }

    @SerializedName("Mraid_Type")
    private String Mraid_Type;
    @SerializedName("Mraid_URL")
    private String Mraid_URL;

    /**
     * Both frequency-cap values are kept as raw strings; nothing in this class parses them into
     * numbers.
     */
    @SerializedName("FreqCap")
    private String FreqCap;
    @SerializedName("FreqCapValue")
    private String FreqCapValue;

    public void setNonVideoCampaignId(String nonVideoCampaignId) {
        NonVideoCampaignId = nonVideoCampaignId;
    }

    public String getNonVideoCampaignId() {
        return NonVideoCampaignId;
    }

    /*
     * End Mraid Data
     */

    public String getFreqCapValue() {
        return FreqCapValue;
    }

    public void setFreqCapValue(String freqCapValue) {
        FreqCapValue = freqCapValue;
    }

    public String getFreqCap() {
        return FreqCap;
    }

    public void setFreqCap(String freqCap) {
        FreqCap = freqCap;
    }

    /**
     * Primitive, so a missing Mraid key reads as false.
     */
    @SerializedName("Mraid")
    private boolean Mraid;

    public boolean isMraid() {
        return Mraid;
    }

    public void setMraid(boolean mraid) {
        Mraid = mraid;
    }

    public String getHTMLPageUrl() {
        return HTMLPageUrl;
    }

    public void setHTMLPageUrl(String hTMLPageUrl) {
        HTMLPageUrl = hTMLPageUrl;
    }

    /**
     * These public fields each have two accessor pairs, for example getmPCGUID and getPCGUID, and
     * both read and write the same field.
     */
    @SerializedName("PCGUID")
    public String mPCGUID;
    @SerializedName("VPID")
    public String mVPID;
    @SerializedName("sourceID")
    public String mSourceID;
    @SerializedName("boomguid")
    public String mBoomguid;
    /**
     * No annotation, so under default naming the JSON key is mThumbnaillink, prefix included.
     */
    public String mThumbnaillink;

    @SerializedName("sponsorlink")
    public String mSponsorlink;
    @SerializedName("sponsorname")
    public String mSponsorname;

    /**
     * Description and the public MobileDescription are separate fields with their own keys;
     * setting one never changes the other.
     */
    private String Description;

    public String MobileDescription;

    public String getmPCGUID() {
        return mPCGUID;
    }

    public void setmPCGUID(String mPCGUID) {
        this.mPCGUID = mPCGUID;
    }

    public String getmVPID() {
        return mVPID;
    }

    public void setmVPID(String mVPID) {
        this.mVPID = mVPID;
    }

    public String getmSourceID() {
        return mSourceID;
    }

    public void setmSourceID(String mSourceID) {
        this.mSourceID = mSourceID;
    }

    public String getmBoomguid() {
        return mBoomguid;
    }

    public void setmBoomguid(String mBoomguid) {
        this.mBoomguid = mBoomguid;
    }

    public String getmSponsorname() {
        return mSponsorname;
    }

    public void setmSponsorname(String mSponsorname) {
        this.mSponsorname = mSponsorname;
    }

    public String getmSponsorlink() {
        return mSponsorlink;
    }

    public void setmSponsorlink(String mSponsorlink) {
        this.mSponsorlink = mSponsorlink;
    }

    public String getmThumbnaillink() {
        return mThumbnaillink;
    }

    public void setmThumbnaillink(String mThumbnaillink) {
        this.mThumbnaillink = mThumbnaillink;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    /**
     * Both annotation times are floats that default to 0 when absent; no check keeps start before
     * finish.
     */
    public float getAnnotationFinishTime() {
        return AnnotationFinishTime;
    }

    public void setAnnotationFinishTime(float annotationFinishTime) {
        this.AnnotationFinishTime = annotationFinishTime;
    }

    public float getAnnotationStartTime() {
        return AnnotationStartTime;
    }

    public void setAnnotationStartTime(float annotationStartTime) {
        this.AnnotationStartTime = annotationStartTime;
    }

    public String getAnnotationTitle() {
        return AnnotationTitle;
    }

    public void setAnnotationTitle(String annotationTitle) {
        AnnotationTitle = annotationTitle;
    }

    public String getCompletedTrackingPixel() {
        return CompletedTrackingPixel;
    }

    public void setCompletedTrackingPixel(String completedTrackingPixel) {
        CompletedTrackingPixel = completedTrackingPixel;
    }

    /**
     * Declared after the accessors that use them; field order has no effect on Gson mapping or on
     * Java serialization compatibility.
     */
    private float AnnotationStartTime;

    private float AnnotationFinishTime;


    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getGameCampaignGUID() {
        return GameCampaignGUID;
    }

    public void setGameCampaignGUID(String gameCampaignGUID) {
        GameCampaignGUID = gameCampaignGUID;
    }

    public String getImgThumbnail() {
        return ImgThumbnail;
    }

    public void setImgThumbnail(String imgThumbnail) {
        ImgThumbnail = imgThumbnail;
    }

    public String getMobileDescription() {
        return MobileDescription;
    }

    public void setMobileDescription(String mobileDescription) {
        MobileDescription = mobileDescription;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNonVideoCampaign_AndroidUrl() {
        return NonVideoCampaign_AndroidUrl;
    }

    public void setNonVideoCampaign_AndroidUrl(String nonVideoCampaign_AndroidUrl) {
        NonVideoCampaign_AndroidUrl = nonVideoCampaign_AndroidUrl;
    }

    public String getNonVideoCampaign_Description() {
        return NonVideoCampaign_Description;
    }

    public void setNonVideoCampaign_Description(String nonVideoCampaign_Description) {
        NonVideoCampaign_Description = nonVideoCampaign_Description;
    }

    public String getNonVideoCampaign_IOSUrl() {
        return NonVideoCampaign_IOSUrl;
    }

    public void setNonVideoCampaign_IOSUrl(String nonVideoCampaign_IOSUrl) {
        NonVideoCampaign_IOSUrl = nonVideoCampaign_IOSUrl;
    }

    public String getNonVideoCampaign_ImgThumbnail() {
        return NonVideoCampaign_ImgThumbnail;
    }

    public void setNonVideoCampaign_ImgThumbnail(
            String nonVideoCampaign_ImgThumbnail) {
        NonVideoCampaign_ImgThumbnail = nonVideoCampaign_ImgThumbnail;
    }

    public String getNonVideoCampaign_Name() {
        return NonVideoCampaign_Name;
    }

    public void setNonVideoCampaign_Name(String nonVideoCampaign_Name) {
        NonVideoCampaign_Name = nonVideoCampaign_Name;
    }

    public String getNonVideoCampaign_Type() {
        return NonVideoCampaign_Type;
    }

    public void setNonVideoCampaign_Type(String nonVideoCampaign_Type) {
        NonVideoCampaign_Type = nonVideoCampaign_Type;
    }

    public String getNonVideoCampaign_WebSiteUrl() {
        return NonVideoCampaign_WebSiteUrl;
    }

    public void setNonVideoCampaign_WebSiteUrl(String nonVideoCampaign_WebSiteUrl) {
        NonVideoCampaign_WebSiteUrl = nonVideoCampaign_WebSiteUrl;
    }

    public String getPlayerLink() {
        return PlayerLink;
    }

    public void setPlayerLink(String playerLink) {
        PlayerLink = playerLink;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTrackingPixel() {
        return TrackingPixel;
    }

    public void setTrackingPixel(String trackingPixel) {
        TrackingPixel = trackingPixel;
    }

    public String getYoutubeId() {
        return YoutubeId;
    }

    public void setYoutubeId(String youtubeId) {
        YoutubeId = youtubeId;
    }

    public String getYoutubeLink() {
        return YoutubeLink;
    }

    public void setYoutubeLink(String youtubeLink) {
        YoutubeLink = youtubeLink;
    }

    /**
     * Primitive int that reads 0 when the key is absent.
     */
    public int getCallbackfiretime() {
        return callbackfiretime;
    }

    public void setCallbackfiretime(int callbackfiretime) {
        this.callbackfiretime = callbackfiretime;
    }

    public String getCallbackurl() {
        return callbackurl;
    }

    public void setCallbackurl(String callbackurl) {
        this.callbackurl = callbackurl;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getGamecampaigid() {
        return gamecampaigid;
    }

    public void setGamecampaigid(String gamecampaigid) {
        this.gamecampaigid = gamecampaigid;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * preroll, reward and skip are primitives, so each reads false unless the JSON or a setter
     * sets it.
     */
    public boolean isPreroll() {
        return preroll;
    }

    public void setPreroll(boolean preroll) {
        this.preroll = preroll;
    }

    public String getPrivatekey() {
        return privatekey;
    }

    public void setPrivatekey(String privatekey) {
        this.privatekey = privatekey;
    }

    public boolean isReward() {
        return reward;
    }

    public void setReward(boolean reward) {
        this.reward = reward;
    }

    public boolean isSkip() {
        return skip;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

    /**
     * Stored as given, with no range check against any other field.
     */
    public double getSkiptime() {
        return skiptime;
    }

    public void setSkiptime(double skiptime) {
        this.skiptime = skiptime;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Same field as getmPCGUID; either name returns the value set through setPCGUID or setmPCGUID.
     */
    public String getPCGUID() {
        return mPCGUID;
    }

    public void setPCGUID(String pCGUID) {
        mPCGUID = pCGUID;
    }

    public String getVPID() {
        return mVPID;
    }

    public void setVPID(String vPID) {
        mVPID = vPID;
    }

    public String getSourceID() {
        return mSourceID;
    }

    public void setSourceID(String sourceID) {
        mSourceID = sourceID;
    }

    public String getBoomguid() {
        return mBoomguid;
    }

    public void setBoomguid(String boomguid) {
        mBoomguid = boomguid;
    }

    /**
     * Same field as getmSponsorname, not the SponsorName behind getSponsorNameV2.
     */
    public String getSponsorname() {
        return mSponsorname;
    }

    public void setSponsorname(String sponsorname) {
        mSponsorname = sponsorname;
    }

    public String getSponsorlink() {
        return mSponsorlink;
    }

    public void setSponsorlink(String sponsorlink) {
        mSponsorlink = sponsorlink;
    }

    public String getThumbnaillink() {
        return mThumbnaillink;
    }

    public void setThumbnaillink(String thumbnaillink) {
        mThumbnaillink = thumbnaillink;
    }

    /**
     * A third reader of mSponsorlink, alongside getmSponsorlink and getSponsorlink; all three
     * return the same value.
     */
    public String getsponsorlink() {
        return mSponsorlink;
    }

    /**
     * Leaves every field at its initializer default, as the no-arg constructor does; the source
     * argument is not stored.
     */
    public BusinessRules(final String source) {

    }

    public String getAnnotationLink() {
        return AnnotationLink;
    }

    public void setAnnotationLink(String annotationLink) {
        AnnotationLink = annotationLink;
    }

    /**
     * Null until set, since campaignType has no initializer.
     */
    public CAMPAIGN_TYPE getCampaignType() {
        return campaignType;
    }

    public void setCampaignType(CAMPAIGN_TYPE campaignType) {
        this.campaignType = campaignType;
    }

    public boolean isSocialSharing() {
        return SocialSharing;
    }

    public void setSocialSharing(boolean socialSharing) {
        this.SocialSharing = socialSharing;
    }

    /**
     * These fields carry no annotation, so each one's JSON key is its exact Java name.
     */
    private String Name;
    private String Title;
    private String ImgThumbnail;
    private String YoutubeLink;
    private String YoutubeId;
    private String TrackingPixel;
    private String AnnotationTitle;
    private String CompletedTrackingPixel;
    private String PlayerLink;
    private String GameCampaignGUID;
    private String NonVideoCampaign_ImgThumbnail;
    private String NonVideoCampaign_Name;
    private String NonVideoCampaign_Description;
    private String NonVideoCampaign_Type;
    private String NonVideoCampaign_AndroidUrl;
    private String NonVideoCampaign_IOSUrl;
    private String NonVideoCampaign_WebSiteUrl;
    private int callbackfiretime;
    private String callbackurl;
    private String currency;
    private String gamecampaigid;
    private int height;
    private int id;
    private boolean preroll;
    private String privatekey;
    private boolean reward;
    private boolean skip;
    private double skiptime;
    private int value;
    private int width;
    /**
     * An unknown enum string from JSON does not match any constant listed in CAMPAIGN_TYPE.
     */
    private CAMPAIGN_TYPE campaignType;
    /**
     * Written together with mBoomguid by setGuid; setBoomguid alone leaves guid unchanged.
     */
    private String guid;
    /**
     * The field shares its name with the nested type: Java reads Survey as the type in
     * declarations and as this field in expressions, so getSurvey returns this field.
     */
    private Survey Survey;
    private String Question;
    private int QuestionId;
    private String OptionId;
    private String Option;
    /**
     * Nothing in this class writes valueMap; only deserialization of a "valueMap" key fills it.
     */
    private Map<String, String> valueMap;
    /**
     * The brand-lift fields have getters only, so deserialization is the only way they are filled.
     */
    private int BrandLiftId;
    private String BrandLiftQuestion;
    private List<String> BrandLiftAnswers;
    /**
     * Mapped from a sponsoring key; it stays null when that key is absent, which is what
     * hasSponsoring tests.
     */
    private SponsoringBusinessRules sponsoring;

    public String getOptionId() {
        return OptionId;
    }

    public void setOptionId(String optionId) {
        OptionId = optionId;

    }

    public String getGuid() {
        return guid;
    }

    /**
     * Writes both fields, so after setGuid("x") getGuid, getmBoomguid and getBoomguid all return
     * "x".
     */
    public void setGuid(String guid) {
        mBoomguid = guid;
        this.guid = guid;
    }

    public Survey getSurvey() {
        return Survey;
    }

    public void setSurvey(Survey survey) {
        Survey = survey;
    }

    public String getOption() {
        return Option;
    }

    /**
     * Reads 0 when the key is absent, since the field is a primitive int.
     */
    public int getBrandLiftId() {
        return BrandLiftId;
    }


    public String getBrandLiftQuestion() {
        return BrandLiftQuestion;
    }


    /**
     * Returns the stored list itself, not a copy, so changes made by a caller are visible through
     * this object.
     */
    public List<String> getBrandLiftAnswers() {
        return BrandLiftAnswers;
    }

    /**
     * VideoCampaignId has no annotation, so its key is the field name exactly;
     * getNonVideoCampaignId reads a separate field.
     */
    public String getVideoCampaignId() {
        return VideoCampaignId;
    }

    public void setVideoCampaignId(String videoCampaignId) {
        VideoCampaignId = videoCampaignId;
    }
}
