/*
 * Groups like and share counts, held as strings, with the comments container, and turns the counts
 * into ints only when read.
 */
package com.vellara.nativead.models;

import java.io.Serializable;

public class NativeAdSocialData implements Serializable{

	private String Like;
	
	private String Share;
	
	private NativeAdCommentsContainer Comments;

	/**
	 * Parses on every call: "42" gives 42, but null before setLike or text such as "4k" throws
	 * NumberFormatException; getShares works the same way.
	 */
	public int getLikes() {
		return Integer.valueOf(Like);
	}
	
	public int getShares() {
		return Integer.valueOf(Share);
	}

	public void setLike(String like) {
		Like = like;
	}

	public void setShare(String share) {
		Share = share;
	}

	public NativeAdCommentsContainer getComments() {
		return Comments;
	}

	public void setComments(NativeAdCommentsContainer comments) {
		Comments = comments;
	}
	
	
	
}
