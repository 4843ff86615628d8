// Stand-in for anjlab's in-app billing. There is no store on this machine: a purchase is answered
// unpaid, as the store would answer an item it can't sell, with its message and onBillingError.
// Like the real library it turns a purchase-flow result (request code 32459, RESULT_OK, extra
// INAPP_PURCHASE_DATA) into an owned product and onProductPurchased; only the store sends such a
// result. Owned products are kept in this app's preferences.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.PlaceholderAd;

public class BillingProcessor {

    public static final int PURCHASE_FLOW_REQUEST_CODE = 32459;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private final SharedPreferences owned;
    private final IBillingHandler handler;

    /**
     * The license key is ignored, so purchase data is never signature-checked, unlike the real
     * library, which verifies it with that key.
     */
    public BillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler billingHandler) {
        owned = context.getSharedPreferences("billing_standin", Context.MODE_PRIVATE);
        handler = billingHandler;
        PlaceholderAd.later(new Runnable() {
            @Override
            public void run() {
                handler.onBillingInitialized();
            }
        });
    }

    public static boolean isIabServiceAvailable(Context context) {
        // Always true here; the real method checks that the store's billing service is on the
        // device.
        return true;
    }

    public boolean purchase(Activity activity, final String productId) {
        new AlertDialog.Builder(activity)
                .setMessage("This item can't be bought on this device: " + productId)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        handler.onBillingError(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, null);
                    }
                })
                .show();
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_FLOW_REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("INAPP_PURCHASE_DATA") != null) {
            try {
                JSONObject purchase = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA"));
                owned.edit().putString(purchase.getString("productId"), purchase.toString()).apply();
                handler.onProductPurchased(purchase.getString("productId"), new TransactionDetails(purchase));
            } catch (JSONException e) {
                handler.onBillingError(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, e);
            }
        }
        return true;
    }

    public boolean isPurchased(String productId) {
        return owned.contains(productId);
    }

    public TransactionDetails getPurchaseTransactionDetails(String productId) {
        try {
            return isPurchased(productId) ? new TransactionDetails(new JSONObject(owned.getString(productId, "{}"))) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean consumePurchase(String productId) {
        boolean wasOwned = isPurchased(productId);
        // Only the local record is removed; the real library asks the store to consume the
        // purchase.
        owned.edit().remove(productId).apply();
        return wasOwned;
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>(owned.getAll().keySet());
    }

    public List<String> listOwnedSubscriptions() {
        return new ArrayList<>();
    }

    public void release() {
    }
}
