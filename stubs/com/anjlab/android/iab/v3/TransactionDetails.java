// Stand-in for anjlab's in-app billing: the details of a purchase, read from the store's purchase
// data.
package com.anjlab.android.iab.v3;

import org.json.JSONObject;

import java.util.Date;

public class TransactionDetails {

    public final String productId;
    public final String orderId;
    public final String purchaseToken;
    public final Date purchaseTime;

    TransactionDetails(JSONObject purchaseData) {
        productId = purchaseData.optString("productId");
        orderId = purchaseData.optString("orderId");
        purchaseToken = purchaseData.optString("purchaseToken");
        purchaseTime = new Date(purchaseData.optLong("purchaseTime"));
    }

    @Override
    public String toString() {
        return productId + " " + orderId;
    }
}
