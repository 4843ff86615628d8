// Stand-in for the Facebook SDK's log-in: instead of Facebook's screen, a dialog on the device
// asks for the account's name and e-mail; Continue logs in (the account's id follows from the
// e-mail), Cancel cancels. No Facebook service is reached.
package com.facebook.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * callbackManager is ignored here, whereas Facebook registers the callback with it and
     * delivers results through its onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> loginCallback) {
        callback = loginCallback;
    }

    public void logInWithReadPermissions(android.support.v4.app.Fragment fragment, Collection<String> permissions) {
        logInWithReadPermissions(fragment.getActivity(), permissions);
    }

    /**
     * permissions is ignored here, unlike Facebook, whose log-in asks the user to grant each
     * permission.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final EditText name = new EditText(activity);
        name.setHint("Name");
        final EditText email = new EditText(activity);
        email.setHint("E-mail");
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(name);
        form.addView(email);
        new AlertDialog.Builder(activity)
                .setTitle("Log in with Facebook")
                .setView(form)
                .setCancelable(false)
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String mail = email.getText().toString().trim();
                        String id = String.valueOf(Math.abs((long) mail.toLowerCase().hashCode()));
                        callback.onSuccess(new LoginResult(new AccessToken(id, name.getText().toString().trim(), mail)));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
