/*
 * Groups public, directly assigned settings for showing a native ad: an identifier, a listener,
 * layout parameters and a display flag.
 */
package com.vellara.nativead.models;

import android.view.ViewGroup;

import com.vellara.mediation.BoomMediationAdListener;

import java.io.Serializable;

public class BMNativeAdProperties implements Serializable{

	public String GUID;
	public BoomMediationAdListener listener;
	public ViewGroup.LayoutParams layoutParams;
	public boolean displayInformation;
}
