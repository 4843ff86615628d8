/*
 * Keeps a list of comments in step with local broadcasts named receivedCommentsUpdate, each
 * carrying social data under keyBMNativeAdSocialData. The receiver is registered as soon as the
 * view is built, unregistered on detach and registered again on attach. Every message refills a
 * CommentsAdapter that is created on the first update.
 */
package com.vellara.nativead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.vellara.nativead.models.NativeAdComment;
import com.vellara.nativead.models.NativeAdSocialData;

import java.util.List;

public class NativeAdCommentsView extends ListView {

    private CommentsAdapter commentsAdapter;
    private BroadcastReceiver updateCommentsReceiver;

    public NativeAdCommentsView(Context context) {

        super(context);
        commonConstructor(context);

    }

    /**
     * Called from the constructor, so the view listens even before it is attached, and a broadcast
     * sent right after construction still reaches it.
     */
    public void commonConstructor(Context context) {

        //receive comments update
        updateCommentsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                NativeAdSocialData socialData = (NativeAdSocialData) intent.getSerializableExtra("keyBMNativeAdSocialData");
                updateComments(socialData);
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(updateCommentsReceiver,
                new IntentFilter("receivedCommentsUpdate"));


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listens again after a detach; it goes first so that it is never registered twice.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateCommentsReceiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateCommentsReceiver,
                new IntentFilter("receivedCommentsUpdate"));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Out of its window the view stops listening, so the broadcast manager lets it go.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateCommentsReceiver);
        super.onDetachedFromWindow();
    }


    /**
     * The adapter is made and set only on the first update, so until a broadcast arrives the list
     * has no adapter. Old items are cleared first, so a null comment list leaves the list empty.
     */
    private void updateComments(NativeAdSocialData socialData) {

        List<NativeAdComment> commentList = socialData.getComments().getComments();

        if (commentsAdapter == null) {
            commentsAdapter = new CommentsAdapter(getContext());
            setAdapter(commentsAdapter);
        }

        if (!commentsAdapter.isEmpty()) {
            commentsAdapter.clear();
        }

        if (commentList != null) {
            commentsAdapter.addAll(commentList);
        }
    }

}
