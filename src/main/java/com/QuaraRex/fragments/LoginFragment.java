/*
 * Runs the sign-in screen. It takes a typed username and password, or a Facebook profile fetched
 * through the Graph API, and sends either one through performLogin as a POST to user/login on the
 * shared NetworkManager. The fragment is a network listener only between onStart and onStop, and
 * it matches replies to its own request by the id kept in reqIdLogin. On a successful reply
 * storeDataInPreference writes the account data to shared preferences. The back stack is then
 * cleared and the host activity switches to a stickers, settings or home screen, chosen by the
 * FROM argument; other status codes show the server's message in a dialog.
 */
package com.QuaraRex.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.QuaraRex.R;
import com.QuaraRex.activities.ForgotPasswordActivity;
import com.QuaraRex.activities.MainActivity;
import com.QuaraRex.activities.SignUpActivity;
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

public class LoginFragment extends Fragment implements View.OnClickListener, RequestListener {

    private View mRootView;
    private EditText edtUsername, edtPassword;
    /**
     * Holds the id returned by addRequest for the latest login. Results from the shared manager
     * whose id differs are ignored by onSuccess and onError, so replies meant for other listeners
     * pass through untouched.
     */
    private int reqIdLogin = -1;
    /**
     * Used both as the log tag and as the request tag given to addRequest.
     */
    private String TAG = LoginFragment.class.getSimpleName();
    private NetworkManager networkManager;

    private com.facebook.CallbackManager callbackManager;
    /**
     * These two values are stored under "login_type" and sent as the login type in the request, so
     * they must match what the server and other readers of that preference expect.
     */
    private static final int LOGIN_TYPE_NORMAL = 1;
    private static final int LOGIN_TYPE_FACEBOOK = 2;

    /**
     * Obtained in onCreate and used for every preference read and write in this fragment,
     * including the login data saved after a successful reply.
     */
    private SharedPreferences prefManager = null;
    /**
     * Read from the FROM argument in initView. It decides both whether menus are hidden on entry
     * and which screen follows a successful login.
     */
    private String mFrom;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the preferences and network manager are ready
        // before any view or click handler uses them.
        prefManager = PrefManager.getInstance(getActivity()).getPrefs();
        networkManager = NetworkManager.getInstance();
        getActivity().setTitle(getActivity().getResources().getString(R.string.signin));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_login, container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and removing in onStop ties network callbacks to the visible lifetime
        // of the fragment.
        networkManager.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        networkManager.removeListeners(this);
    }

    private void initView() {
        if (getArguments() != null) {
            mFrom = getArguments().getString("FROM");
            // The empty check comes first so equalsIgnoreCase is never called on a null value.
            // Only a POSTDETAIL origin, in any letter case, hides menus here.
            if (!Utils.isEmptyString(mFrom) && mFrom.equalsIgnoreCase("POSTDETAIL")) {
                MenuFragment.hideMenus(false, true);
            }
        }

        edtUsername = (EditText) mRootView.findViewById(R.id.edtUserName);
        edtPassword = (EditText) mRootView.findViewById(R.id.edtPassword);
        ((TextView) mRootView.findViewById(R.id.txtForgotPassword)).setText(getString(R.string.forgotpassword));
        ((TextView) mRootView.findViewById(R.id.txtSignUp)).setText(getString(R.string.signup_click));

        // checkValidations uses the same selected state: it sets a field to selected when it is
        // empty and clears it once the field is filled.
        edtUsername.setSelected(true);
        edtPassword.setSelected(true);

        Utils.lowerCaseButton((Button) mRootView.findViewById(R.id.btnLogin));
        Utils.lowerCaseButton((Button) mRootView.findViewById(R.id.txtSignUp));


        // The SDK is initialized and the CallbackManager created before the Facebook button gets
        // its listener, so a click always finds both ready.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        mRootView.findViewById(R.id.btnLoginWithFacebook).setOnClickListener(this);

        // Click listeners for image,button
        mRootView.findViewById(R.id.btnLogin).setOnClickListener(this);
        mRootView.findViewById(R.id.txtForgotPassword).setOnClickListener(this);
        mRootView.findViewById(R.id.txtSignUp).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both fields are cleared on every resume, including a return from the forgot-password or
        // sign-up screens.
        edtUsername.setText("");
        edtPassword.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLoginWithFacebook:
                // The callback is registered on each click before the login starts. The login
                // result reaches it only through the callbackManager call in onActivityResult.
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                if (loginResult != null) {
                                    // Make new facebook request to fetch user data
                                    GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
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
                                                        String id = "", name = "", email = "";
                                                        // Each profile field is read only if it is present
                                                        // and non-empty; otherwise it stays "". For example,
                                                        // a profile without an email leaves email as "", and
                                                        // no fb_email is stored.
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
                                                        // The Facebook id takes the place of the username
                                                        // and the password is empty. The profile name and
                                                        // email are sent as the member name and email.
                                                        performLogin(id, "", LOGIN_TYPE_FACEBOOK, name, email);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                    Bundle parameters = new Bundle();
                                    // More fields are requested than the callback above reads;
                                    // only id, name and email are used.
                                    parameters.putString("fields", "id,name,first_name,last_name,email,picture");
                                    request.setParameters(parameters);
                                    request.executeAsync();
                                }
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onError(FacebookException exception) {
                            }
                        }
                );
                // Passing this fragment means the login activity's result returns to
                // onActivityResult below.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
                break;

            case R.id.btnLogin:
                // Both values are trimmed before sending. checkValidations measures the untrimmed
                // text, so surrounding spaces count toward the 8-character minimum.
                if (checkValidations())
                    performLogin(edtUsername.getText().toString().trim(), edtPassword.getText().toString().trim(), LOGIN_TYPE_NORMAL, "", "");
                break;

            case R.id.txtForgotPassword:
                startActivity(new Intent(getActivity(), ForgotPasswordActivity.class));
                break;

            case R.id.txtSignUp:
                startActivity(new Intent(getActivity(), SignUpActivity.class));
                break;
        }
    }

    /***************
     * Perform login
     *************/

    private void performLogin(String username, String password, int loginType, String memberName, String email) {
        // The login type is saved before the request goes out, so it is recorded even if the
        // request later fails.
        if (loginType == LOGIN_TYPE_FACEBOOK) {
            prefManager.edit().putInt("login_type", LOGIN_TYPE_FACEBOOK).apply();
        } else {
            prefManager.edit().putInt("login_type", LOGIN_TYPE_NORMAL).apply();
        }
        networkManager.isProgressVisible(true);
        // The request also carries the stored registrationToken ("" if none) and language_param
        // (default "english"). The returned id replaces reqIdLogin, so only the most recent
        // login's reply is acted on.
        reqIdLogin = networkManager.addRequest(RequestBuilder.getLoginRequest(username, password,
                2, prefManager.getString("registrationToken", ""),
                3, 85, loginType, memberName, email,
                prefManager.getString("language_param", "english")),
                getActivity(), TAG, RequestMethod.POST, "user/login");
    }

    /**
     * Both fields are checked in one pass without returning early, so each field's state is
     * updated. Example: an empty username and a 5-character password mark the username selected,
     * show the password-limit message, and return false. An empty password only sets the selected
     * state and does not show the error text.
     */
    private boolean checkValidations() {
        boolean flag = true;
        if (Utils.isEmptyString(edtUsername.getText().toString())) {
            flag = false;
            edtUsername.setSelected(true);
        } else {
            edtUsername.setSelected(false);
            mRootView.findViewById(R.id.txtErrorUserName).setVisibility(View.GONE);

        }

        if (Utils.isEmptyString(edtPassword.getText().toString())) {
            flag = false;
            edtPassword.setSelected(true);
        } else if (edtPassword.getText().toString().length() < 8) {
            flag = false;
            mRootView.findViewById(R.id.txtErrorPassword).setVisibility(View.VISIBLE);
            ((TextView) mRootView.findViewById(R.id.txtErrorPassword)).setText(
                    getResources().getString(R.string.enter_pswd_limit));
        } else {
            edtPassword.setSelected(false);
            mRootView.findViewById(R.id.txtErrorPassword).setVisibility(View.GONE);
        }

        return flag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here is what lets the FacebookCallback registered in onClick receive the
        // login result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(int id, String response) {
        try {
            // Empty responses and replies to any other request id are dropped without feedback.
            if (!Utils.isEmptyString(response) && id == reqIdLogin) {
                LoginResponse mResponse = new Gson().fromJson(response, LoginResponse.class);
                if (mResponse != null) {
                    // Status 1 is success; 0, 2 and 3 show the server message, and any other
                    // status does nothing.
                    if (mResponse.getStatus() == 1) {
                        // For Success Status.

                        AdjustEvent event = new AdjustEvent("ADJUST_EVENT_TOKEN");
                        event.addCallbackParameter("DeviceType", "Android");
                        // get(0) requires at least one result. An empty list throws before
                        // anything is stored, and the catch below swallows it, so the user stays
                        // on this screen.
                        event.addCallbackParameter("UserID", String.valueOf(mResponse.getResult().get(0).getUserID()));
                        event.addCallbackParameter("MemberName", mResponse.getResult().get(0).getMemberName());
                        Adjust.trackEvent(event);

                        // Preferences are written before navigation, so the next screen already
                        // sees the logged-in data.
                        storeDataInPreference(mResponse);

                        ((MainActivity) getActivity()).hideBottomMenu(0);
                        if (!Utils.isEmptyString(mFrom) && mFrom.equalsIgnoreCase("STICKERS")) {
                            ((MainActivity) getActivity()).showBottomMenu("STICKERS");

                            // The entry count is read once, at the start of the loop, and one pop
                            // is queued per entry. For example, a count of 3 queues three pops,
                            // clearing the stack before the replacement fragment is shown.
                            for (int i = getActivity().getSupportFragmentManager().getBackStackEntryCount(); i > 0; i--) {
                                getActivity().getSupportFragmentManager().popBackStack();
                            }

                            // The stickers screen receives FROM=STICKERS, so it knows it was
                            // opened from a login.
                            StickersFragment stickersFragment = new StickersFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("FROM", "STICKERS");
                            stickersFragment.setArguments(bundle);

                            ((MainActivity) getActivity()).replaceFragment(stickersFragment);

                        } else if (!Utils.isEmptyString(mFrom) && mFrom.equalsIgnoreCase("PROFILE")) {
                            ((MainActivity) getActivity()).showBottomMenu("PROFILE");
                            for(int i = getActivity().getSupportFragmentManager().getBackStackEntryCount(); i > 0; i--) {
                                getActivity().getSupportFragmentManager().popBackStack();
                            }
                            ((MainActivity) getActivity()).replaceFragment(new SettingsFragment());
                        } else {
                            ((MainActivity) getActivity()).showBottomMenu("HOME");
                            for(int i = getActivity().getSupportFragmentManager().getBackStackEntryCount(); i > 0; i--) {
                                getActivity().getSupportFragmentManager().popBackStack();
                            }
                            ((MainActivity) getActivity()).replaceFragment(new HomeFragment());
                        }

                    } else if (mResponse.getStatus() == 2) {
                        // Statuses 2, 3 and 0 are handled the same way, with an untitled dialog
                        // showing the server's message.
                        Utils.showMessageDialog(getActivity(), "", mResponse.getMessage());

                    } else if (mResponse.getStatus() == 3) {
                        Utils.showMessageDialog(getActivity(), "", mResponse.getMessage());

                    } else if (mResponse.getStatus() == 0) {
                        Utils.showMessageDialog(getActivity(), "", mResponse.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here, such as a parse error or a missing result, is only printed. No
            // dialog is shown and the progress state is not touched.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int id, String message) {
        if (id == reqIdLogin) {
            // Only errors for this fragment's own request show a dialog, titled with the error
            // string and carrying the manager's message.
            Utils.showMessageDialog(getActivity(), getString(R.string.error), message);
        }
    }

    /******************
     * Store user data in shared preferences
     */

    public void storeDataInPreference(LoginResponse mResponse) {
        // For clear default predefined post list
        MainActivity.mPostList.clear();
        // The username and password are read from the text fields when the reply arrives, not
        // taken from the values that were sent.
        prefManager.edit().putString("user_name", edtUsername.getText().toString().trim()).apply();
        prefManager.edit().putString("password", edtPassword.getText().toString().trim()).apply();
        prefManager.edit().putInt("mymusic", mResponse.getResult().get(0).getMymusicStatus()).apply();
        prefManager.edit().putInt("similar_app", mResponse.getResult().get(0).getSimilarappStatus()).apply();

        prefManager.edit().putInt("user_id", mResponse.getResult().get(0).getUserID()).apply();
        prefManager.edit().putInt("artist_user_id", mResponse.getResult().get(0).getArtistUserID()).apply();

        prefManager.edit().putInt("profile_id", mResponse.getResult().get(0).
                getProfileID()).apply();
        // isPost is set to true unconditionally on every successful login.
        prefManager.edit().putInt("PostRecordCount", mResponse.getRecordCount()).apply();
        prefManager.edit().putBoolean("isPost", true).apply();

        // --------------------------  QA Details ------------------------//
        // For check user have qa dashboard or not
        prefManager.edit().putInt("IsQa", mResponse.getIsQa()).apply();
        prefManager.edit().putString("QaType", mResponse.getQaName()).apply();

        prefManager.edit().putInt("QaName", mResponse.getQaType()).apply();

        // For Qa Boost Info
        prefManager.edit().putString("QaInfo", new Gson().toJson(mResponse.
                getPaymetInfoQA(), QAInfoModel.class)).apply();

        //--------------------- Purchase Subscription Details ----------//
        prefManager.edit().putString("ProductType_Subscription", mResponse.getProductType_Subscription()).apply();
        prefManager.edit().putString("ProductSKUID_Subscription", mResponse.getProductSKUID_Subscription()).apply();

        //--------------------- Amazon File Upload Credentials ----------//
        prefManager.edit().putString("CognitoPoolId", mResponse.getCognitoPoolId()).apply();
        prefManager.edit().putString("BucketName", mResponse.getBucketName()).apply();


        // apply updates the in-memory preferences at once, so this read sees the user_id just
        // written. isLogin is set only for a non-zero id; with a zero id, any earlier isLogin
        // value is left as it was.
        if (prefManager.getInt("user_id", 0) != 0) {
            prefManager.edit().putBoolean("isLogin", true).apply();
        }

        // For memberprofile
        String MemberProfile = new Gson().toJson(mResponse.getMemberProfile());
        // Profiles are stored as Gson JSON strings, so readers must deserialize them back into the
        // same model types.
        prefManager.edit().putString("MemberProfile", MemberProfile).apply();

        // For artistProfile
        String ArtistProfile = new Gson().toJson(mResponse.getArtistProfile());
        prefManager.edit().putString("ArtistProfile", ArtistProfile).apply();

        // For Post List

        Type PostList = new TypeToken<List<PostListModel>>() {
        }.getType();
        // The TypeToken supplies the full generic list type, so Gson serializes each element with
        // its PostListModel fields.
        String strPostList = new Gson().toJson(mResponse.getPostList(), PostList);
        prefManager.edit().putString("PostList", strPostList).apply();

        // For Similar App List
        Type SimilarAppList = new TypeToken<List<SimilarAppsListModel>>() {
        }.getType();
        // Stored the same way as the post list, using the element type SimilarAppsListModel.
        String strSimilarApp = new Gson().toJson(mResponse.getSimilarApp(), SimilarAppList);
        prefManager.edit().putString("SimilarApp", strSimilarApp).apply();

        // Called with the opposite flag pair to the POSTDETAIL call in initView, once all login
        // data is saved.
        MenuFragment.hideMenus(true, false);
    }
}
