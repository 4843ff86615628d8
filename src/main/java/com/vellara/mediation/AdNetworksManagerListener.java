/*
 * Callback that receives fetched network credentials as ContentValues key-value pairs.
 */
package com.vellara.mediation;

import android.content.ContentValues;

public interface AdNetworksManagerListener {
	public void onCredentialsFetched(ContentValues params);
}
