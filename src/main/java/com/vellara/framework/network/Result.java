/*
 * Holds one connectivity outcome; availability reads false until setNetworkAvailable is called.
 */
package com.vellara.framework.network;

public class Result {

    private boolean isNetworkAvailable = false;

    public void setNetworkAvailable(final boolean networkAvailable) {
        isNetworkAvailable = networkAvailable;
    }

    public boolean isNetworkAvailable() {
        return isNetworkAvailable;
    }

}
