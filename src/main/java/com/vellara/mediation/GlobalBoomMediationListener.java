/*
 * Holds the manager singleton's listener, read once when this class initializes.
 */
package com.vellara.mediation;

public final class GlobalBoomMediationListener {
	public static final BoomMediationAdListener listener = AdNetworksManager.getInstance().myListener;
}
