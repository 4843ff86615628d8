/*
 * Callback pair through which NetworkManager delivers each result, tagged with its request id.
 */
package com.QuaraRex.network;

public interface RequestListener {
    void onSuccess(int requestCode, String responseObj);
    void onError(int requestCode, String responseObj);
}
