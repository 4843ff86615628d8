/*
 * Runs at app start and ends by opening MainActivity. If Google Play services are usable it starts
 * RegistrationIntentService, then waits for a local "registrationComplete" broadcast; that
 * receiver starts the login, using the saved credentials or, when none are saved, empty ones after
 * a 2-second delay. The login goes through the shared NetworkManager, and the reply comes back to
 * onSuccess or onError, matched by reqIdLogin. A successful or user-id-0 reply is copied into the
 * shared preferences; any other reply clears the saved login. Network listening follows
 * onStart/onStop, and the broadcast receiver follows onResume/onPause.
 */
package com.QuaraRex.activities;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.QuaraRex.R;
import com.QuaraRex.base.BaseAppCompatActivity;
import com.QuaraRex.logger.Logger;
import com.QuaraRex.model.LoginResponse;
import com.QuaraRex.model.PostListModel;
import com.QuaraRex.model.QAInfoModel;
import com.QuaraRex.model.SimilarAppsListModel;
import com.QuaraRex.network.NetworkManager;
import com.QuaraRex.network.RequestListener;
import com.QuaraRex.network.RequestMethod;
import com.QuaraRex.request.RequestBuilder;
import com.QuaraRex.services.RegistrationIntentService;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.Utils;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.mediation.AdNetworksManagerListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SplashActivity extends BaseAppCompatActivity implements RequestListener {

    /**
     * Shared singleton set in onCreate; this activity is added as its listener in onStart and
     * removed in onStop.
     */
    private NetworkManager networkManager;

    private String TAG = SplashActivity.class.getSimpleName();
    /**
     * Request code handed to the Play services error dialog; nothing in this class reads it back.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Null until onCreate runs, so mRunnable and the registration receiver depend on onCreate
     * having run first.
     */
    private SharedPreferences prefManager = null;

    /**
     * Id returned by addRequest for the latest login; onSuccess and onError ignore replies with
     * any other id. Stays -1 until a login is posted.
     */
    private int reqIdLogin = -1;
    /**
     * Values stored under "login_type": 1 for a username/password account, 2 for a Facebook
     * account.
     */
    private static final int LOGIN_TYPE_NORMAL = 1;
    private static final int LOGIN_TYPE_FACEBOOK = 2;

    /**
     * Created with the activity on the main thread, and used only to delay mRunnable.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Fallback login with empty username, password, name, email and token; a missing
            // "login_type" defaults to normal here.
            performLogin("", "", prefManager.getInt("login_type", LOGIN_TYPE_NORMAL), "", "", "");
        }
    };


    /**
     * Starts the ad mediation manager with the app keys and this activity; the last argument is
     * passed as null.
     */
    private void initBoomSDK() {
        AdNetworksManager.getInstance().initialize("YOUR_BOOM_APP_ID",
                "YOUR_BOOM_SHORT_KEY",
                SplashActivity.this,
                new AdNetworksManagerListener() {
                    @Override
                    public void onCredentialsFetched(ContentValues contentValues) {
                        // Both native ad loads sit inside the callback, so no ad is requested
                        // before the credentials arrive.
                        AdNetworksManager.getInstance().loadNativeAd(SplashActivity.this, AdNetworksManager.AdNetworkType.BoomAds);
                        AdNetworksManager.getInstance().loadNativeAd(SplashActivity.this, AdNetworksManager.AdNetworkType.Facebook);
                    }
                },
                null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        networkManager = NetworkManager.getInstance();
        prefManager = PrefManager.getInstance(SplashActivity.this).getPrefs();
        // Deletes the temporary images in this folder on every start of the screen.
        Utils.removeAllTempImages(SplashActivity.this, "/BoomAppImages");

        initBoomSDK();

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Built in onPostCreate, which runs before onResume, so the receiver already exists when
        // onResume registers it.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean sentToken = prefManager.getBoolean("sentTokenToServer", false);
                if (!sentToken) {
                    // Without a push token the log-in still goes on, with no token to send.
                    Logger.e(TAG, "NOTIFICATION ERROR :" + getString(R.string.token_error_message));
                }
                // A Facebook account logs in again by its Facebook id; it has no password.
                if (prefManager.getInt("login_type", 0) == LOGIN_TYPE_FACEBOOK
                        ? Utils.isEmptyString(prefManager.getString("fb_id", ""))
                        : (Utils.isEmptyString(prefManager.getString("user_name", ""))
                        || Utils.isEmptyString(prefManager.getString("password", "")))) {
                    // Example: login_type 1 with user_name "ann" but an empty password lands here,
                    // and 2000 ms later mRunnable logs in with all fields empty.
                    mHandler.postDelayed(mRunnable, 2000);
                } else {
                    // The Facebook branch sends fb_id in the username slot, plus the saved name,
                    // fb_email and push token.
                    if (prefManager.getInt("login_type", 0) == LOGIN_TYPE_FACEBOOK) {

                        performLogin(prefManager.getString("fb_id", ""),
                                prefManager.getString("password", ""),
                                prefManager.getInt("login_type", 0),
                                prefManager.getString("user_name", ""),
                                prefManager.getString("fb_email", ""),
                                prefManager.getString("registrationToken", ""));
                    } else {
                        // The normal branch sends the saved username and password with no member
                        // name or email.
                        performLogin(prefManager.getString("user_name", ""),
                                prefManager.getString("password", ""),
                                prefManager.getInt("login_type", 0), "", "", prefManager.getString("registrationToken", ""));
                    }

                }

            }
        };


        // The login is started only from the registration receiver, so if this check fails no
        // login starts from this screen.
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }

    }

    /**
     * Posts a POST request to "user/login" with progress hidden and keeps its id. A second call
     * overwrites reqIdLogin, so the reply to the earlier request is then ignored. The language
     * comes from "language_param", default "english".
     */
    private void performLogin(String username, String password, int loginType, String memberName, String email, String deviceToken) {
        networkManager.isProgressVisible(false);
        reqIdLogin = networkManager.addRequest(RequestBuilder.getLoginRequest(username, password, 2, deviceToken, 3, 85, loginType, memberName, email, prefManager.getString("language_param", "english")), SplashActivity.this, TAG, RequestMethod.POST, "user/login");
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A resolvable error shows Google's dialog;
     * any other error logs and finishes the activity. Both failure paths return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Logger.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        networkManager.addListener(SplashActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        networkManager.removeListeners(SplashActivity.this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Local broadcasts reach only receivers in this app process; a completion sent while the
        // screen is paused is not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, which pairs each registration in onResume with one
        // removal.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onSuccess(int id, String response) {
        try {
            // An empty response, or one for another request id, is dropped without any message.
            if (!Utils.isEmptyString(response)
                    && id == reqIdLogin) {
                LoginResponse mResponse = new Gson().fromJson(response, LoginResponse.class);
                // Status 1 sends a tracking event with the user id and member name, saves the
                // reply and opens MainActivity.
                if (mResponse.getStatus() == 1) {
                    AdjustEvent event = new AdjustEvent("m6zsih"); // Create event token
                    event.addCallbackParameter("DeviceType", "Android");
                    // get(0) throws when the result list is empty; the catch below then reports it
                    // through onError.
                    event.addCallbackParameter("UserID", String.valueOf(mResponse.getResult().get(0).getUserID()));
                    event.addCallbackParameter("MemberName", mResponse.getResult().get(0).getMemberName());
                    Adjust.trackEvent(event);

                    storeDataInPreference(mResponse);
                    Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(mIntent);
                    // Passing 0 and 0 turns off the transition animation.
                    overridePendingTransition(0, 0);
                    finish();
                } else if (mResponse.getStatus() == 0 && mResponse.getResult().get(0).getUserID() == 0) {
                    storeDataInPreference(mResponse);
                    Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(mIntent);
                    overridePendingTransition(0, 0);
                    finish();
                } else {
                    // Any other reply empties MainActivity's static post list, resets the saved
                    // login, and opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
                    MainActivity.mPostList.clear();
                    clearPreferences();
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that can't be read is told like a failed request.
            onError(id, e.toString());
        }
    }

    @Override
    public void onError(int id, String message) {
        // Errors for other request ids are ignored.
        if (id == reqIdLogin) {
            Utils.showMessageDialog(SplashActivity.this, getString(R.string.error), message);
        }
    }

    /**
     * Copies the login reply into the preferences, one edit and apply per key; apply updates the
     * in-memory values at once, so later reads in this method see them.
     */
    public void storeDataInPreference(LoginResponse mResponse) {
        // Writes back the stored username and password unchanged; the reply holds neither.
        prefManager.edit().putString("user_name", prefManager.getString("user_name", "")).apply();
        prefManager.edit().putString("password", prefManager.getString("password", "")).apply();
        prefManager.edit().putInt("mymusic", mResponse.getResult().get(0).getMymusicStatus()).apply();
        prefManager.edit().putInt("similar_app", mResponse.getResult().get(0).getSimilarappStatus()).apply();
        prefManager.edit().putInt("user_id", mResponse.getResult().get(0).getUserID()).apply();
        prefManager.edit().putBoolean("isPost", true).apply();

        prefManager.edit().putInt("IsQa", mResponse.getIsQa()).apply();
        // The keys follow the getters exactly as written: "QaType" holds getQaName() and "QaName"
        // holds getQaType().
        prefManager.edit().putString("QaType", mResponse.getQaName()).apply();
        prefManager.edit().putInt("QaName", mResponse.getQaType()).apply();
        // The QA payment info is saved as JSON serialised as a QAInfoModel.
        prefManager.edit().putString("QaInfo", new Gson().toJson(mResponse.getPaymetInfoQA(), QAInfoModel.class)).apply();

        prefManager.edit().putString("ProductType_Subscription", mResponse.getProductType_Subscription()).apply();
        prefManager.edit().putString("ProductSKUID_Subscription", mResponse.getProductSKUID_Subscription()).apply();
        prefManager.edit().putString("CognitoPoolId", mResponse.getCognitoPoolId()).apply();
        prefManager.edit().putString("BucketName", mResponse.getBucketName()).apply();

        // Reads the user id written just above. "isLogin" is set true only when that id is
        // non-zero, and this method never sets it false.
        if (prefManager.getInt("user_id", 0) != 0) {
            prefManager.edit().putBoolean("isLogin", true).apply();
        }

        prefManager.edit().putInt("artist_user_id", mResponse.getResult().get(0).getArtistUserID()).apply();
        prefManager.edit().putInt("profile_id", mResponse.getResult().get(0).getProfileID()).apply();
        prefManager.edit().putInt("PostRecordCount", mResponse.getRecordCount()).apply();

        //profile details
        String MemberProfile = new Gson().toJson(mResponse.getMemberProfile());
        prefManager.edit().putString("MemberProfile", MemberProfile).apply();
        String ArtistProfile = new Gson().toJson(mResponse.getArtistProfile());
        prefManager.edit().putString("ArtistProfile", ArtistProfile).apply();

        //Store Post List
        Type PostList = new TypeToken<List<PostListModel>>() {
        }.getType();
        // The TypeToken gives Gson the element type of the generic list; the same type is needed
        // when reading "PostList" back.
        String strPostList = new Gson().toJson(mResponse.getPostList(), PostList);
        prefManager.edit().putString("PostList", strPostList).apply();

        Type SimilarAppList = new TypeToken<List<SimilarAppsListModel>>() {
        }.getType();
        String strSimilarApp = new Gson().toJson(mResponse.getSimilarApp(), SimilarAppList);
        prefManager.edit().putString("SimilarApp", strSimilarApp).apply();

    }

    /**
     * Resets the login keys, with login_type set to normal and user_name empty, so the next start
     * takes the delayed empty-login path. Keys such as "PostList" and "MemberProfile" are left as
     * they are.
     */
    public void clearPreferences() {
        prefManager.edit().putInt("mymusic", 0).apply();
        prefManager.edit().putInt("similar_app", 0).apply();

        prefManager.edit().putInt("login_type", LOGIN_TYPE_NORMAL).apply();
        prefManager.edit().putString("fb_id", "").apply();
        prefManager.edit().putString("fb_email", "").apply();

        prefManager.edit().putString("user_name", "").apply();
        prefManager.edit().putString("password", "").apply();
        prefManager.edit().putInt("user_id", 0).apply();
        prefManager.edit().putInt("profile_id", 0).apply();
        prefManager.edit().putBoolean("isLogin", false).apply();
        prefManager.edit().putInt("IsQa", 0).apply();
        prefManager.edit().putString("QaType", "").apply();
        prefManager.edit().putInt("QaName", 0).apply();

    }

}
