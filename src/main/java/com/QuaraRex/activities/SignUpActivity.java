/*
 * Registers a new account from a form, then logs in with the same credentials and opens the main
 * screen. initView wires the fields, the gender radio group, a username availability check that
 * runs when the username field loses focus, and the sign-up button; performSignUp runs
 * checkValidations and queues a POST. All three requests (sign-up, login, username check) go
 * through the shared NetworkManager and come back to onSuccess or onError, which tell them apart
 * by the request ids kept in fields. A successful sign-up saves credentials and ids to shared
 * preferences and shows a dialog. Its OK button starts the login, whose response is saved by
 * storeDataInPreference or wiped by clearPreferences before MainActivity opens.
 */
package com.QuaraRex.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.QuaraRex.R;
import com.QuaraRex.base.BaseAppCompatActivity;
import com.QuaraRex.logger.Logger;
import com.QuaraRex.model.LoginResponse;
import com.QuaraRex.model.PostListModel;
import com.QuaraRex.model.QAInfoModel;
import com.QuaraRex.model.Response;
import com.QuaraRex.model.SimilarAppsListModel;
import com.QuaraRex.network.NetworkManager;
import com.QuaraRex.network.RequestListener;
import com.QuaraRex.network.RequestMethod;
import com.QuaraRex.request.RequestBuilder;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.Utils;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * This class handles the sign-up of user. It extends appcompat activity and implements on click and request listener.
 */

public class SignUpActivity extends BaseAppCompatActivity implements View.OnClickListener, RequestListener {

    /**
     * Used as the log tag and also passed as the tag argument of every addRequest call.
     */
    private String TAG = SignUpActivity.class.getSimpleName();
    private NetworkManager networkManager;
    private EditText edtName, edtUsername, edtEmail, edtPassword, edtConfirmPassword, edtZipcode;
    /**
     * Stays "" until the radio group reports a change, so the sign-up request sends an empty
     * gender when none was picked; checkValidations does not check it.
     */
    private String mGender = "";
    private CheckBox chkTermsConditions;


    private SharedPreferences prefManager = null;

    /**
     * Each holds the id that addRequest returned for the latest request of its kind. onSuccess and
     * onError compare an incoming id against these, and -1 is the value before any request of that
     * kind has been sent.
     */
    private int reqIdSignUp = -1;
    private int reqCheckUserNameCount = -1;
    private int reqIdLogin = -1;

    /**
     * Sent as the login type when the sign-up dialog triggers a login, and written to "login_type"
     * by clearPreferences.
     */
    private final static int LOGIN_TYPE_NORMAL = 1;

    private final static int LOGIN_TYPE_FACEBOOK = 2;

    /**
     * Set only by the username check response: true while the server reports the name as
     * unavailable. While true, the sign-up button does nothing, and checkValidations leaves the
     * username error showing.
     */
    private boolean isAlreadyExist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        initActionBar(getString(R.string.signup));
        // Replaces the thread policy with one that permits all operations, so disk or network work
        // done on the main thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();

        StrictMode.setThreadPolicy(policy);
        // Must follow setContentView because initView looks up views. It also assigns
        // networkManager, which onStart uses, and onCreate always runs before onStart.
        initView();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers for request callbacks while started, and onStop removes the registration, so
        // responses are routed to onSuccess and onError.
        networkManager.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        networkManager.removeListeners(this);
    }

    /**
     * method to initialize the view and components..
     */
    private void initView() {
        networkManager = NetworkManager.getInstance();
        // Every preference read and write in this class goes through this one SharedPreferences
        // instance.
        prefManager = PrefManager.getInstance(this).getPrefs();

        edtName = (EditText) findViewById(R.id.edtName);
        // Makes the first letter of the name field upper case as the user types.
        setCapitalizeTextWatcher(edtName);
        edtUsername = (EditText) findViewById(R.id.edtUserName);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtZipcode = (EditText) findViewById(R.id.edtZipcode);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        edtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPassword);
        chkTermsConditions = (CheckBox) findViewById(R.id.chkTerms);

        TextView txtTerms = (TextView) findViewById(R.id.txtTerms);
        TextView txtPrivacyPolicy = (TextView) findViewById(R.id.txtPrivacy);

        txtTerms.setOnClickListener(this);
        txtPrivacyPolicy.setOnClickListener(this);

        // Uses Html.fromHtml so the terms and privacy labels appear coloured and underlined, like
        // links.
        txtTerms.setText(Html.fromHtml("<font color=" + "#3C9ACE" + "><u>" + getString(R.string.terms) + "</u></font>"));
        txtPrivacyPolicy.setText(Html.fromHtml("<font color=" + "#3C9ACE" + "><u>" + getString(R.string.policy) + "</u></font>"));

        Button btnSignUp = (Button) findViewById(R.id.btnSignup);
        Utils.lowerCaseButton(btnSignUp);

        // The selected state drives how a field looks. checkValidations later sets it to true for
        // a failing field and false for a passing one, so every field starts in the marked state.
        edtName.setSelected(true);
        edtUsername.setSelected(true);
        edtEmail.setSelected(true);
        edtPassword.setSelected(true);
        edtConfirmPassword.setSelected(true);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rgGender);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to the code sent to the server: male gives "1", female
                // gives "2", and any other id gives "3". The chosen button's text turns white and
                // the other button's text turns to the hint colour.
                if (checkedId == R.id.rbMale) {
                    mGender = "1";
                    ((RadioButton) findViewById(R.id.rbMale)).setTextColor(Color.WHITE);
                    ((RadioButton) findViewById(R.id.rbFemale)).setTextColor(ContextCompat.getColor(SignUpActivity.this, R.color.text_hint_color));
                } else if (checkedId == R.id.rbFemale) {
                    ((RadioButton) findViewById(R.id.rbFemale)).setTextColor(Color.WHITE);
                    ((RadioButton) findViewById(R.id.rbMale)).setTextColor(ContextCompat.getColor(SignUpActivity.this, R.color.text_hint_color));
                    mGender = "2";
                } else {
                    // Reached for any other checked id, such as -1 when the check is cleared; both
                    // buttons are set back to the hint colour.
                    mGender = "3";
                    ((RadioButton) findViewById(R.id.rbMale)).setTextColor(ContextCompat.getColor(SignUpActivity.this, R.color.text_hint_color));
                    ((RadioButton) findViewById(R.id.rbFemale)).setTextColor(ContextCompat.getColor(SignUpActivity.this, R.color.text_hint_color));
                }
                Logger.e(TAG, "gender:: " + mGender);

            }
        });

        findViewById(R.id.btnSignup).setOnClickListener(this);
        txtTerms.setOnClickListener(this);
        txtPrivacyPolicy.setOnClickListener(this);
        // When the username field loses focus with non-blank text, the trimmed name is sent to
        // "user/checkusername", and the reply sets isAlreadyExist in onSuccess.
        edtUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    if (!Utils.isEmptyString(edtUsername.getText().toString().trim())) {
                        // Passes false before queuing this check, whereas the sign-up and login
                        // requests pass true.
                        networkManager.isProgressVisible(false);
                        reqCheckUserNameCount = networkManager.addRequest(RequestBuilder.checkUserNameRequest
                                        (edtUsername.getText().toString().trim(), 85, 3, prefManager.getString("language_param", "english")),
                                SignUpActivity.this, TAG, RequestMethod.POST, "user/checkusername");

                    } else {
                        // A blank username sends no request and hides the error text.
                        // isAlreadyExist is left unchanged, so an earlier "taken" result still
                        // blocks the sign-up button.
                        edtUsername.setSelected(true);
                        findViewById(R.id.txtErrorUserName).setVisibility(View.GONE);
                    }
                }
            }
        });

        chkTermsConditions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // Checking or unchecking the terms box clears the marked state of the
                // confirm-password field.
                edtConfirmPassword.setSelected(false);

            }
        });

    }

    @Override
    public void onClick(View view) {
        // One handler serves the two policy links and the sign-up button. Both links open
        // TermsActivity, and the "from" extra selects which text to show.
        switch (view.getId()) {
            case R.id.txtTerms:
                Intent termsIntent = new Intent(this, TermsActivity.class);
                termsIntent.putExtra("from", "TERMS");
                startActivity(termsIntent);
                break;
            case R.id.txtPrivacy:
                Intent privacyIntent = new Intent(this, TermsActivity.class);
                privacyIntent.putExtra("from", "PRIVACY");
                startActivity(privacyIntent);
                break;
            case R.id.btnSignup:
                // Clicks are ignored while the last username check reported the name as taken, and
                // no message is shown here.
                if (!isAlreadyExist) {
                    performSignUp();
                }
                break;
            default:
                break;
        }
    }

    /**
     * method to validate the input and send sign up request.
     */

    private void performSignUp() {
        // checkValidations marks every failing field, and nothing is sent unless all checks pass.
        if (checkValidations()) {
            networkManager.isProgressVisible(true);
            // Text values are trimmed before sending. The empty-string arguments fill request
            // slots this form does not collect, and the returned id is kept so onSuccess can route
            // the reply.
            reqIdSignUp = networkManager.addRequest
                    (RequestBuilder.getSignUpRequest(85, edtName.getText().toString().trim(), edtUsername.getText().toString().trim(),
                            edtEmail.getText().toString().trim(), "", mGender, edtZipcode.getText().toString().trim(), "",
                            edtPassword.getText().toString().trim(), "", 2, prefManager.getString("language_param", "english"), getString(R.string.app_name)), this, TAG, RequestMethod.POST, "user/signup");
        }
    }

    /**
     * Queues a login request and records its id; the reply arrives in onSuccess under reqIdLogin.
     */
    private void performLogin(String userName, String password, int loginType, String memberName, String email) {
        networkManager.isProgressVisible(true);
        // Sends the stored "registrationToken", or "" if none has been saved, and the stored
        // language, or "english" by default.
        reqIdLogin = networkManager.addRequest(RequestBuilder.getLoginRequest(userName,
                password, 2, prefManager.getString("registrationToken", ""), 3, 85,
                loginType, memberName, email, prefManager.getString("language_param", "english")), SignUpActivity.this, TAG, RequestMethod.POST, "user/login");
    }

    @Override
    public void onSuccess(int id, String response) {
        // Empty responses are dropped for every request kind, so no dialog or navigation follows
        // them.
        if (!Utils.isEmptyString(response)) {
            if (id == reqIdSignUp) {
                try {
                    // Parses the reply first as a generic Response to read its status, then parses
                    // it again as LoginResponse for the account data.
                    final Response resp = new Gson().fromJson(response, Response.class);
                    if (resp != null && resp.getStatus() == 1) {
                        // adjust track goal
                        final LoginResponse loginResponse = new Gson().fromJson(response, LoginResponse.class);
                        // Credentials go to preferences because the dialog's OK handler reads them
                        // back from there to log in.
                        prefManager.edit().putString("user_name", edtUsername.getText().toString().trim()).apply();
                        prefManager.edit().putString("password", edtPassword.getText().toString().trim()).apply();
                        // Reads the first result entry. An empty result list throws here, inside
                        // the try, and the catch only prints the stack trace, so no dialog
                        // appears.
                        prefManager.edit().putInt("user_id", loginResponse.getResult().get(0).getUserID()).apply();
                        prefManager.edit().putInt("artist_user_id", loginResponse.getResult().get(0).getArtistUserID()).apply();
                        prefManager.edit().putInt("profile_id", loginResponse.getResult().get(0).getProfileID()).apply();
                        AdjustEvent adjustEvent = new AdjustEvent("ADJUST_SIGNUP_EVENT_TOKEN");
                        adjustEvent.addCallbackParameter("DeviceType", "Android");
                        adjustEvent.addCallbackParameter("UserID", String.valueOf(loginResponse.getResult().get(0).getUserID()));
                        adjustEvent.addCallbackParameter("MemberName", loginResponse.getResult().get(0).getMemberName());
                        // send event
                        Adjust.trackEvent(adjustEvent);
                        // The dialog is not cancelable, so pressing OK is the only way to reach
                        // the automatic login.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.setMessage(loginResponse.getMessage());
                        dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Logs in with the stored user name and password, using the normal
                                // login type and empty member name and email.
                                performLogin(prefManager.getString("user_name", ""),
                                        prefManager.getString("password", ""), LOGIN_TYPE_NORMAL, "", "");
                            }
                        });
                        AlertDialog alertDialog = dialogBuilder.create();
                        // Hides the dialog's title area so only the server message and the OK
                        // button show.
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.show();

                    } else if (resp != null) {
                        // A status other than 1 shows the server's message. A null parse result
                        // shows nothing.
                        Utils.showMessageDialog(this, "", resp.getMessage());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else if (id == reqIdLogin) {
                // This parse is outside any try block, so malformed JSON or an empty result list
                // throws out of onSuccess.
                LoginResponse mResponse = new Gson().fromJson(response, LoginResponse.class);
                // Status 1 means a full login: the Adjust event is tracked, the data is saved, and
                // MainActivity opens with CLEAR_TOP before this screen finishes.
                if (mResponse.getStatus() == 1) {
                    // adjust track goal
                    AdjustEvent adjustEvent = new AdjustEvent("ADJUST_LOGIN_EVENT_TOKEN");
                    adjustEvent.addCallbackParameter("DeviceType", "Android");
                    adjustEvent.addCallbackParameter("UserID", String.valueOf(mResponse.getResult().get(0).getUserID()));
                    adjustEvent.addCallbackParameter("MemberName", mResponse.getResult().get(0).getMemberName());
                    // send event
                    Adjust.trackEvent(adjustEvent);
                    storeDataInPreference(mResponse);
                    Intent mIntent = new Intent(SignUpActivity.this, MainActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                    overridePendingTransition(0, 0);
                    finish();
                } else if (mResponse.getStatus() == 0 && mResponse.getResult().get(0).getUserID() == 0) {
                    // Status 0 with a user id of 0 is still saved and opens MainActivity, but
                    // without CLEAR_TOP. Because the stored user_id is 0, storeDataInPreference
                    // does not set isLogin here.
                    storeDataInPreference(mResponse);
                    startActivity(new Intent(SignUpActivity.this, MainActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                } else {
                    // Any other outcome empties the shared static post list, resets the login
                    // preferences, and still opens MainActivity.
                    MainActivity.mPostList.clear();
                    clearPreferences();
                    Intent mIntent = new Intent(SignUpActivity.this, MainActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                    overridePendingTransition(0, 0);
                    finish();
                }

            } else if (id == reqCheckUserNameCount) {
                // Parse errors in the username check are caught and only printed, leaving
                // isAlreadyExist as it was.
                try {
                    final LoginResponse resp = new Gson().fromJson(response, LoginResponse.class);
                    if (resp != null) {
                        // Status 1 means the name is free: the error is hidden and sign-up is
                        // unblocked. Any other status shows the server message under the field and
                        // blocks sign-up.
                        if (resp.getStatus() == 1) {
                            findViewById(R.id.txtErrorUserName).setVisibility(View.GONE);
                            edtUsername.setSelected(false);
                            isAlreadyExist = false;
                        } else {
                            edtUsername.setSelected(true);
                            isAlreadyExist = true;
                            findViewById(R.id.txtErrorUserName).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.txtErrorUserName)).setText(resp.getMessage());
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(int id, String message) {
        // Only failures of this screen's own requests produce a dialog, and it shows the message
        // passed in.
        if (id == reqIdSignUp || id == reqIdLogin || id == reqCheckUserNameCount) {
            Utils.showMessageDialog(this, getString(R.string.error), message);
        }
    }

    /**
     * Copies the login result into preferences, using a separate editor and apply for each key.
     * Every result field comes from entry 0 of the result list, which must not be empty.
     */
    public void storeDataInPreference(LoginResponse mResponse) {

        // Writes the stored user_name and password back unchanged.
        prefManager.edit().putString("user_name", prefManager.getString("user_name", "")).apply();
        prefManager.edit().putString("password", prefManager.getString("password", "")).apply();

        prefManager.edit().putInt("mymusic", mResponse.getResult().get(0).getMymusicStatus()).apply();
        prefManager.edit().putInt("similar_app", mResponse.getResult().get(0).getSimilarappStatus()).apply();
        prefManager.edit().putInt("user_id", mResponse.getResult().get(0).getUserID()).apply();
        prefManager.edit().putBoolean("isPost", true).apply();
        prefManager.edit().putInt("IsQa", mResponse.getIsQa()).apply();
        prefManager.edit().putString("QaType", mResponse.getQaName()).apply();
        prefManager.edit().putInt("QaName", mResponse.getQaType()).apply();
        // The nested QA info, profiles and lists are stored as JSON strings produced by Gson.
        prefManager.edit().putString("QaInfo", new Gson().toJson(mResponse.getPaymetInfoQA(), QAInfoModel.class)).apply();
        prefManager.edit().putString("ProductType_Subscription", mResponse.getProductType_Subscription()).apply();
        prefManager.edit().putString("ProductSKUID_Subscription", mResponse.getProductSKUID_Subscription()).apply();
        prefManager.edit().putString("CognitoPoolId", mResponse.getCognitoPoolId()).apply();
        prefManager.edit().putString("BucketName", mResponse.getBucketName()).apply();

        // isLogin is set to true only when the saved user_id is non-zero, and this method never
        // sets it to false.
        if (prefManager.getInt("user_id", 0) != 0) {
            prefManager.edit().putBoolean("isLogin", true).apply();
        }
        prefManager.edit().putInt("artist_user_id", mResponse.getResult().get(0).getArtistUserID()).apply();
        prefManager.edit().putInt("profile_id", mResponse.getResult().get(0).getProfileID()).apply();

        // The post count and profiles are saved, and the profiles are written as JSON.
        prefManager.edit().putInt("PostRecordCount", mResponse.getRecordCount()).apply();
        String MemberProfile = new Gson().toJson(mResponse.getMemberProfile());
        prefManager.edit().putString("MemberProfile", MemberProfile).apply();
        String ArtistProfile = new Gson().toJson(mResponse.getArtistProfile());
        prefManager.edit().putString("ArtistProfile", ArtistProfile).apply();
        //storing PostList Value
        Type PostList = new TypeToken<List<PostListModel>>() {
        }.getType();
        // The TypeToken gives Gson the generic type List<PostListModel>, so each element is
        // serialized as that model. The same pattern is used for the similar-apps list below.
        String strPostList = new Gson().toJson(mResponse.getPostList(), PostList);
        prefManager.edit().putString("PostList", strPostList).apply();

        //storing Similar Apps Value
        Type SimilarAppList = new TypeToken<List<SimilarAppsListModel>>() {
        }.getType();
        String strSimilarApp = new Gson().toJson(mResponse.getSimilarApp(), SimilarAppList);
        prefManager.edit().putString("SimilarApp", strSimilarApp).apply();
    }

    /**
     * Resets the login-related keys to zero, empty or false, and sets login_type to normal. Keys
     * such as artist_user_id, MemberProfile, PostList and the subscription settings are left
     * untouched.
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

    /**
     * method to check validations...
     *
     * @return flag
     */
    private boolean checkValidations() {
        // All checks run even after one fails, so every invalid field gets marked in a single
        // pass.
        boolean flag = true;

        // The emptiness checks use the untrimmed text, while performSignUp sends trimmed text.
        if (Utils.isEmptyString(edtName.getText().toString())) {
            flag = false;
            edtName.setSelected(true);
        } else {
            edtName.setSelected(false);
            findViewById(R.id.txtErrorName).setVisibility(View.GONE);

        }

        // A non-empty username that the server reported as taken keeps the marked state and error
        // text set by the focus check.
        if (Utils.isEmptyString(edtUsername.getText().toString())) {
            flag = false;
            edtUsername.setSelected(true);
        } else if (!isAlreadyExist) {
            edtUsername.setSelected(false);
            findViewById(R.id.txtErrorUserName).setVisibility(View.GONE);
        }

        // An empty email is only marked. A non-empty but invalid address also shows the
        // invalid-email text.
        if (Utils.isEmptyString(edtEmail.getText().toString())) {
            flag = false;
            edtEmail.setSelected(true);

        } else if (!Utils.isEmailValid(edtEmail.getText().toString())) {
            flag = false;
            findViewById(R.id.txtErrorEmail).setVisibility(View.VISIBLE);

            edtEmail.setSelected(true);
            ((TextView) findViewById(R.id.txtErrorEmail)).setText(getResources().getString(R.string.invalid_email));
        } else {
            edtEmail.setSelected(false);
            findViewById(R.id.txtErrorEmail).setVisibility(View.GONE);
        }

        if (Utils.isEmptyString(edtPassword.getText().toString())) {
            flag = false;
            edtPassword.setSelected(true);
        } else if (edtPassword.getText().toString().length() < 8) {
            // The password must have at least 8 characters: "abc1234" has 7 and fails, while
            // "abcd1234" passes.
            flag = false;
            edtPassword.setSelected(true);
            findViewById(R.id.txtErrorPassword).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txtErrorPassword)).setText(getResources().getString(R.string.enter_pswd_limit));
        } else {
            edtPassword.setSelected(false);
            findViewById(R.id.txtErrorPassword).setVisibility(View.GONE);
        }

        if (Utils.isEmptyString(edtConfirmPassword.getText().toString())) {
            flag = false;
            edtConfirmPassword.setSelected(true);

        } else if (!edtConfirmPassword.getText().toString().equals(edtPassword.getText().toString())) {
            flag = false;
            findViewById(R.id.txtErrorConfirmPassword).setVisibility(View.VISIBLE);
            edtConfirmPassword.setSelected(true);
            ((TextView) findViewById(R.id.txtErrorConfirmPassword)).setText(getResources().getString(R.string.check_confirmpswd));
        } else {
            edtConfirmPassword.setSelected(false);
            findViewById(R.id.txtErrorConfirmPassword).setVisibility(View.GONE);
        }

        // An unchecked terms box makes validation fail, but txtErrorTerms is not made visible
        // here; it is only hidden when the box is checked.
        if (!chkTermsConditions.isChecked()) {
            flag = false;
            chkTermsConditions.setChecked(false);
        } else {
            chkTermsConditions.setChecked(true);
            findViewById(R.id.txtErrorTerms).setVisibility(View.GONE);
        }

        return flag;
    }


    /**
     * After every edit, upper-cases the first character. When that changes the text, it sets the
     * new text and uses a one-shot watcher to put the cursor back where the user was typing.
     */
    public void setCapitalizeTextWatcher(final EditText editText) {

        TextWatcher tw = new TextWatcher() {
            int mStart = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records the end of the newly inserted text. For example, typing "a" into an
                // empty field gives start 0 and count 1, so mStart is 1.
                mStart = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                String sourceString = s.toString();

                String result;
                // An empty string is left as it is, so substring is never called on empty text.
                if (sourceString.length() < 1) {
                    result = sourceString;
                } else {
                    // For example, "john" becomes "J" plus "ohn", giving "John".
                    String firstUpper = sourceString.substring(0, 1).toUpperCase();
                    String tail = sourceString.substring(1);
                    result = firstUpper + tail;
                }

                // Updates only when the text would change. The setText below triggers
                // afterTextChanged again, and this check stops that repeat call from recursing.
                if (!result.equals(editText.getText().toString())) {
                    // restore the cursor position once the capitalized text is set
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // setText moves the cursor to the start, so this puts it back at
                            // mStart; the watcher then removes itself so it runs only once.
                            editText.setSelection(mStart);
                            editText.removeTextChangedListener(this);
                        }
                    });
                    // Setting the text first fires this outer watcher, which finds nothing to
                    // change. It then fires the cursor-restoring watcher added just above.
                    editText.setText(result);
                }
            }
        };
        // Added once per call, so calling this twice on one field would add two capitalizing
        // watchers.
        editText.addTextChangedListener(tw);

    }

}
