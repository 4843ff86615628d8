/*
 * Fetches the user's music list from the "user/mymusic" endpoint and shows it in a vertical list
 * with dividers. The shared NetworkManager takes the request; this fragment is registered as its
 * listener only between onStart and onStop. A response matching the stored request id is parsed
 * with Gson and bound to a new adapter. Tapping an item opens the track in the music app named by
 * package, or offers a store download through a dialog when that app is missing.
 */
package com.QuaraRex.fragments;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.QuaraRex.R;
import com.QuaraRex.adapter.DividerItemDecoration;
import com.QuaraRex.adapter.MyMusicListAdapter;
import com.QuaraRex.model.MyMusicModel;
import com.QuaraRex.model.MyMusicResponse;
import com.QuaraRex.network.NetworkManager;
import com.QuaraRex.network.RequestListener;
import com.QuaraRex.network.RequestMethod;
import com.QuaraRex.request.RequestBuilder;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.Utils;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MyMusicFragment extends Fragment implements RequestListener {

    public static final String TAG = MyMusicFragment.class.getSimpleName();
    private View mRootView;
    private RecyclerView rvMusicList;
    private SharedPreferences prefManager = null;
    private NetworkManager networkManager = null;
    /**
     * Stays -1 until the request is sent, so callbacks for other requests on the shared manager
     * are ignored.
     */
    private int reqIdMyMusic = -1;
    /**
     * One list instance backs each adapter created here; it is refilled in place on each
     * successful load.
     */
    private ArrayList<MyMusicModel> mMyMusicList = new ArrayList<>();

    public MyMusicFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = PrefManager.getInstance(getActivity()).getPrefs();
        networkManager = NetworkManager.getInstance();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with removal in onStop, so callbacks reach the fragment only while it is started.
        networkManager.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        networkManager.removeListeners(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_music, container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.mymusic);
    }

    /**
     * Runs from onCreateView, so the list is fetched again each time the view is rebuilt.
     */
    private void initView() {
        rvMusicList = (RecyclerView) mRootView.findViewById(R.id.lstMusicApps);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        rvMusicList.addItemDecoration(itemDecoration);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rvMusicList.setLayoutManager(llm);
        getMyMusicList();
    }

    public void getMyMusicList() {
        networkManager.isProgressVisible(true);
        // The language comes from the stored "language_param" value and falls back to "english"
        // when none is saved.
        reqIdMyMusic = networkManager.addRequest(RequestBuilder.getMyMusicRequest(85, 0, prefManager.getString("language_param", "english")), getActivity(), TAG,
                RequestMethod.POST, "user/mymusic");
    }

    @Override
    public void onSuccess(int id, String response) {
        try {
            // An empty body or a different request id is ignored without any message.
            if (!Utils.isEmptyString(response) && id == reqIdMyMusic) {
                MyMusicResponse myMusicResponse = new Gson().fromJson(response, MyMusicResponse.class);
                if (myMusicResponse != null) {
                    // An empty result leaves the list and any earlier adapter as they were; only
                    // non-empty results log the event and rebind.
                    if (myMusicResponse.getResult().size() > 0) {
                        AdjustEvent event = new AdjustEvent("nfsl3h");
                        event.addCallbackParameter("DeviceType", "Android");
                        Adjust.trackEvent(event);
                        mMyMusicList.clear();
                        mMyMusicList.addAll(myMusicResponse.getResult());
                        MyMusicListAdapter adapter = new MyMusicListAdapter(mMyMusicList);
                        rvMusicList.setAdapter(adapter);
                        adapter.SetOnItemClickListener(new MyMusicListAdapter.OnListenClickListner() {
                            @Override
                            public void onListenClick(View v, int position) {
                                // Items with an empty URI do nothing when tapped.
                                if (!Utils.isEmptyString(mMyMusicList.get(position).getURI())) {
                                    if (Utils.isPackageInstalled("com.spotify.music", getActivity())) {
                                        // Builds a track URI from the item's URI and targets that
                                        // app's main activity by name, so no chooser appears.
                                        Intent spotifyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("spotify:track:" + mMyMusicList.get(position).getURI()));
                                        spotifyIntent.setComponent(new ComponentName("com.spotify.music", "com.spotify.music.MainActivity"));
                                        startActivity(spotifyIntent);
                                    } else {
                                        showSpotifyDialog();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showMessageDialog(getActivity(), getString(R.string.error), getString(R.string.generic_error));
        }
    }

    @Override
    public void onError(int id, String message) {
        // Shows the server's message only for this fragment's own request.
        if (id == reqIdMyMusic) {
            Utils.showMessageDialog(getActivity(), getString(R.string.error), message);
        }
    }
    /**
     * Modal prompt, closed only by its buttons: the positive one opens the app's store page, the
     * negative one just dismisses.
     */
    public void showSpotifyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage(R.string.spotify_not_installed_msg);
        builder.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // A failure to start the store page is only logged, so the tap then does nothing
                // visible.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.spotify.music")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }
}
