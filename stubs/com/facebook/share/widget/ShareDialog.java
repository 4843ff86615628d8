// Stand-in for the Facebook SDK's share dialog: asks on this device whether to post the link,
// and reports the answer; nothing is posted anywhere.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {

    private final Activity activity;
    private android.support.v4.app.Fragment fragment;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public ShareDialog(android.support.v4.app.Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /**
     * Always true here; the SDK checks whether some dialog can handle that content type.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    /**
     * The CallbackManager is ignored here; the answer comes straight from this dialog's buttons,
     * not through onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        new AlertDialog.Builder(activity != null ? activity : fragment.getActivity())
                .setTitle("Share on Facebook")
                .setMessage(String.valueOf(content.getContentUrl()))
                .setPositiveButton("Post", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onSuccess(new Sharer.Result());
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .show();
    }
}
