/*
 * Callback that receives log messages tagged with their ad network.
 */
package com.vellara.framework.common;

import com.vellara.mediation.AdNetworksManager;

public interface LoggerListener {

    public void didReceivedLog(AdNetworksManager.AdNetworkType adNetworkType, String message);

}
