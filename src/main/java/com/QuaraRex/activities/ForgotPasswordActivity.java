/*
 * Sends the trimmed user name in a POST to user/forgotpassword through the shared NetworkManager
 * and reports the server's reply in a dialog. The activity is a NetworkManager listener only
 * between onStart and onStop, and onSuccess and onError act only on the request id saved by the
 * latest submit. A reply with status 1 shows its message in a dialog that cannot be cancelled, and
 * its OK button finishes the screen. Any other status shows the message and leaves the screen open
 * for another try.
 */
package com.QuaraRex.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.QuaraRex.R;
import com.QuaraRex.base.BaseAppCompatActivity;
import com.QuaraRex.model.Response;
import com.QuaraRex.network.NetworkManager;
import com.QuaraRex.network.RequestListener;
import com.QuaraRex.network.RequestMethod;
import com.QuaraRex.request.RequestBuilder;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.Utils;
import com.google.gson.Gson;

/**
 * Asks the server to mail the password of a user name; a sent mail closes the screen once its
 * message is read.
 */
public class ForgotPasswordActivity extends BaseAppCompatActivity implements View.OnClickListener, RequestListener {

    /**
     * Passed to addRequest as the tag of each request this screen sends.
     */
    public static final String TAG = ForgotPasswordActivity.class.getSimpleName();

    private EditText edtUsername;
    private NetworkManager networkManager;
    private SharedPreferences prefManager;
    /**
     * Id of the latest submit, compared in onSuccess and onError; it stays -1 until the first
     * valid tap.
     */
    private int reqIdForgotPassword = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initActionBar(getString(R.string.forgotpassword));
        // Read for language_param, which falls back to "english" when the preference is missing.
        prefManager = PrefManager.getInstance(this).getPrefs();
        networkManager = NetworkManager.getInstance();
        edtUsername = (EditText) findViewById(R.id.edtUserName);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with removeListeners in onStop, so replies are handled only while the screen is
        // started.
        networkManager.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        networkManager.removeListeners(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed first, so input made only of spaces counts as empty and shows the error label
        // instead of sending.
        String userName = edtUsername.getText().toString().trim();
        if (Utils.isEmptyString(userName)) {
            findViewById(R.id.txtErrorUserName).setVisibility(View.VISIBLE);
            return;
        }
        // Hides the label that an earlier empty submit may have left visible.
        findViewById(R.id.txtErrorUserName).setVisibility(View.GONE);
        networkManager.isProgressVisible(true);
        // Each valid tap sends a new request and overwrites the saved id, so only the reply to the
        // newest tap is acted on.
        reqIdForgotPassword = networkManager.addRequest(RequestBuilder.getForgotPasswordRequest(3, userName, 85,
                prefManager.getString("language_param", "english"), getString(R.string.app_name)),
                this, TAG, RequestMethod.POST, "user/forgotpassword");
    }

    @Override
    public void onSuccess(int id, String response) {
        // Replies to other screens' requests reach this listener too and are skipped, as is an
        // empty body, with no dialog.
        if (id != reqIdForgotPassword || Utils.isEmptyString(response)) {
            return;
        }
        Response mResponse = new Gson().fromJson(response, Response.class);
        if (mResponse.getStatus() == 1) {
            // The dialog cannot be cancelled, so OK is the only way out, and it finishes the
            // activity.
            new AlertDialog.Builder(this)
                    .setMessage(mResponse.getMessage())
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        } else {
            // Any status other than 1 shows the server's message with an empty title.
            Utils.showMessageDialog(this, "", mResponse.getMessage());
        }
    }

    @Override
    public void onError(int id, String message) {
        // Only an error for this screen's own request shows a dialog.
        if (id == reqIdForgotPassword) {
            Utils.showMessageDialog(this, getString(R.string.error), message);
        }
    }
}
