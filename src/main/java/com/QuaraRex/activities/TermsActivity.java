/*
 * Shows either the terms text or the privacy policy text, rendered from HTML asset files. The
 * "from" extra decides: "TERMS" (in any case) loads the terms file and logs one tracking event,
 * and any other non-empty value loads the policy file with another event. With no value the screen
 * stays empty. loadHtml reads the asset on a background thread and sets the text on the UI thread.
 * While the screen is in front, "global" push messages are shown in a dialog.
 */
package com.QuaraRex.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.QuaraRex.GCMPushReceiver;
import com.QuaraRex.R;
import com.QuaraRex.base.BaseAppCompatActivity;
import com.QuaraRex.logger.Logger;
import com.QuaraRex.utils.Utils;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TermsActivity extends BaseAppCompatActivity {

    public static final String TAG = TermsActivity.class.getSimpleName();
    public static final String FROM = "from";
    /**
     * Stays null when the intent carries no extras.
     */
    private String mFrom;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mFrom = bundle.getString(FROM);
        }
        // A null or empty value skips the title, the tracking event and the loading.
        if (!Utils.isEmptyString(mFrom)) {
            if (mFrom.equalsIgnoreCase("TERMS")) {
                initActionBar(getString(R.string.terms));
                AdjustEvent event = new AdjustEvent("vrhsx4"); // Create event token
                event.addCallbackParameter("DeviceType", "Android");
                Adjust.trackEvent(event);

                loadHtml("terms_and_conditions.html");
            } else {
                initActionBar(getString(R.string.policy));
                AdjustEvent event = new AdjustEvent("oqu5j4"); // Create event token
                event.addCallbackParameter("DeviceType", "Android");
                Adjust.trackEvent(event);

                loadHtml("privacy_policy.html");
            }
        }

    }

    /**
     * The progress dialog is shown here and dismissed on both the success path and the failure
     * path.
     */
    private void loadHtml(final String fileName) {

        showProgressDialog();
        new Thread(new Runnable() {
            public void run() {
                try {
                    final StringBuilder buf = new StringBuilder();
                    // Asset paths are relative to the "files/" folder.
                    InputStream is = getAssets().open("files/" + fileName);
                    BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    String str;
                    // Lines are joined with no separator, so the layout comes only from the HTML
                    // tags.
                    while ((str = in.readLine()) != null) {
                        buf.append(str);
                    }
                    in.close();
                    is.close();
                    // Views may be changed only on the UI thread, so the parsed text is posted
                    // there.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ((TextView) findViewById(R.id.txtContent)).setText(Html.fromHtml(buf.toString()));
                            dismissProgressDialog();
                        }
                    });

                } catch (Exception e) {
                    // On a read failure the progress dialog is closed and the text stays empty.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    });
                }

            }
        }).start();
    }

    private BroadcastReceiver gcmPushReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                String message = intent.getStringExtra("message");
                String title = intent.getStringExtra("title");
                // Only "global" pushes are shown; a missing type extra throws, and the throw is
                // caught and logged.
                if (intent.getStringExtra("NotificationType").equalsIgnoreCase("global")) {
                    displayPushMessage(title, message);
                    // Stops lower-priority receivers from also handling this ordered broadcast.
                    abortBroadcast();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TermsActivity.TAG, "BroadcastReceiver : " + e.toString());
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        // Priority 1000 puts this receiver ahead of lower-priority receivers of the push action.
        filter.setPriority(1000);

        filter.addAction("com.boom.BrooklynTank.GCM_PUSH");
        // Only senders that hold GCMPushReceiver.PERMISSION can deliver to this receiver.
        this.registerReceiver(gcmPushReceiver, filter, GCMPushReceiver.PERMISSION, null);

    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Throws if the receiver is not registered; the exception is caught and printed.
            unregisterReceiver(gcmPushReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void displayPushMessage(final String title, final String message) {
        // An empty or null message shows no dialog.
        if (!Utils.isEmptyString(message)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    TermsActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.dismiss,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }
}
