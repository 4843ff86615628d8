/*
 * Callback through which NetworkReachability reports each connectivity check to one listener.
 */
package com.vellara.framework.network;

public interface NetworkReachabilityInf {
    public void onNetworkStatusChange(final Result result);
}
