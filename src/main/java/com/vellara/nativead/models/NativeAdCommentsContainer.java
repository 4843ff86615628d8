/*
 * Wraps a comment list with its total count, storing the total as a string and converting it on
 * each get and set.
 */
package com.vellara.nativead.models;

import java.io.Serializable;
import java.util.List;

public class NativeAdCommentsContainer implements Serializable{

	private String total_number;
	
	private List<NativeAdComment> comments;

	/**
	 * Integer.valueOf parses the stored text, so "12" gives 12, while null or non-numeric text
	 * throws NumberFormatException.
	 */
	public int getTotalNumber() {
		return Integer.valueOf(total_number);
	}
	
	
	


	public void setTotalNumber(int totalNumber) {
		this.total_number = String.valueOf(totalNumber);
	}





	public List<NativeAdComment> getComments() {
		return comments;
	}

	public void setComments(List<NativeAdComment> comments) {
		this.comments = comments;
	}
	
	
	
	
}
