/*
 * Shows free, paid and purchased stickers in one list that switches between three tabs, and lets
 * the user claim, buy, share or save a sticker. A tab change in onCheckedChanged sets
 * isStickerFlag (1 free, 2 paid, 3 purchased) and fetches that tab's list once through
 * NetworkManager; onSuccess tells the replies apart by the request id each call stored. Free
 * stickers are claimed with a server request, while paid stickers first go through in-app billing
 * and are then recorded on the server. The current flag and the stored list positions decide which
 * list every later callback reads, so they must be set before a request or dialog starts.
 */
package com.QuaraRex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Telephony;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.QuaraRex.R;
import com.QuaraRex.activities.StickerDetailsActivity;
import com.QuaraRex.adapter.PurchasedStickersAdapter;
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
import com.google.gson.reflect.TypeToken;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for to display the free, paid and purchased stickers
 */
public class StickersFragment extends Fragment implements RequestListener, RadioGroup.OnCheckedChangeListener,
        PurchasedStickersAdapter.OnItemClickListener, AdapterView.OnItemClickListener {
    /**
     * Tag passed to every NetworkManager request and used for log output.
     */
    public static final String TAG = ArtistProfileFragment.class.getSimpleName();

    /**
     * Request code for the sticker details screen; onActivityResult uses it to remove the sticker
     * that screen handled.
     */
    private static final int REQUEST_STICKER = 101;

    /**
     * Inflated layout; views and the "no data" text are looked up from it each time they change.
     */
    private View mRootView;
    private RadioGroup rgStickers;
    private ListView lvStickers;
    private RadioButton rbFree, rbPaid, rbPurchased;
    /**
     * Adapter for whichever list is shown; it is rebuilt on each tab change or list reply, so
     * notifyDataSetChanged refreshes only the current tab.
     */
    private PurchasedStickersAdapter mAdapter;

    private SharedPreferences prefManager = null;
    private NetworkManager networkManager = null;

    /**
     * Ids returned by addRequest for each kind of call; -1 until the first call, and onSuccess
     * compares a reply's id against all of them.
     */
    private int reqIdFreeStickers = -1, reqIdPaidStickers = -1,
            reqIdPurchasedStickers = -1, reqIdBuyStickers = -1, reqIdPurchase = -1;

    /**
     * One cached list per tab; cleared and refilled from the server reply so the adapters keep the
     * same list objects.
     */
    private ArrayList<StickersModel> mFreeStickerList = new ArrayList<>();
    private ArrayList<StickersModel> mPaidStickerList = new ArrayList<>();
    private ArrayList<StickersModel> mPurchasedStickerList = new ArrayList<>();

    /**
     * True once a tab's list reply has arrived; a tab whose flag is false is fetched again when
     * selected, so clearing a flag forces a reload.
     */
    private boolean isFreeStickerCalled = false, isPaidStickerCalled = false, isPurchasedStickerCalled = false;
    /**
     * Current tab: 1 free, 2 paid, 3 purchased. Being static, it is shared by every instance of
     * this fragment and keeps its value across them.
     */
    private static int isStickerFlag = 1;
    /**
     * Product ids read from the "purchasedList" preference; can be null, which the paid-list
     * matching guards against.
     */
    private ArrayList<String> mAlreadyPurchasedStickerList = new ArrayList<>();

    /**
     * Receives Facebook share results forwarded from onActivityResult.
     */
    private CallbackManager mCallbackManager;
    private ShareDialog shareDialog;
    /**
     * Set when a Facebook share starts and cleared when a billing purchase starts;
     * onActivityResult uses it to pick who handles a result.
     */
    private boolean isFacebook = false;

    /**
     * Becomes true only in onBillingInitialized; until then a paid purchase does nothing.
     */
    private boolean readyToPurchase = false;
    /**
     * mPurchasePosition picks the paid sticker to bill, mStickerPosition the sticker the server
     * request or its reply acts on, and mPostPosition the sticker in the share dialog.
     */
    private int mPurchasePosition, mPostPosition, mStickerPosition;

    private BillingProcessor billingProcessor;
    /**
     * Title, description and first image of the sticker in the open share dialog; the Facebook,
     * Twitter, SMS and email buttons read them when clicked.
     */
    private String stickerTitle = "", stickerDescription = "", stickerImage = "";

    /**
     * Tracks an Adjust event, then sets up preferences, networking, the Facebook share dialog and
     * the billing processor that later purchase steps rely on.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This event call the ADjust SDK
        final AdjustEvent event = new AdjustEvent("jr6egb");
        event.addCallbackParameter("DeviceType", "Android");
        Adjust.trackEvent(event);

        // Preferences hold the login state, profile id, language and user name read by the
        // requests and share actions below.
        prefManager = PrefManager.getInstance(getActivity()).getPrefs();
        networkManager = NetworkManager.getInstance();

        /* Create a CallbackManager to handle the share responses. */
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Success and cancel are ignored; only a share error is shown to the user.
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Utils.showToast(getActivity(), error.getMessage());
            }
        });

        // Check the device support the In-App billing service or not
        if (!BillingProcessor.isIabServiceAvailable(getActivity())) {
            // Only informs the user; the billing processor is still created, and a purchase waits
            // for onBillingInitialized.
            Utils.showMessageDialog(getActivity(), "", "In-app billing service is unavailable, please upgrade Android" +
                    " Market/Play store");
        }

        // Billing callbacks run on completion of a purchase started in showInAppPurchaseDialog, so
        // they rely on isStickerFlag and the positions stored by onBuy.
        billingProcessor = new BillingProcessor(getActivity(),
                "YOUR_LICENSE_KEY", "YOUR_MERCHANT_ID",
                new BillingProcessor.IBillingHandler() {
                    @Override
                    public void onProductPurchased(String productId, TransactionDetails details) {
                        // With no transaction details nothing is recorded on the server.
                        if (details != null) {
                            Logger.e(TAG, "orderId: " + details.orderId);
                            Logger.e(TAG, "productId: " + details.productId);
                            Logger.e(TAG, "purchaseTime: " + details.purchaseTime);
                            Logger.e(TAG, "items:: " + billingProcessor.getPurchaseTransactionDetails(productId));

                            // Confirms ownership of the product at mPurchasePosition in the
                            // current tab's list; a flag outside 1 to 3 leaves it false and skips
                            // the server step.
                            Boolean purchased = false;

                            // to check the true or false when sticker is pruchased
                            switch (isStickerFlag) {
                                case 1:
                                    purchased = billingProcessor.isPurchased(mFreeStickerList.get(mPurchasePosition).getProductID());
                                    break;
                                case 2:
                                    purchased = billingProcessor.isPurchased(mPaidStickerList.get(mPurchasePosition).getProductID());
                                    break;
                                case 3:
                                    purchased = billingProcessor.isPurchased(mPurchasedStickerList.get(mPurchasePosition).getProductID());
                                    break;
                            }
                            Logger.e(TAG, "purchased:: " + purchased);

                            if (purchased) {
                                Toast.makeText(getActivity(), "Successfully purchased", Toast.LENGTH_SHORT).show();

                                // Builds the receipt objects from the transaction; the server
                                // request below takes the profile, sticker id and language
                                // instead.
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

                                    // The sticker id comes from mStickerPosition, which onBuy set
                                    // to the same position as mPurchasePosition; it stays -1 for
                                    // an unknown flag.
                                    int stickerId = -1;
                                    switch (isStickerFlag) {
                                        case 1:
                                            stickerId = mFreeStickerList.get(mStickerPosition).getStickerID();
                                            break;
                                        case 2:
                                            stickerId = mPaidStickerList.get(mStickerPosition).getStickerID();
                                            break;
                                        case 3:
                                            stickerId = mPurchasedStickerList.get(mStickerPosition).getStickerID();
                                            break;
                                    }

                                    // Only a logged-in user has the purchase recorded; the reply
                                    // is handled under reqIdPurchase in onSuccess.
                                    if (prefManager.getBoolean("isLogin", false)) {
                                        networkManager.isProgressVisible(true);
                                        reqIdPurchase = networkManager.addRequest(
                                                RequestBuilder.purchaseStickersRequest(prefManager.getInt("profile_id", 0),
                                                        stickerId, 2, prefManager.getString("language_param", "english")),
                                                getActivity(), TAG, RequestMethod.POST, "user/purchasesticker");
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
                        // Unlocks showInAppPurchaseDialog once the billing service connects.
                        readyToPurchase = true;
                    }

                    @Override
                    public void onPurchaseHistoryRestored() {
                        // Only logs owned products and subscriptions; no list is updated from
                        // them.
                        for (String sku : billingProcessor.listOwnedProducts())
                            Logger.d(TAG, "Owned Managed Product: " + sku);
                        for (String sku : billingProcessor.listOwnedSubscriptions())
                            Logger.d(TAG, "Owned Subscription: " + sku);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Releases the billing connection before the fragment is destroyed.
        if (billingProcessor != null) {
            billingProcessor.release();
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered only between onStart and onStop, so this fragment gets NetworkManager replies
        // just while started.
        networkManager.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        networkManager.removeListeners(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are wired up here, so initView runs again for each new view.
        mRootView = inflater.inflate(R.layout.fragment_stickers, container, false);

        // initialize the view
        initView();

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sets the screen title once the host activity exists.
        getActivity().setTitle(R.string.stickers);
    }

    private void initView() {
        rgStickers = (RadioGroup) mRootView.findViewById(R.id.rgStickers);
        // The listener is registered before any check call below, so selecting the first tab runs
        // onCheckedChanged and loads its list.
        rgStickers.setOnCheckedChangeListener(this);

        rbFree = (RadioButton) mRootView.findViewById(R.id.rbFree);
        rbPaid = (RadioButton) mRootView.findViewById(R.id.rbPaid);
        rbPurchased = (RadioButton) mRootView.findViewById(R.id.rbPurchased);

        lvStickers = (ListView) mRootView.findViewById(R.id.lvStickersList);
        lvStickers.setOnItemClickListener(this);


        // "FROM" equal to "STICKERS" (any case) opens the paid tab; the login dialog sets the same
        // pair.
        String from = "";
        if (getArguments() != null) {
            from = getArguments().getString("FROM");
        }

        // Logged-out users lose the purchased tab and its divider, and the paid button takes the
        // end-button background.
        if (prefManager.getBoolean("isLogin", false)) {
            rbPurchased.setVisibility(View.VISIBLE);
        } else {
            rbPurchased.setVisibility(View.GONE);

            mRootView.findViewById(R.id.paidView).setVisibility(View.GONE);
            rbPaid.setBackgroundResource(R.drawable.purchased_sticker_selector);
        }

        // Start tab: paid when opened with "FROM" STICKERS, else purchased for a logged-in user,
        // else free with its list requested directly.
        if (!Utils.isEmptyString(from) && from.equalsIgnoreCase("STICKERS")) {
            rgStickers.check(R.id.rbPaid);
            isStickerFlag = 2;
        } else {
            if (prefManager.getBoolean("isLogin", false)) {
                isStickerFlag = 3;
                rgStickers.check(R.id.rbPurchased);
            } else {
                rgStickers.check(R.id.rbFree);
                isStickerFlag = 1;

                getFreeStickersList();
            }
        }

        // Read after the tab is chosen; paid replies arrive through onSuccess and consult this
        // list there.
        mAlreadyPurchasedStickerList = new Gson().fromJson(prefManager.getString("purchasedList", ""),
                new TypeToken<List<String>>() {
                }.getType());
    }

    /**
     * This method is used for to get the paid stickers list
     */
    public void getPaidStickersList() {
        // Type 2 in the list request asks for paid stickers; the reply is matched by
        // reqIdPaidStickers.
        networkManager.isProgressVisible(true);
        reqIdPaidStickers = networkManager.addRequest(RequestBuilder.getStickersListRequest(85,
                prefManager.getInt("profile_id", 0), 2, 2,
                prefManager.getString("language_param", "english")),
                getActivity(), TAG, RequestMethod.POST, "user/stickers");
    }

    /**
     * This method is used for to get the free stickers list
     */
    public void getFreeStickersList() {
        networkManager.isProgressVisible(true);
        // Same request as the paid one with type 1; the reply is matched by reqIdFreeStickers.
        reqIdFreeStickers = networkManager.addRequest(RequestBuilder.getStickersListRequest(85,
                prefManager.getInt("profile_id", 0), 1, 2,
                prefManager.getString("language_param", "english")),
                getActivity(), TAG, RequestMethod.POST, "user/stickers");
    }

    /**
     * This method is used for to get the purchased stickers list
     */
    public void getPurchasedStickersList() {
        networkManager.isProgressVisible(true);
        // Same request with type 3; only reachable for a logged-in user, the reply is matched by
        // reqIdPurchasedStickers.
        reqIdPurchasedStickers = networkManager.addRequest(RequestBuilder.getStickersListRequest(85,
                prefManager.getInt("profile_id", 0), 3, 2,
                prefManager.getString("language_param", "english")),
                getActivity(), TAG, RequestMethod.POST, "user/stickers");
    }

    @Override
    public void onSuccess(int id, String response) {
        try {

            // An empty response body is ignored for all request kinds, leaving the loaded flag
            // unset so the tab is fetched again on its next selection.
            if (!Utils.isEmptyString(response)) {
                // The loaded flag is set before parsing, so even an empty or unparsable reply
                // counts as loaded and is not fetched again on later tab changes.
                if (id == reqIdFreeStickers) {
                    // calls the free stickers
                    isFreeStickerCalled = true;

                    StickersResponse mStickersResponse = new Gson().fromJson(response, StickersResponse.class);
                    // A reply with no results shows the "no sticker" text and leaves the old
                    // cached list unchanged.
                    if (mStickersResponse != null && mStickersResponse.getResult().size() > 0) {
                        mFreeStickerList.clear();
                        mFreeStickerList.addAll(mStickersResponse.getResult());
                        // show the free stickers list
                        lvStickers.setVisibility(View.VISIBLE);
                        mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.GONE);

                        // re-initilize the free stickers
                        mAdapter = new PurchasedStickersAdapter(getActivity(), mFreeStickerList, this, isStickerFlag);
                        lvStickers.setAdapter(mAdapter);
                    } else {
                        lvStickers.setVisibility(View.GONE);
                        mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.VISIBLE);
                        ((TextView) mRootView.findViewById(R.id.txtNodatafound)).setText(R.string.no_sticker);
                    }
                } else if (id == reqIdPaidStickers) {
                    // Calls the paid stickers
                    isPaidStickerCalled = true;

                    StickersResponse mStickersResponse = new Gson().fromJson(response, StickersResponse.class);
                    if (mStickersResponse != null && mStickersResponse.getResult().size() > 0) {
                        mPaidStickerList.clear();
                        mPaidStickerList.addAll(mStickersResponse.getResult());
                        // show the paid stickers list
                        lvStickers.setVisibility(View.VISIBLE);
                        mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.GONE);

                        // Marks paid stickers the device already owns: a sticker counts as owned
                        // when its product id contains a stored id, e.g. product "pack_gold_2"
                        // contains "gold_2". Stickers with no match keep the value parsed from the
                        // reply; with no stored ids all are set to false.
                        for (int i = 0; i < mPaidStickerList.size(); i++) {
                            if (mAlreadyPurchasedStickerList != null && !mAlreadyPurchasedStickerList.isEmpty()) {
                                for (int j = 0; j < mAlreadyPurchasedStickerList.size(); j++) {
                                    if (mPaidStickerList.get(i).getProductID().contains(mAlreadyPurchasedStickerList.get(j))) {
                                        mPaidStickerList.get(i).setIsAlreadyPurchased(true);
                                    }
                                }
                            } else {
                                mPaidStickerList.get(i).setIsAlreadyPurchased(false);
                            }
                        }
                        // The adapter gets the flag too, so it can render each tab differently.
                        mAdapter = new PurchasedStickersAdapter(getActivity(), mPaidStickerList, this, isStickerFlag);
                        lvStickers.setAdapter(mAdapter);
                    } else {
                        lvStickers.setVisibility(View.GONE);
                        mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.VISIBLE);
                        ((TextView) mRootView.findViewById(R.id.txtNodatafound)).setText(R.string.no_sticker);
                    }
                } else if (id == reqIdPurchasedStickers) {
                    // Calls the purchased stickers api
                    isPurchasedStickerCalled = true;

                    // Purchased stickers use their own "no purchased sticker" text when the reply
                    // has no results.
                    StickersResponse mStickersResponse = new Gson().fromJson(response, StickersResponse.class);
                    if (mStickersResponse != null && mStickersResponse.getResult().size() > 0) {
                        mPurchasedStickerList.clear();
                        mPurchasedStickerList.addAll(mStickersResponse.getResult());
                        // show the purchased stickers list
                        lvStickers.setVisibility(View.VISIBLE);
                        mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.GONE);

                        // re-initilize the purchased stickers
                        mAdapter = new PurchasedStickersAdapter(getActivity(), mPurchasedStickerList, this, isStickerFlag);
                        lvStickers.setAdapter(mAdapter);
                    } else {
                        lvStickers.setVisibility(View.GONE);
                        mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.VISIBLE);
                        ((TextView) mRootView.findViewById(R.id.txtNodatafound)).setText(R.string.no_purchased_sticker);
                    }
                } else if (id == reqIdBuyStickers) {
                    // this method call for to buy sticker
                    StickersResponse mStickersResponse = new Gson().fromJson(response, StickersResponse.class);
                    // Reply to a free-sticker claim; only status 1 counts as success.
                    if (mStickersResponse != null && mStickersResponse.getStatus() == 1) {
                        final AdjustEvent event = new AdjustEvent("vgcyrj");
                        event.addCallbackParameter("DeviceType", "Android");
                        Adjust.trackEvent(event);

                        // A claimed free sticker leaves the free list, and the purchased tab is
                        // marked stale so it reloads with the new sticker.
                        if (isStickerFlag == 1) {
                            mFreeStickerList.remove(mStickerPosition);

                            // the purchased list is loaded again on its next selection
                            isFreeStickerCalled = true;
                            isPurchasedStickerCalled = false;
                        }

                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();

                            // When the shown list becomes empty, the free and paid tabs show the
                            // "no sticker" text; the purchased tab keeps its view.
                            if (mAdapter.getCount() == 0) {
                                switch (isStickerFlag) {
                                    case 1:
                                    case 2:
                                        lvStickers.setVisibility(View.GONE);
                                        mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.VISIBLE);
                                        ((TextView) mRootView.findViewById(R.id.txtNodatafound)).setText(R.string.no_sticker);
                                        break;

                                    case 3:
                                        break;
                                }
                            }
                        }
                    }
                } else if (id == reqIdPurchase) {
                    // Reply to the server record of a paid purchase made through billing.
                    if (!Utils.isEmptyString(response)) {
                        StickersResponse mStickersResponse = new Gson().fromJson(response, StickersResponse.class);
                        if (mStickersResponse != null && mStickersResponse.getStatus() == 1) {
                            final AdjustEvent event = new AdjustEvent("o1lhiu");
                            event.addCallbackParameter("DeviceType", "Android");
                            Adjust.trackEvent(event);

                            // On the paid tab the bought sticker leaves the paid list and the
                            // purchased tab is marked stale.
                            if (isStickerFlag == 2) {
                                mPaidStickerList.remove(mStickerPosition);

                                // the purchased list is loaded again on its next selection
                                isPaidStickerCalled = true;
                                isPurchasedStickerCalled = false;
                            }

                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int id, String message) {
        // Only failed list loads are reported; failures of claim or purchase requests show
        // nothing.
        if (id == reqIdFreeStickers || id == reqIdPaidStickers || id == reqIdPurchasedStickers) {
            Utils.showMessageDialog(getActivity(), getString(R.string.error), message);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case highlights the chosen button in white and greys the others before showing the
        // tab.
        switch (checkedId) {
            case R.id.rbFree:
                isStickerFlag = 1;
                rbFree.setTextColor(Color.WHITE);
                rbPaid.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_hint_color));
                rbPurchased.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_hint_color));

                // First visit fetches the list with the view hidden; later visits reuse the cache
                // or show the "no sticker" text when it is empty.
                if (!isFreeStickerCalled) {
                    lvStickers.setVisibility(View.GONE);
                    mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.GONE);
                    getFreeStickersList();
                } else if (mFreeStickerList != null && mFreeStickerList.size() <= 0) {
                    lvStickers.setVisibility(View.GONE);
                    mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.VISIBLE);
                    ((TextView) mRootView.findViewById(R.id.txtNodatafound)).setText(R.string.no_sticker);
                } else {
                    mAdapter = new PurchasedStickersAdapter(getActivity(), mFreeStickerList, this, isStickerFlag);
                    lvStickers.setAdapter(mAdapter);
                    lvStickers.setVisibility(View.VISIBLE);
                    mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.GONE);
                }
                break;

            case R.id.rbPaid:
                isStickerFlag = 2;
                rbPaid.setTextColor(Color.WHITE);
                rbFree.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_hint_color));
                rbPurchased.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_hint_color));

                // Same three-way choice as the free tab, for the paid list.
                if (!isPaidStickerCalled) {
                    lvStickers.setVisibility(View.GONE);
                    mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.GONE);
                    getPaidStickersList();
                } else if (mPaidStickerList != null && mPaidStickerList.size() <= 0) {
                    lvStickers.setVisibility(View.GONE);
                    mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.VISIBLE);
                    ((TextView) mRootView.findViewById(R.id.txtNodatafound)).setText(R.string.no_sticker);
                } else {
                    mAdapter = new PurchasedStickersAdapter(getActivity(), mPaidStickerList, this, isStickerFlag);
                    lvStickers.setAdapter(mAdapter);
                    lvStickers.setVisibility(View.VISIBLE);
                    mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.GONE);
                }
                break;

            case R.id.rbPurchased:
                rbPurchased.setTextColor(Color.WHITE);
                rbPaid.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_hint_color));
                rbFree.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_hint_color));

                // The flag changes to 3 only for a logged-in user; otherwise it keeps the previous
                // tab so the login dialog's cancel can restore it.
                if (prefManager.getBoolean("isLogin", false)) {
                    isStickerFlag = 3;

                    if (!isPurchasedStickerCalled) {
                        lvStickers.setVisibility(View.GONE);
                        mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.GONE);
                        getPurchasedStickersList();
                    } else if (mPurchasedStickerList != null && mPurchasedStickerList.size() <= 0) {
                        lvStickers.setVisibility(View.GONE);
                        mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.VISIBLE);
                        ((TextView) mRootView.findViewById(R.id.txtNodatafound)).setText(R.string.no_purchased_sticker);
                    } else {
                        mAdapter = new PurchasedStickersAdapter(getActivity(), mPurchasedStickerList, this, isStickerFlag);
                        lvStickers.setAdapter(mAdapter);
                        lvStickers.setVisibility(View.VISIBLE);
                        mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.GONE);
                    }
                } else {
                    showLoginDialog();
                }
                break;
        }
    }

    /**
     * This method calls to open the billing dialog
     */
    private void showInAppPurchaseDialog() {
        // A billing result must go to the billing processor, not the Facebook callback, in
        // onActivityResult.
        isFacebook = false;

        // Before onBillingInitialized nothing happens and no message is shown.
        if (readyToPurchase) {
            String productId = "";
            // Only the paid tab yields a product id; every other flag leaves it empty and shows
            // the invalid product message.
            switch (isStickerFlag) {
                case 2:
                    productId = mPaidStickerList.get(mPurchasePosition).getProductID();
                    break;

                default:

                    break;
            }

            // The purchase result arrives in onProductPurchased.
            if (!Utils.isEmptyString(productId)) {
                Logger.e(TAG, "isPurchased: " + billingProcessor.isPurchased(productId));
                billingProcessor.purchase(getActivity(), productId);
            } else {
                Utils.showMessageDialog(getActivity(), "", getString(R.string.invalid_productId));
            }
        }
    }

    @Override
    public void onBuy(int position) {
        // Kept for the reply handlers, which remove or record the sticker at this position.
        mStickerPosition = position;
        // The checked button, not the flag, chooses the path: free stickers are claimed from the
        // server directly, paid ones go through billing.
        if (rbFree.isChecked()) {
            networkManager.isProgressVisible(true);
            int stickerId = -1;
            switch (isStickerFlag) {
                case 1:
                    stickerId = mFreeStickerList.get(position).getStickerID();
                    break;
                default:
                    break;
            }

            // With a flag other than 1 the sticker id stays -1.
            reqIdBuyStickers = networkManager.addRequest(RequestBuilder.purchaseStickersRequest(prefManager.getInt("profile_id", 0),
                    stickerId, 2, prefManager.getString("language_param", "english")),
                    getActivity(), TAG, RequestMethod.POST,
                    "user/purchasesticker");
        } else if (rbPaid.isChecked()) {
            // Stored so showInAppPurchaseDialog and onProductPurchased read the same paid sticker.
            mPurchasePosition = position;
            showInAppPurchaseDialog();
        }
    }

    @Override
    public void onSave(int position) {
        // The chosen position; the save button reads it when clicked.
        mPostPosition = position;

        /// code added for to display the custom dialog for share option
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        // Full-screen translucent dialog offering Facebook, Twitter, WhatsApp, SMS, email, save
        // and cancel.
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

        // code added for to initilize the sticker title, description, and imag1, from the list
        // shown; what the sticker lacks stays empty
        ArrayList<StickersModel> stickers = isStickerFlag == 1 ? mFreeStickerList : isStickerFlag == 2 ? mPaidStickerList : mPurchasedStickerList;
        // Picks the list by flag (1 free, 2 paid, anything else purchased) and copies the
        // sticker's title, description and first image URL into the shared fields.
        stickerTitle = stickerDescription = stickerImage = "";
        if (!Utils.isEmptyString(stickers.get(mPostPosition).getTitle())) {
            stickerTitle = stickers.get(mPostPosition).getTitle();
        }

        if (!Utils.isEmptyString(stickers.get(mPostPosition).getDescription())) {
            stickerDescription = stickers.get(mPostPosition).getDescription();
        }

        // The image list must be non-empty before its first entry is read.
        if (!stickers.get(mPostPosition).getStickerImage().isEmpty() &&
                !Utils.isEmptyString(stickers.get(mPostPosition).getStickerImage().get(0).getStickerImage())) {
            stickerImage = stickers.get(mPostPosition).getStickerImage().get(0).getStickerImage();
        }

        // code added for share the image for its particular to facebook
        btnShareFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the next activity result as a Facebook one; the share happens only if the
                // SDK can show link content.
                isFacebook = true;
                dialog.dismiss();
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

        // code added for share the image for its particular to twitter
        btnShareTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                TweetComposer.Builder builder = null;
                try {
                    // Backslashes and double quotes are removed before building the URL, e.g. an
                    // escaped "\/" becomes "/"; a malformed URL skips the composer.
                    String ssoUrl = stickerImage.replaceAll("\\\\", "").replaceAll("\"", "");
                    builder = new TweetComposer.Builder(getActivity())
                            .text(stickerDescription).url(new URL(ssoUrl));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (builder != null) {
                    builder.show();
                }
            }
        });

        // code added for share the image for its particular to sms
        btnShareSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                try {
                    // From KitKat the text goes to the default SMS app when one is set; older
                    // versions open the system messaging view instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getActivity());

                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, stickerImage);

                        // With no default SMS app the intent stays untargeted and the system picks
                        // a receiver.
                        if (defaultSmsPackageName != null) {
                            sendIntent.setPackage(defaultSmsPackageName);
                        }
                        sendIntent.putExtra("exit_on_sent", true);
                        StickersFragment.this.startActivity(sendIntent);
                    } else {
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                        smsIntent.setType("vnd.android-dir/mms-sms");

                        smsIntent.putExtra(Intent.EXTRA_TEXT, stickerImage);
                        smsIntent.putExtra("exit_on_sent", true);
                        StickersFragment.this.startActivity(smsIntent);
                    }
                } catch (Exception e) {
                    // Any failure here, such as no app handling the intent, shows the SMS not
                    // supported message.
                    e.printStackTrace();
                    Utils.showMessageDialog(getActivity(), null, getResources().getString(R.string.share_sms_not_supported));
                }
            }
        });

        // code added for share the image for its particular to whatsapp
        btnShareWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Shares the image URL as plain text only when that package is installed,
                // otherwise tells the user it is missing.
                if (Utils.isPackageInstalled("com.whatsapp", getActivity())) {
                    Intent sendIntent = new Intent();
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, stickerImage);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                } else {
                    Utils.showMessageDialog(getActivity(), null, getResources().getString(R.string.whatsapp_not_installed));
                }
            }
        });

        // code added for share the image for its particular to email
        btnShareEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Subject starts with the stored user name, which is empty when none is saved.
                String subject = prefManager.getString("user_name", "") + " thought you will find this interesting";
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(stickerImage));
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
        });

        // code added for to save the image to the gallery
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Reads the image again from the list that matches the flag at click time; a
                // sticker with no image saves nothing.
                String stickerImage = "";
                if (isStickerFlag == 1) {
                    if (!mFreeStickerList.get(mPostPosition).getStickerImage().isEmpty()) {
                        stickerImage = mFreeStickerList.get(mPostPosition).getStickerImage().get(0).getStickerImage();
                    }
                } else if (isStickerFlag == 2) {
                    if (!mPaidStickerList.get(mPostPosition).getStickerImage().isEmpty()) {
                        stickerImage = mPaidStickerList.get(mPostPosition).getStickerImage().get(0).getStickerImage();
                    }
                } else if (isStickerFlag == 3) {
                    if (!mPurchasedStickerList.get(mPostPosition).getStickerImage().isEmpty()) {
                        stickerImage = mPurchasedStickerList.get(mPostPosition).getStickerImage().get(0).getStickerImage();
                    }
                }
                if (!Utils.isEmptyString(stickerImage)) {
                    downloadFile(stickerImage);
                }
            }
        });

        // code added for to cancel the dialog share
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

        // Only successful results are handled; any other result code is dropped for all request
        // codes.
        if (responseCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_STICKER:
                    // Flag and position come back from the details screen; a flag other than 1 or
                    // 2 removes nothing.
                    int mStickerFlag = data.getIntExtra("stickerFlag", 0);
                    int position = data.getIntExtra("position", -1);

                    // Removes the handled sticker from its list when the list is not empty.
                    if (mStickerFlag == 1) {
                        if (!mFreeStickerList.isEmpty()) {
                            mFreeStickerList.remove(position);
                        }
                    } else if (mStickerFlag == 2) {
                        if (!mPaidStickerList.isEmpty()) {
                            mPaidStickerList.remove(position);
                        }
                    }
                    // the purchased list is loaded again on its next selection
                    isPurchasedStickerCalled = false;

                    // The purchased tab is marked stale above so it reloads; the shown list
                    // refreshes here.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    // With isFacebook false the billing processor is asked first; a result it
                    // claims, or any result after a Facebook share, is passed to the Facebook
                    // callback manager, and an unclaimed billing result is only logged.
                    if (!isFacebook && !billingProcessor.handleActivityResult(requestCode, responseCode, data)) {
                        Logger.e(TAG, "Called");
                    } else {
                        mCallbackManager.onActivityResult(requestCode, responseCode, data);
                    }
                    break;
            }
        }
    }

    /**
     * This method is used to download the file
     *
     * @param url the address of the sticker image
     */
    public void downloadFile(String url) {
        // Creates a BoomStickers folder under the public Pictures directory if it does not exist.
        File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BoomStickers");

        if (!direct.exists()) {
            direct.mkdirs();
        }

        // DownloadManager performs the download in the background; this method returns once the
        // request is queued.
        DownloadManager mgr = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(
                downloadUri);

        // Allows Wi-Fi and mobile data but not roaming, and always targets
        // BoomStickers/Sticker.jpg in Pictures.
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(getString(R.string.app_name))
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/BoomStickers/Sticker.jpg");

        mgr.enqueue(request);
    }

    /**
     * This method is used to show the login dialog
     */
    public void showLoginDialog() {
        // Shown when a logged-out user picks the purchased tab; it cannot be dismissed without a
        // button.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage(R.string.login_alert);
        builder.setPositiveButton(R.string.signin, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // Sign in replaces the fragment container with the login screen, passes "FROM"
                // STICKERS, and adds the change to the back stack.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                LoginFragment loginFragment = new LoginFragment();
                Bundle bundle = new Bundle();
                bundle.putString("FROM", "STICKERS");
                loginFragment.setArguments(bundle);
                ft.addToBackStack(null);
                ft.replace(R.id.fragmentContainer, loginFragment);
                ft.commit();

                MenuFragment.hideMenus(false, true);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel re-checks the tab named by the unchanged flag; with flag 3 no button is
                // re-checked.
                if (isStickerFlag == 2) {
                    rbPaid.setChecked(true);
                } else if (isStickerFlag == 1) {
                    rbFree.setChecked(true);
                }
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        // Drops the window title so only the message and buttons show.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // code added to open the stickers detail page on the basis of the stickers flag
        Intent intent = new Intent(getActivity(), StickerDetailsActivity.class);
        // Position and flag are sent with the list so the details screen can report back which
        // sticker it handled.
        intent.putExtra("position", position);
        intent.putExtra("stickerFlag", isStickerFlag);

        // Free tab: a sticker with exactly one image is claimed at once for a logged-in user or
        // shared otherwise; other stickers open the details screen.
        if (isStickerFlag == 1) {
            intent.putParcelableArrayListExtra("data", mFreeStickerList);
            if (mFreeStickerList.get(position).getStickerImage().size() == 1) {
                int stickerId = mFreeStickerList.get(position).getStickerID();

                if (prefManager.getBoolean("isLogin", false)) {
                    mStickerPosition = position;
                    networkManager.isProgressVisible(true);
                    // Reply is handled under reqIdBuyStickers, which removes the sticker from the
                    // free list.
                    reqIdBuyStickers = networkManager.addRequest(RequestBuilder.purchaseStickersRequest(prefManager.getInt("profile_id", 0),
                            stickerId, 2, prefManager.getString("language_param", "english")), getActivity(), TAG,
                            RequestMethod.POST, "user/purchasesticker");
                } else {
                    shareDialog(position);
                }
            } else {
                // Started through the host activity with REQUEST_STICKER.
                getActivity().startActivityForResult(intent, REQUEST_STICKER);
            }
        }

        // Paid tab: only stickers whose image count is not one open the details screen; a
        // single-image paid sticker opens nothing here.
        if (isStickerFlag == 2) {
            intent.putParcelableArrayListExtra("data", mPaidStickerList);
            if (mPaidStickerList.get(position).getStickerImage().size() != 1) {
                getActivity().startActivityForResult(intent, REQUEST_STICKER);
            }
        }

        if (isStickerFlag == 3) {
            intent.putParcelableArrayListExtra("data", mPurchasedStickerList);
            // Purchased tab: a single-image sticker opens the share dialog; others open the
            // details screen without waiting for a result.
            if (mPurchasedStickerList.get(position).getStickerImage().size() == 1) {
                shareDialog(position);
            } else {
                startActivity(intent);
            }
        }
    }

    /**
     * This method is used for to display the share dialog
     *
     * @param pos position of the sticker in the current list
     */
    private void shareDialog(final int pos) {
        // Same dialog as onSave, but for a sticker picked from the free list or the purchased list
        // by the flag.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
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

        // What the sticker lacks stays empty, not the last sticker's.
        stickerTitle = stickerDescription = stickerImage = "";
        // Flag 1 reads the free list; every other flag reads the purchased list at pos.
        if (isStickerFlag == 1) {
            if (!Utils.isEmptyString(mFreeStickerList.get(pos).getTitle())) {
                stickerTitle = mFreeStickerList.get(pos).getTitle();
            }

            if (!Utils.isEmptyString(mFreeStickerList.get(pos).getDescription())) {
                stickerDescription = mFreeStickerList.get(pos).getDescription();
            }

            if (!mFreeStickerList.get(pos).getStickerImage().isEmpty() &&
                    !Utils.isEmptyString(mFreeStickerList.get(pos).getStickerImage().get(0).getStickerImage())) {
                stickerImage = mFreeStickerList.get(pos).getStickerImage().get(0).getStickerImage();
            }
        } else {
            if (!Utils.isEmptyString(mPurchasedStickerList.get(pos).getTitle())) {
                stickerTitle = mPurchasedStickerList.get(pos).getTitle();
            }

            if (!Utils.isEmptyString(mPurchasedStickerList.get(pos).getDescription())) {
                stickerDescription = mPurchasedStickerList.get(pos).getDescription();
            }

            if (!mPurchasedStickerList.get(pos).getStickerImage().isEmpty() &&
                    !Utils.isEmptyString(mPurchasedStickerList.get(pos).getStickerImage().get(0).getStickerImage())) {
                stickerImage = mPurchasedStickerList.get(pos).getStickerImage().get(0).getStickerImage();
            }
        }

        // code added for share the image for its particular to facebook
        btnShareFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the next activity result to the Facebook callback manager.
                isFacebook = true;
                dialog.dismiss();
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

        // code added for share the image for its particular to twitter
        btnShareTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                TweetComposer.Builder builder = null;
                try {
                    // Backslashes and double quotes are removed so escaped URLs parse; if parsing
                    // fails no composer is shown.
                    String ssoUrl = stickerImage.replaceAll("\\\\", "").replaceAll("\"", "");
                    builder = new TweetComposer.Builder(getActivity())
                            .text(stickerDescription).url(new URL(ssoUrl));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                if (builder != null) {
                    builder.show();
                }
            }
        });

        // code added for share the image for its particular to sms
        btnShareSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                try {
                    // Same SMS handling as onSave: default SMS app from KitKat, the messaging view
                    // before it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getActivity());

                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, stickerImage);

                        if (defaultSmsPackageName != null) {
                            sendIntent.setPackage(defaultSmsPackageName);
                        }
                        sendIntent.putExtra("exit_on_sent", true);
                        StickersFragment.this.startActivity(sendIntent);
                    } else {
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                        smsIntent.setType("vnd.android-dir/mms-sms");

                        smsIntent.putExtra(Intent.EXTRA_TEXT, stickerImage);
                        smsIntent.putExtra("exit_on_sent", true);
                        StickersFragment.this.startActivity(smsIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showMessageDialog(getActivity(), null, getResources().getString(R.string.share_sms_not_supported));
                }
            }
        });

        // code added for share the image for its particular to whatsapp
        btnShareWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Sends the image URL as plain text, or reports the package as not installed.
                if (Utils.isPackageInstalled("com.whatsapp", getActivity())) {
                    Intent sendIntent = new Intent();
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, stickerImage);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                } else {
                    Utils.showMessageDialog(getActivity(), null, getResources().getString(R.string.whatsapp_not_installed));
                }
            }
        });

        // code added for share the image for its particular to email
        btnShareEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The subject uses the stored user name; the body is the image URL passed through
                // Html.fromHtml.
                String subject = prefManager.getString("user_name", "") + " thought you will find this interesting";
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(stickerImage));
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
        });

        // code added for to save the image to the gallery
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The list is chosen by the flag at click time, free for 1 and purchased
                // otherwise.
                String stickerImage = "";
                if (isStickerFlag == 1) {
                    if (!mFreeStickerList.get(pos).getStickerImage().isEmpty()) {
                        stickerImage = mFreeStickerList.get(pos).getStickerImage().get(0).getStickerImage();
                    }
                } else {
                    if (!mPurchasedStickerList.get(pos).getStickerImage().isEmpty()) {
                        stickerImage = mPurchasedStickerList.get(pos).getStickerImage().get(0).getStickerImage();
                    }
                }
                if (!Utils.isEmptyString(stickerImage)) {
                    downloadFile(stickerImage);
                }
            }
        });

        // code added for to cancel the dialog share
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog stays open until one of its buttons dismisses it.
        dialog.show();
    }
}
