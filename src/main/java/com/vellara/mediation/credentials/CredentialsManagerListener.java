package com.vellara.mediation.credentials;

import android.content.ContentValues;

public interface CredentialsManagerListener {	
	
	/**
	 * Called when credential object is passed back to the caller to store the credentials and initialise the AdNetworks
	 * @param contentValues - The Object containing the configuration
	 */
	public void onReceivedCredentials(ContentValues contentValues);
}
