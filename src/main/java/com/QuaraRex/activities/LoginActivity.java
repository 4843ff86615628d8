/*
 * Shows a sign-in screen where a user logs in with a typed username and password or with a
 * Facebook account, then saves the server's reply to shared preferences and closes. Both paths end
 * in performLogin, which records the login type and posts one request through the shared
 * NetworkManager. The reply comes back to onSuccess or onError, which act only when its id matches
 * reqIdLogin. The activity listens for network replies only between onStart and onStop, and the
 * Facebook flow relies on onActivityResult passing results to callbackManager.
 */
package com.QuaraRex.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.QuaraRex.R;
import com.QuaraRex.base.BaseAppCompatActivity;
import com.QuaraRex.fragments.MenuFragment;
import com.QuaraRex.logger.Logger;
import com.QuaraRex.model.LoginModel;
import com.QuaraRex.model.LoginResponse;
import com.QuaraRex.model.PostListModel;
import com.QuaraRex.model.QAInfoModel;
import com.QuaraRex.model.SimilarAppsListModel;
import com.QuaraRex.network.NetworkManager;
import com.QuaraRex.network.RequestListener;
import com.QuaraRex.network.RequestMethod;
import com.QuaraRex.request.RequestBuilder;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.TypefaceUtils;
import com.QuaraRex.utils.Utils;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles both its button clicks and the network callbacks for the login request it
 * starts.
 */
public class LoginActivity extends BaseAppCompatActivity implements View.OnClickListener ,RequestListener{

    /**
     * Used as the log tag and also passed to addRequest as the tag of each login request.
     */
    private String TAG = LoginActivity.class.getSimpleName();
    private EditText edtUsername, edtPassword;
    /**
     * Holds the PrefManager preferences from onCreate onward; the Facebook callback, performLogin
     * and storeDataInPreference all write to this one store.
     */
    private SharedPreferences prefManager = null;
    private NetworkManager networkManager;
    /**
     * Stays -1 until the first login; each call to performLogin overwrites it, so only the reply
     * to the latest request is handled.
     */
    private int reqIdLogin = -1;
    /**
     * Created in initView and needed by onActivityResult, which forwards Facebook login results
     * through it.
     */
    private CallbackManager callbackManager;
    /**
     * These values are saved under "login_type" and sent with the request, so the server and later
     * screens can tell the two login paths apart.
     */
    private static final int LOGIN_TYPE_NORMAL = 1;
    private static final int LOGIN_TYPE_FACEBOOK = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initActionBar and initView, because both look up views in
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initActionBar(getString(R.string.signin));
        initView();

        // network Listener
        networkManager = NetworkManager.getInstance();

        // get preferences
        prefManager = PrefManager.getInstance(LoginActivity.this).getPrefs();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and removing in onStop means replies that arrive while the screen is
        // stopped are not delivered to this activity.
        networkManager.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        networkManager.removeListeners(this);
    }

    /**
     * The Facebook SDK is initialised before the CallbackManager is created and before any
     * LoginManager call in onClick.
     */
    private void initView() {
        edtUsername = (EditText) findViewById(R.id.edtUserName);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        ((TextView) findViewById(R.id.txtForgotPassword)).setText(getString(R.string.forgotpassword));
        TextView txtSignUpClick = (TextView) findViewById(R.id.txtSignUp);
        txtSignUpClick.setText(getString(R.string.signup_click));
        // Both fields start selected; checkValidations clears the selection once a field passes
        // and sets it again when the field is empty.
        edtUsername.setSelected(true);
        edtPassword.setSelected(true);
        Utils.lowerCaseButton((Button) findViewById(R.id.btnLogin));
        Utils.lowerCaseButton((Button) findViewById(R.id.txtSignUp));
        /*********************** Facebook Login Implementation ***********************/
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        /*********************** - Facebook Login Implementation - ***********************/
        findViewById(R.id.btnLoginWithFacebook).setOnClickListener(this);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.txtForgotPassword).setOnClickListener(this);
        findViewById(R.id.txtSignUp).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fields are emptied each time the screen resumes, including on return from the
        // forgot-password or sign-up screens.
        edtUsername.setText("");
        edtPassword.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /** Facebook Login Listener **/
            case R.id.btnLoginWithFacebook:
                // A new callback is registered on every tap, just before the login dialog opens,
                // and its result only arrives if onActivityResult forwards it to callbackManager.
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                if (loginResult != null) {
                                    // After Facebook login succeeds, a Graph "me" request fetches
                                    // the profile, and its callback turns that profile into a
                                    // login request.
                                    GraphRequest request = GraphRequest.newMeRequest(
                                            loginResult.getAccessToken(),
                                            new GraphRequest.GraphJSONObjectCallback() {
                                                @Override
                                                public void onCompleted(JSONObject object, GraphResponse response) {
                                                    Logger.e(TAG, String.valueOf(response.getJSONObject()));
                                                    JSONObject jObj = response.getJSONObject();
                                                    // A failed request brings no profile to log in with.
                                                    if (jObj == null) {
                                                        return;
                                                    }
                                                    try {
                                                        String id = "";
                                                        String name = "";
                                                        String email = "";
                                                        // Each field is used only when present, not JSON
                                                        // null and not empty; otherwise it stays "". For
                                                        // example, {"id":"123","name":"A"} leads to
                                                        // performLogin("123", "", LOGIN_TYPE_FACEBOOK, "A",
                                                        // ""), and only fb_id is saved.
                                                        if (!jObj.isNull("id") && !Utils.isEmptyString(jObj.getString("id"))) {
                                                            id = jObj.getString("id");
                                                            prefManager.edit().putString("fb_id", id).apply();
                                                        }
                                                        if (!jObj.isNull("name") && !Utils.isEmptyString(jObj.getString("name"))) {
                                                            name = jObj.getString("name");
                                                        }
                                                        if (!jObj.isNull("email") && !Utils.isEmptyString(jObj.getString("email"))) {
                                                            email = jObj.getString("email");
                                                            prefManager.edit().putString("fb_email", email).apply();
                                                        }

                                                        performLogin(id,"",LOGIN_TYPE_FACEBOOK,name,email);

                                                    } catch (JSONException e) {
                                                        // A JSONException from getString stops here, so no
                                                        // login request is sent.
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                    Bundle parameters = new Bundle();
                                    // More fields are requested than the callback reads; only id,
                                    // name and email are used.
                                    parameters.putString("fields", "id,name,first_name,last_name,email,picture");
                                    request.setParameters(parameters);
                                    request.executeAsync();
                                }
                            }
                            @Override
                            public void onCancel() {}
                            @Override
                            public void onError(FacebookException exception) {}
                        });
                LoginManager.getInstance().logInWithReadPermissions(this,
                        Arrays.asList("public_profile", "email"));
                break;
            /** - Facebook Login Listener - **/

            case R.id.btnLogin:
                // call web service for login
                if (checkValidations()) {
                    // The values are trimmed before sending, but checkValidations measures the
                    // untrimmed text, so surrounding spaces count toward the eight-character
                    // minimum.
                    performLogin(edtUsername.getText().toString().trim(), edtPassword.getText().toString().trim(),LOGIN_TYPE_NORMAL,"","");
                }
                break;
            case R.id.txtForgotPassword:
                // navigate user to forgot password screen
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                break;
            case R.id.txtSignUp:
                // navigate user to signup screen
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * The login type is saved before the request is sent, so it is stored even if the request
     * fails. The request is posted to "user/login" with the stored registration token (default "")
     * and language (default "english"), and the id returned by addRequest is kept in reqIdLogin.
     */
    private void performLogin(String userName,String password,int loginType,String memberName,String memberEmail){
        if (loginType == LOGIN_TYPE_FACEBOOK){
            prefManager.edit().putInt("login_type", LOGIN_TYPE_FACEBOOK).apply();
        }else {
            prefManager.edit().putInt("login_type", LOGIN_TYPE_NORMAL).apply();
        }
//      call web service for login
        networkManager.isProgressVisible(true);
        reqIdLogin = networkManager.addRequest(RequestBuilder.getLoginRequest(
                userName,password,
                2,
                prefManager.getString("registrationToken", ""),
                3,
                85,
                loginType,
                memberName,memberEmail,
                prefManager.getString("language_param", "english")
                ), LoginActivity.this, TAG, RequestMethod.POST, "user/login");
    }
    /**
     * Both fields are always checked, without stopping at the first failure, so each one shows its
     * own state. An empty field is marked selected. A password shorter than 8 characters, such as
     * "abc1234" with 7, shows the length error and returns false, but its selected state is left
     * as it was.
     */
    private boolean checkValidations() {

        boolean flag = true;

        if (Utils.isEmptyString(edtUsername.getText().toString())) {
            flag = false;
            edtUsername.setSelected(true);
        } else {
            edtUsername.setSelected(false);
            findViewById(R.id.txtErrorUserName).setVisibility(View.GONE);
        }

        if (Utils.isEmptyString(edtPassword.getText().toString())) {
            flag = false;
            edtPassword.setSelected(true);
        } else if (edtPassword.getText().toString().length() < 8) {
            flag = false;
            findViewById(R.id.txtErrorPassword).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txtErrorPassword)).setText(getResources().getString(R.string.enter_pswd_limit));
        } else {
            edtPassword.setSelected(false);
            findViewById(R.id.txtErrorPassword).setVisibility(View.GONE);
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Facebook callback registered in onClick would never receive
        // the login result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(int id, String response) {

        try {
            if (!Utils.isEmptyString(response) && id == reqIdLogin) {
                LoginResponse mResponse = new Gson().fromJson(response, LoginResponse.class);
                if (mResponse != null) {
                    if (mResponse.getStatus() == 1) {

                        //Adjust: track successful login
                        AdjustEvent adjustEvent = new AdjustEvent("m6zsih");
                        adjustEvent.addCallbackParameter("DeviceType", "Android");
                        // get(0) expects at least one result; an empty list throws, and the catch
                        // below then skips saving and finish().
                        adjustEvent.addCallbackParameter("UserID", String.valueOf(mResponse.getResult().get(0).getUserID()));
                        adjustEvent.addCallbackParameter("MemberName", mResponse.getResult().get(0).getMemberName());
                        Adjust.trackEvent(adjustEvent);

                        storeDataInPreference(mResponse);
                        finish();
                    }else if(mResponse.getStatus() == 2) {
                        Utils.showMessageDialog(LoginActivity.this, "", mResponse.getMessage());
                    }else if(mResponse.getStatus() == 3){
                        Utils.showMessageDialog(LoginActivity.this, "",mResponse.getMessage());
                    } else if (mResponse.getStatus() == 0) {
                        Utils.showMessageDialog(LoginActivity.this, "", mResponse.getMessage());
                    }
                }
            }

        } catch (Exception e) {
            // Bad JSON or a missing result ends up here, which leaves the screen open with no
            // message shown.
            e.printStackTrace();
        }
    }
    @Override
    public void onError(int id, String message) {
        // Errors belonging to other requests on the shared listener list are ignored.
        if (id == reqIdLogin) {
            Utils.showMessageDialog(LoginActivity.this, getString(R.string.error), message);
        }
    }

    /**
     * The username and password come from the edit fields, not from the response; after a Facebook
     * login they hold whatever the fields contain at that moment. Each value is written with its
     * own apply call.
     */
    public void storeDataInPreference(LoginResponse mResponse) {
        prefManager.edit().putString("user_name", edtUsername.getText().toString().trim()).apply();
        prefManager.edit().putString("password", edtPassword.getText().toString().trim()).apply();
        prefManager.edit().putInt("mymusic", mResponse.getResult().get(0).getMymusicStatus()).apply();
        prefManager.edit().putInt("similar_app", mResponse.getResult().get(0).getSimilarappStatus()).apply();
        prefManager.edit().putInt("user_id", mResponse.getResult().get(0).getUserID()).apply();
        prefManager.edit().putInt("artist_user_id", mResponse.getResult().get(0).getArtistUserID()).apply();
        prefManager.edit().putInt("profile_id", mResponse.getResult().get(0).getProfileID()).apply();
        prefManager.edit().putInt("PostRecordCount", mResponse.getRecordCount()).apply();
        prefManager.edit().putBoolean("isPost", true).apply();
        prefManager.edit().putInt("IsQa", mResponse.getIsQa()).apply();
        prefManager.edit().putString("QaType", mResponse.getQaName()).apply();
        prefManager.edit().putInt("QaName", mResponse.getQaType()).apply();
        // The QA payment info is stored as a JSON string serialised as QAInfoModel.
        prefManager.edit().putString("QaInfo", new Gson().toJson(mResponse.getPaymetInfoQA(), QAInfoModel.class)).apply();
        prefManager.edit().putString("ProductType_Subscription", mResponse.getProductType_Subscription()).apply();
        prefManager.edit().putString("ProductSKUID_Subscription", mResponse.getProductSKUID_Subscription()).apply();
        prefManager.edit().putString("CognitoPoolId", mResponse.getCognitoPoolId()).apply();
        prefManager.edit().putString("BucketName", mResponse.getBucketName()).apply();

        // The user_id just written is read back, since apply updates the in-memory preferences at
        // once. With a userID of 0, isLogin is not written and keeps any earlier value.
        if (prefManager.getInt("user_id", 0) != 0) {
            prefManager.edit().putBoolean("isLogin", true).apply();
        }

        //MemberProfile
        String strMemberProfile = new Gson().toJson(mResponse.getMemberProfile());
        prefManager.edit().putString("MemberProfile", strMemberProfile).apply();

        //Artist Profile
        String strArtistProfile = new Gson().toJson(mResponse.getArtistProfile());
        prefManager.edit().putString("ArtistProfile", strArtistProfile).apply();

        //Post List
        Type PostList = new TypeToken<List<PostListModel>>() {}.getType();
        String strPostList = new Gson().toJson(mResponse.getPostList(), PostList);
        prefManager.edit().putString("PostList", strPostList).apply();

        //Similar App List
        Type SimilarAppList = new TypeToken<List<SimilarAppsListModel>>() {}.getType();
        String strSimilarApp = new Gson().toJson(mResponse.getSimilarApp(), SimilarAppList);
        prefManager.edit().putString("SimilarApp", strSimilarApp).apply();

        MenuFragment.hideMenus(true,false);
    }

    @Override
    public void initActionBar(String title) {
        try {
            Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
            ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
            // The toolbar height is forced to the actionbar_height dimension before the toolbar
            // becomes the support action bar.
            layoutParams.height = (int) (getResources().getDimension(R.dimen.actionbar_height));
            mToolbar.setLayoutParams(layoutParams);
            setSupportActionBar(mToolbar);
            ActionBar mActionBar = getSupportActionBar();
            if (mActionBar != null) {
                mActionBar.setDisplayHomeAsUpEnabled(true);
                mActionBar.setHomeButtonEnabled(true);
                mActionBar.setHomeAsUpIndicator(R.drawable.ic_action_back);
                mActionBar.setDisplayShowTitleEnabled(false);
                mActionBar.setDisplayShowCustomEnabled(true);

                TextView mActionBarTitle = new TextView(this);
                ActionBar.LayoutParams mLayoutParams = new ActionBar.LayoutParams(
                        ActionBar.LayoutParams.WRAP_CONTENT,
                        ActionBar.LayoutParams.WRAP_CONTENT);
                mLayoutParams.gravity = Gravity.CENTER;
                mActionBarTitle.setGravity(Gravity.CENTER);
                // A cap of 15 ems keeps a long title from spreading across the whole bar.
                mActionBarTitle.setMaxEms(15);
                TypefaceUtils.getInstance(this).applyTypeface(mActionBarTitle, 0);
                mActionBar.setCustomView(mActionBarTitle, mLayoutParams);
                // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from
                // being scaled a second time.
                mActionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_18));
                mActionBarTitle.setTextColor(ContextCompat.getColor(this, R.color.actionbar_title));

                if (!Utils.isEmptyString(title)) {
                    mActionBarTitle.setText(title);
                }

            }
        } catch (Exception e) {
            // Any failure here, such as the layout having no toolbar view, is only logged, and the
            // screen carries on with whatever bar was set up before the failure.
            e.printStackTrace();
        }
    }
}
