/*
 * Carries one failure category that an ad network class passes to onAdFail.
 */
package com.vellara.mediation;

public class AdErrorInfo {
	public enum ErrorInfo {
		NETWORK_ERROR, CREDENTIALS_ERROR, INTERNAL_ERROR, NOFILL
	}

	public ErrorInfo errorInfo;

	public AdErrorInfo() {}

	public AdErrorInfo(ErrorInfo errorInfo) {
		this.errorInfo = errorInfo;
	}
}
