/*
 * Lists the user's purchased stickers in a grid and returns the tapped sticker to the calling
 * activity. initView posts a request to "user/stickers" for the saved profile. onSuccess flattens
 * every result's sticker images into mStickerList and binds it to a StickersListAdapter, or shows
 * a no-stickers text. A tap sets RESULT_OK with the sticker's id and image and finishes. While
 * resumed, a priority-1000 receiver shows "global" push messages in a dialog and stops their
 * broadcast.
 */
package com.QuaraRex.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.QuaraRex.GCMPushReceiver;
import com.QuaraRex.R;
import com.QuaraRex.adapter.StickersListAdapter;
import com.QuaraRex.base.BaseAppCompatActivity;
import com.QuaraRex.logger.Logger;
import com.QuaraRex.model.StickerImageModel;
import com.QuaraRex.model.StickersResponse;
import com.QuaraRex.network.NetworkManager;
import com.QuaraRex.network.RequestListener;
import com.QuaraRex.network.RequestMethod;
import com.QuaraRex.request.RequestBuilder;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class StickersListActivity extends BaseAppCompatActivity implements RequestListener, StickersListAdapter.OnItemClickListener {

    /**
     * Used as the tag for the sticker request and in log output.
     */
    public static final String TAG = CommentListActivity.class.getSimpleName();

    private NetworkManager networkManager = null ;
    private SharedPreferences prefManager = null ;

    /**
     * Id of the sticker request; replies with any other id are ignored.
     */
    private int reqIdPurchasedStickers = -1 ;

    private GridView mStickerGridView;
    public StickersListAdapter mAdapter;
    /**
     * The adapter's positions index into this list, so it must stay the list handed to the
     * adapter.
     */
    private ArrayList<StickerImageModel> mStickerList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers);
        prefManager = PrefManager.getInstance(StickersListActivity.this).getPrefs();
        networkManager = NetworkManager.getInstance();
        initActionBar(getString(R.string.stickers));
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        networkManager.addListener(StickersListActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        networkManager.removeListeners(StickersListActivity.this);
        // unregisterReceiver throws if the receiver is not registered; that exception is caught
        // and printed.
        try {
            unregisterReceiver(gcmPushReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver gcmPushReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                String message = intent.getStringExtra("message");
                String title = intent.getStringExtra("title");
                // Only "global" pushes are shown. A missing "NotificationType" extra gives null
                // here, so the call throws and the catch logs it.
                if (intent.getStringExtra("NotificationType").equalsIgnoreCase("global")) {
                    displayPushMessage(title, message);
                    // Stops lower-priority receivers from getting this ordered broadcast.
                    abortBroadcast();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(StickersListActivity.TAG, "BroadcastReceiver : " + e.toString());
            }
        }
    };

    private void initView() {
        mStickerGridView = (GridView) findViewById(R.id.lstStickersList);
        getPurchasedStickersList();
    }

    @Override
    public void onSuccess(int id, String response) {
        try {
            if (!Utils.isEmptyString(response)
                    && id == reqIdPurchasedStickers) {
                StickersResponse mStickersResponse = new Gson().fromJson(response, StickersResponse.class);
                // The list is shown only for a parsed reply with status 1 and at least one result;
                // anything else shows the no-stickers text.
                if (mStickersResponse != null && mStickersResponse.getStatus() == 1 && mStickersResponse.getResult().size() > 0) {
                    mStickerGridView.setVisibility(View.VISIBLE);
                    findViewById(R.id.txtNodatafound).setVisibility(View.GONE);

                    // Cleared before filling, so a repeated reply does not duplicate stickers.
                    mStickerList.clear();
                    for (int i = 0; i < mStickersResponse.getResult().size(); i++) {
                        // Results with no images are skipped. Example: two results holding 2 and 3
                        // images give a flat list of 5 positions, 0 to 4.
                        if (!mStickersResponse.getResult().get(i).getStickerImage().isEmpty()) {
                            for (int j = 0; j < mStickersResponse.getResult().get(i).getStickerImage().size(); j++) {
                                mStickerList.add(mStickersResponse.getResult().get(i).getStickerImage().get(j));
                            }
                        }
                    }


                    mAdapter = new StickersListAdapter(StickersListActivity.this, mStickerList, this);
                    mStickerGridView.setAdapter(mAdapter);

                } else {
                    mStickerGridView.setVisibility(View.GONE);
                    findViewById(R.id.txtNodatafound).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txtNodatafound)).setText(R.string.no_stickers);
                }
            }
        } catch (Exception e) {
            // Parse or view errors are only printed, and the screen stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int id, String message) {
        if (id == reqIdPurchasedStickers) {
            Utils.showMessageDialog(StickersListActivity.this, getString(R.string.error), message);
        }
    }

    public void getPurchasedStickersList() {
        networkManager.isProgressVisible(true);
        // Requests the stickers for the saved "profile_id", default 0, in the saved language.
        reqIdPurchasedStickers = networkManager.addRequest(RequestBuilder.getStickersListRequest(85,
                prefManager.getInt("profile_id", 0), 3, 2,
                prefManager.getString("language_param", "english")),
                StickersListActivity.this, TAG, RequestMethod.POST, "user/stickers");

    }

    //get Selected item from adapter
    @Override
    public void onItemClick(int position) {
        Intent mIntent = new Intent();
        // The caller reads the result from the "STICKER_ID" and "STICKER_IMAGE" extras.
        mIntent.putExtra("STICKER_ID", mStickerList.get(position).getStickerImageID());
        mIntent.putExtra("STICKER_IMAGE", mStickerList.get(position).getStickerImage());
        setResult(RESULT_OK, mIntent);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        // Priority 1000 runs this receiver ahead of lower-priority receivers of the same ordered
        // broadcast.
        filter.setPriority(1000);

        filter.addAction("com.boom.BrooklynTank.GCM_PUSH");
        // Only senders that hold GCMPushReceiver.PERMISSION can deliver to this receiver.
        this.registerReceiver(gcmPushReceiver, filter, GCMPushReceiver.PERMISSION, null);


    }


    private void displayPushMessage(final String title, final String message) {
        // An empty or null message shows no dialog.
        if (!Utils.isEmptyString(message)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    StickersListActivity.this);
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
