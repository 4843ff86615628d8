/*
 * Holds one comment's text and time as strings, readable through getters; the class defines no
 * setters.
 */
package com.vellara.nativead.models;

import java.io.Serializable;

public class NativeAdComment implements Serializable{

	private String Comment;
	
	private String Comment_Time;

	public String getComment() {
		return Comment;
	}

	public String getCommentTime() {
		return Comment_Time;
	}
	
	
	
	
}
