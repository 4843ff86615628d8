/*
 * Shows one sticker pack, chosen by position from a list passed in the launching intent, as a grid
 * of its images. It lets the user get, buy or share that pack depending on a flag also passed in
 * the intent. Free packs (flag 1) are claimed by sending a purchase request to the server. Paid
 * packs (flag 2) go through Play in-app billing, and its purchase callback then sends the same
 * server request. Server responses come back through the network manager listener, which is
 * registered only between onStart and onStop, and a success sets RESULT_OK carrying the position
 * and flag. Tapping an image opens a share dialog that fills the shared title, description and
 * image fields that each share button reads.
 */
package com.QuaraRex.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Telephony;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.QuaraRex.R;
import com.QuaraRex.adapter.StickerDetailsAdapter;
import com.QuaraRex.base.BaseAppCompatActivity;
import com.QuaraRex.fragments.LoginFragment;
import com.QuaraRex.logger.Logger;
import com.QuaraRex.model.StickersModel;
import com.QuaraRex.model.StickersResponse;
import com.QuaraRex.network.NetworkManager;
import com.QuaraRex.network.RequestListener;
import com.QuaraRex.network.RequestMethod;
import com.QuaraRex.request.RequestBuilder;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.Utils;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener, RequestListener, AdapterView.OnItemClickListener {

    public static final String TAG = StickerDetailsActivity.class.getSimpleName();
    /**
     * Intent extra keys: the sticker list, the index of the pack to show, and the mode flag (1, 2
     * or 3) that chooses which buttons and actions are offered.
     */
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_STICKER_FLAG = "stickerFlag";
    /**
     * Replaced by the list from the intent in initView, so this empty list only lasts until
     * onCreate finishes.
     */
    private ArrayList<StickersModel> mStickerList = new ArrayList<>();
    private SharedPreferences prefManager = null;
    private NetworkManager networkManager = null;
    /**
     * Request ids start at -1 so no response matches them before a request is sent; mPosition
     * indexes mStickerList, and mStickerFlag is the mode read from the intent.
     */
    private int reqIdBuyStickers = -1, reqIdPurchase = -1, mPosition, mStickerFlag;
    private BillingProcessor billingProcessor;
    /**
     * Becomes true only in onBillingInitialized; until then showInAppPurchaseDialog does nothing
     * when the buy button is tapped.
     */
    private boolean readyToPurchase = false;
    private View viewTransparent;
    private ShareDialog shareDialog;
    private CallbackManager mCallbackManager;
    /**
     * These three values are filled by shareDialog and read by the share button listeners; a later
     * dialog overwrites one only when its new value is non-empty, so the old value stays
     * otherwise.
     */
    private String stickerTitle = "";
    private String stickerDescription = "";
    private String stickerImage = "";
    /**
     * Set when the Facebook share button is tapped, and checked in onActivityResult to send
     * results to the Facebook callback manager.
     */
    private boolean isFacebook = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_details);
        prefManager = PrefManager.getInstance(StickerDetailsActivity.this).getPrefs();
        networkManager = NetworkManager.getInstance();
        initActionBar(getString(R.string.stickers));
        // The SDK is initialised before the CallbackManager and ShareDialog are created, because
        // both depend on it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Only share errors are shown to the user, as a toast; success and cancel are silent.
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Utils.showToast(StickerDetailsActivity.this, error.getMessage());
            }
        });
        // Only warns the user; the billing processor is still created below, and its
        // onBillingInitialized is what decides whether purchases are allowed.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            Utils.showMessageDialog(StickerDetailsActivity.this, "", "In-app billing service is unavailable, please upgrade Android Market/Play store");
        }
        // The handler below drives the paid flow: a completed Play purchase leads to a server
        // purchase request whose response comes back in onSuccess.
        billingProcessor = new BillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY",
                "YOUR_MERCHANT_ID", new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                if (details != null) {
                    Logger.e(TAG, "orderId: " + details.orderId);
                    Logger.e(TAG, "productId: " + details.productId);
                    Logger.e(TAG, "purchaseTime: " + details.purchaseTime);
                    Logger.e(TAG, "items:: " + billingProcessor.getPurchaseTransactionDetails(productId));
                    Boolean purchased = false;

                    // For flags 1 to 3 this checks the product ID of the pack at mPosition; any
                    // other flag leaves purchased false, so no request is sent.
                    switch (mStickerFlag) {
                        case 1:
                            purchased = billingProcessor.isPurchased(mStickerList.get(mPosition).getProductID());
                            break;
                        case 2:
                            purchased = billingProcessor.isPurchased(mStickerList.get(mPosition).getProductID());
                            break;
                        case 3:
                            purchased = billingProcessor.isPurchased(mStickerList.get(mPosition).getProductID());
                            break;
                    }

                    if (purchased) {
                        Toast.makeText(StickerDetailsActivity.this, "Successfully consumed", Toast.LENGTH_SHORT).show();
                        JSONObject jObj = new JSONObject();
                        JSONObject jObjData = new JSONObject();
                        try {
                            jObjData.put("SKU", details.orderId);
                            jObjData.put("TRANSACTIONID", details.productId);
                            jObjData.put("TOKEN", details.purchaseToken);
                            jObjData.put("TIME", details.purchaseTime);
                            jObj.put("SKU", details.orderId);
                            jObj.put("TRANSACTIONID", details.productId);
                            jObj.put("RECEIPTDATA", jObjData);
                            // Stays -1 when mStickerFlag is not 1, 2 or 3.
                            int stickerId = -1;

                            switch (mStickerFlag) {
                                case 1:
                                    stickerId = mStickerList.get(mPosition).getStickerID();
                                    break;
                                case 2:
                                    stickerId = mStickerList.get(mPosition).getStickerID();
                                    break;
                                case 3:
                                    stickerId = mStickerList.get(mPosition).getStickerID();
                                    break;
                            }
                            // Only logged-in users notify the server; the request sends the stored
                            // profile id (0 if missing), the sticker id, the value 2 and the
                            // language setting (defaulting to "english").
                            if (prefManager.getBoolean("isLogin", false)) {
                                networkManager.isProgressVisible(true);
                                // The returned id is kept in reqIdPurchase so onSuccess and
                                // onError can tell this response apart from the install request.
                                reqIdPurchase = networkManager.addRequest(RequestBuilder.purchaseStickersRequest(prefManager.getInt("profile_id", 0), stickerId, 2, prefManager.getString("language_param", "english")), StickerDetailsActivity.this, TAG, RequestMethod.POST, "user/purchasesticker");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
            }

            @Override
            public void onBillingInitialized() {
                // Purchases are refused in showInAppPurchaseDialog until this callback has run.
                readyToPurchase = true;
            }

            @Override
            public void onPurchaseHistoryRestored() {
                // Logs the product and subscription SKUs that Play reports as owned once purchase
                // history is restored.
                for (String sku : billingProcessor.listOwnedProducts()) {
                    Logger.d(TAG, "Owned Managed Product: " + sku);
                }

                for (String sku : billingProcessor.listOwnedSubscriptions()) {
                    Logger.d(TAG, "Owned Subscription: " + sku);
                }

            }
        });
        initView();
    }

    @Override
    public void onDestroy() {
        // The billing processor is released before super.onDestroy, and only if it was created.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }

    /**
     * Reads the intent extras and sets up the views for the current mode; the intent must carry a
     * list, and EXTRA_POSITION (default 0) must be a valid index when the list is not empty.
     */
    private void initView() {
        mStickerList = getIntent().getParcelableArrayListExtra(EXTRA_DATA);
        mPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
        mStickerFlag = getIntent().getIntExtra(EXTRA_STICKER_FLAG, 0);

        GridView gvStickers = (GridView) findViewById(R.id.gvStickers);
        TextView tvDesc = (TextView) findViewById(R.id.tvDesc);
        TextView tvCount = (TextView) findViewById(R.id.tvCount);
        TextView btnInstall = (TextView) findViewById(R.id.btnInstall);
        TextView btnBuy = (TextView) findViewById(R.id.btnBuy);
        viewTransparent = findViewById(R.id.viewTransparent);

        // With an empty list the views keep their layout defaults and no adapter is set, but the
        // click listeners below are still attached.
        if (mStickerList.size() > 0) {
            if (!Utils.isEmptyString(mStickerList.get(mPosition).getDescription())) {
                tvDesc.setText(mStickerList.get(mPosition).getDescription());
            }

            if (mStickerList.get(mPosition).getStickerImage() != null) {
                // Shows the image count in brackets, for example a pack with 12 images displays "(
                // 12 )".
                tvCount.setText(String.format("%s %s %s", "(", String.valueOf(mStickerList.get(mPosition).getStickerImage().size()), ")"));
            }

            // Flag 1 hides the overlay; logged-in users see only the install button, and other
            // users see neither button.
            if (mStickerFlag == 1) {
                viewTransparent.setVisibility(View.GONE);
                if (PrefManager.getInstance(this).getPrefs().getBoolean("isLogin", false)) {
                    btnInstall.setVisibility(View.VISIBLE);
                    btnBuy.setVisibility(View.GONE);
                } else {
                    btnInstall.setVisibility(View.GONE);
                    btnBuy.setVisibility(View.GONE);
                }
            } else if (mStickerFlag == 2) {

                // Flag 2 shows the overlay and the buy button only while the pack is not yet
                // purchased; the button text is the pack's cost.
                if (mStickerList.get(mPosition).isAlreadyPurchased()) {
                    viewTransparent.setVisibility(View.GONE);
                    btnBuy.setVisibility(View.GONE);
                } else {
                    viewTransparent.setVisibility(View.VISIBLE);
                    btnBuy.setVisibility(View.VISIBLE);
                }

                btnInstall.setVisibility(View.GONE);
                btnBuy.setText(mStickerList.get(mPosition).getCost());
            } else if (mStickerFlag == 3) {
                // Flag 3 hides the install button and the overlay and leaves the buy button as the
                // layout defines it.
                btnInstall.setVisibility(View.GONE);
                viewTransparent.setVisibility(View.GONE);
            }

            // The grid shows the image list of the selected pack only.
            StickerDetailsAdapter adapter = new StickerDetailsAdapter(StickerDetailsActivity.this, mStickerList.get(mPosition).getStickerImage());
            gvStickers.setAdapter(adapter);
        }

        btnInstall.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        gvStickers.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The install button is only made visible in flag 1 for a logged-in user, so stickerId is
        // looked up only for that flag.
        switch (v.getId()) {
            case R.id.btnInstall:
                int stickerId = -1;
                switch (mStickerFlag) {
                    case 1:
                        stickerId = mStickerList.get(mPosition).getStickerID();
                        break;
                }

                // If the user is not logged in the tap does nothing; otherwise the request id is
                // stored in reqIdBuyStickers for routing in onSuccess.
                if (prefManager.getBoolean("isLogin", false)) {
                    networkManager.isProgressVisible(true);
                    reqIdBuyStickers = networkManager.addRequest(RequestBuilder.purchaseStickersRequest(prefManager.getInt("profile_id", 0), stickerId, 2, prefManager.getString("language_param", "english")), this, TAG, RequestMethod.POST, "user/purchasesticker");
                }
                break;

            case R.id.btnBuy:
                // Starts the Play purchase flow; its result comes back through onProductPurchased.
                showInAppPurchaseDialog();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The activity receives network callbacks only while started, so a listener added here is
        // removed again in onStop.
        networkManager.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        networkManager.removeListeners(this);
    }

    public void showLoginDialog() {
        // Builds a dialog that cannot be dismissed by tapping outside it; Sign in replaces the
        // fragmentContainer content with a LoginFragment, and Cancel only closes the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(R.string.login_alert);
        builder.setPositiveButton(R.string.signin, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                FragmentTransaction ft = StickerDetailsActivity.this.getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragmentContainer, new LoginFragment());
                ft.commit();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    /**
     * Routes a response by comparing its id with the two stored request ids. In both cases a
     * status of 1 records an Adjust event (with a different token for each path) and sets
     * RESULT_OK with the position and flag so the caller can update that pack.
     */
    @Override
    public void onSuccess(int id, String response) {
        try {
            // Empty responses are ignored; any parse or runtime exception is caught and printed,
            // so the result set for the caller stays unchanged.
            if (!Utils.isEmptyString(response)) {
                if (id == reqIdBuyStickers) {
                    StickersResponse mStickersResponse = new Gson().fromJson(response, StickersResponse.class);

                    if (mStickersResponse != null) {
                        if (mStickersResponse.getStatus() == 1) {
                            AdjustEvent event = new AdjustEvent("vgcyrj");
                            event.addCallbackParameter("DeviceType", "Android");
                            Adjust.trackEvent(event);
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_POSITION, mPosition);
                            intent.putExtra(EXTRA_STICKER_FLAG, mStickerFlag);
                            // setResult does not close the activity; the caller receives the
                            // result only when the user leaves this screen.
                            setResult(RESULT_OK, intent);
                        }
                    }
                } else if (id == reqIdPurchase) {
                    if (!Utils.isEmptyString(response)) {
                        StickersResponse mStickersResponse = new Gson().fromJson(response, StickersResponse.class);

                        if (mStickersResponse != null) {
                            if (mStickersResponse.getStatus() == 1) {
                                AdjustEvent event = new AdjustEvent("o1lhiu");
                                event.addCallbackParameter("DeviceType", "Android");
                                Adjust.trackEvent(event);
                                Intent intent = new Intent();
                                intent.putExtra(EXTRA_POSITION, mPosition);
                                intent.putExtra(EXTRA_STICKER_FLAG, mStickerFlag);
                                setResult(RESULT_OK, intent);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(int id, String message) {
        // Errors from requests made by other screens are ignored here; only the install and
        // purchase requests show an error dialog.
        if (id == reqIdBuyStickers || id == reqIdPurchase) {
            Utils.showMessageDialog(StickerDetailsActivity.this, getString(R.string.error), message);
        }
    }

    /**
     * Does nothing until billing is initialised. A product id is read only in flag 2, so in any
     * other mode the id stays empty and the invalid-product message is shown instead.
     */
    private void showInAppPurchaseDialog() {
        if (readyToPurchase) {
            String productId = "";
            switch (mStickerFlag) {
                case 2:
                    productId = mStickerList.get(mPosition).getProductID();
                    break;
            }

            if (!Utils.isEmptyString(productId)) {
                Logger.e(TAG, "isPurchased: " + billingProcessor.isPurchased(productId));
                // The purchase result is delivered through onActivityResult to the billing
                // processor and then to onProductPurchased.
                billingProcessor.purchase(StickerDetailsActivity.this, productId);
            } else {
                Utils.showMessageDialog(StickerDetailsActivity.this, "", getString(R.string.invalid_productId));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In flag 1 tapping an image opens the share dialog only for users who are not logged in;
        // flag 3 always opens it, and flag 2 ignores taps.
        if (mStickerFlag == 1) {
            if (!prefManager.getBoolean("isLogin", false)) {
                shareDialog(position);
            }
        } else if (mStickerFlag == 3) {
            shareDialog(position);
        }
    }

    /**
     * Opens a full-screen translucent dialog for the image at grid index position in the pack at
     * mPosition. It first copies the title, description and that image's URL into the shared
     * fields, and each button then closes the dialog before acting.
     */
    private void shareDialog(final int position) {
        final Dialog dialog = new Dialog(StickerDetailsActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_share);
        dialog.setTitle("Select Image Options");
        Button btnShareFacebook = (Button) dialog.findViewById(R.id.btnShareFacebook);
        Button btnShareTwitter = (Button) dialog.findViewById(R.id.btnShareTwitter);
        Button btnShareWhatsApp = (Button) dialog.findViewById(R.id.btnShareWhatsApp);
        Button btnShareSms = (Button) dialog.findViewById(R.id.btnShareSms);
        Button btnShareEmail = (Button) dialog.findViewById(R.id.btnShareEmail);
        Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
        btnSave.setVisibility(View.VISIBLE);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        if (mStickerFlag == 1) {
            if (!Utils.isEmptyString(mStickerList.get(mPosition).getTitle())) {
                stickerTitle = mStickerList.get(mPosition).getTitle();
            }

            if (!Utils.isEmptyString(mStickerList.get(mPosition).getDescription())) {
                stickerDescription = mStickerList.get(mPosition).getDescription();
            }

            if (!Utils.isEmptyString(mStickerList.get(mPosition).getStickerImage().get(position).getStickerImage())) {
                stickerImage = mStickerList.get(mPosition).getStickerImage().get(position).getStickerImage();
            }
        } else {
            if (!Utils.isEmptyString(mStickerList.get(mPosition).getTitle())) {
                stickerTitle = mStickerList.get(mPosition).getTitle();
            }

            if (!Utils.isEmptyString(mStickerList.get(mPosition).getDescription())) {
                stickerDescription = mStickerList.get(mPosition).getDescription();
            }

            if (!Utils.isEmptyString(mStickerList.get(mPosition).getStickerImage().get(position).getStickerImage())) {
                stickerImage = mStickerList.get(mPosition).getStickerImage().get(position).getStickerImage();
            }
        }

        btnShareFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before showing the share dialog so that onActivityResult passes the Facebook
                // result to mCallbackManager.
                isFacebook = true;
                dialog.dismiss();
                // The image URL is shared as link content with the pack title and description; if
                // the share dialog cannot be shown, the tap has no visible effect.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(stickerTitle)
                            .setContentDescription(stickerDescription)
                            .setContentUrl(Uri.parse(stickerImage))
                            .build();
                    shareDialog.show(linkContent);
                }
            }
        });

        btnShareTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                TweetComposer.Builder builder = null;
                try {
                    // Backslashes and double quotes are removed before building the URL, for
                    // example a\/b.png becomes a/b.png; a malformed result leaves builder null, so
                    // no composer is shown.
                    String ssoUrl = stickerImage.replaceAll("\\\\", "").replaceAll("\"", "");
                    builder = new TweetComposer.Builder(StickerDetailsActivity.this).text(stickerDescription).url(new URL(ssoUrl));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (builder != null) {
                    builder.show();
                }
            }
        });

        btnShareSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // From KitKat on, the text is sent to the default SMS app when one is set, or
                    // to any app that accepts plain text; older versions open the SMS view type.
                    // Any exception shows the not-supported message.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(StickerDetailsActivity.this);
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, stickerImage);
                        if (defaultSmsPackageName != null)
                            sendIntent.setPackage(defaultSmsPackageName);
                        sendIntent.putExtra("exit_on_sent", true);
                        startActivity(sendIntent);
                    } else {
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                        smsIntent.setType("vnd.android-dir/mms-sms");
                        smsIntent.putExtra(Intent.EXTRA_TEXT, stickerImage);
                        smsIntent.putExtra("exit_on_sent", true);
                        startActivity(smsIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showMessageDialog(StickerDetailsActivity.this, null, getResources().getString(R.string.share_sms_not_supported));
                }
            }
        });

        btnShareWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The text share is aimed at the com.whatsapp package only after checking that it
                // is installed; otherwise the user sees a message instead.
                if (Utils.isPackageInstalled("com.whatsapp", StickerDetailsActivity.this)) {
                    Intent sendIntent = new Intent();
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, stickerImage);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                } else {
                    Utils.showMessageDialog(StickerDetailsActivity.this, null, getResources().getString(R.string.whatsapp_not_installed));
                }
            }
        });

        btnShareEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The subject starts with the stored user name, or is empty before the fixed text
                // if none is stored; the body is the image URL parsed as HTML, and the user picks
                // the mail app from a chooser.
                String subject = prefManager.getString("user_name", "") + " thought you will find this interesting";
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(stickerImage));
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Reads the image URL straight from the list rather than from the shared field, so
                // it is passed to downloadFile even when it is empty.
                String stickerImage;
                if (mStickerFlag == 1) {
                    stickerImage = mStickerList.get(mPosition).getStickerImage().get(position).getStickerImage();
                } else {
                    stickerImage = mStickerList.get(mPosition).getStickerImage().get(position).getStickerImage();
                }

                downloadFile(stickerImage);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Only RESULT_OK results are forwarded; any other result is seen by super only. After a
        // Facebook share the result goes to the callback manager; otherwise billing gets it first,
        // and the callback manager is also called only when billing reports it handled the result.
        if (responseCode == RESULT_OK) {
            if (isFacebook) {
                mCallbackManager.onActivityResult(requestCode, responseCode, data);
            } else if (!billingProcessor.handleActivityResult(requestCode, responseCode, data)) {
                Logger.e(TAG, "Called");
            } else {
                mCallbackManager.onActivityResult(requestCode, responseCode, data);
            }
        }
    }

    /**
     * Creates a folder under the public Pictures directory and queues a download of url into it
     * through DownloadManager. DownloadManager.Request accepts only http and https URIs and throws
     * IllegalArgumentException for other schemes.
     */
    public void downloadFile(String url) {

        //set downloadmanager
        File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BoomStickers");
        if (!direct.exists()) {
            direct.mkdirs();
        }
        DownloadManager mgr = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(
                downloadUri);
        // The download is allowed over Wi-Fi or mobile data but not while roaming, and its
        // notification title is the app name.
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(getString(R.string.app_name))
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/BoomStickers/Sticker.jpg");

        // The download runs in the system download service after the request is queued, so this
        // method returns without waiting for it.
        mgr.enqueue(request);
    }
}
