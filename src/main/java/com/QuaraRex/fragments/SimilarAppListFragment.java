/*
 * Shows a list of related apps stored as JSON in preferences and opens an app's Android link when
 * its row is tapped. onCreate records an analytics event through Adjust and loads the preferences,
 * which initView then reads from onCreateView to fill the RecyclerView. A second event is recorded
 * only when the stored list has rows; an empty or missing list shows the no-data text instead.
 */
package com.QuaraRex.fragments;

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

import com.QuaraRex.R;
import com.QuaraRex.adapter.DividerItemDecoration;
import com.QuaraRex.adapter.SimilarAppsListAdapter;
import com.QuaraRex.logger.Logger;
import com.QuaraRex.model.SimilarAppsListModel;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.Utils;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class SimilarAppListFragment extends Fragment {

    public final static String TAG = SimilarAppListFragment.class.getSimpleName();

    private View mRootView;

    private SharedPreferences prefManager = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdjustEvent event = new AdjustEvent("OPEN_SIMILAR_APPS_EVENT_TOKEN");
        event.addCallbackParameter("DeviceType", "Android");
        Adjust.trackEvent(event);

        // Must be set here, before onCreateView runs initView, which reads it.
        prefManager = PrefManager.getInstance(getActivity()).getPrefs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_similarapps, container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.similarapps);
    }

    private void initView() {

        RecyclerView rvSimilarApps = (RecyclerView) mRootView.findViewById(R.id.lstSimilarapps);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(
                getActivity(), LinearLayoutManager.VERTICAL);
        rvSimilarApps.addItemDecoration(itemDecoration);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rvSimilarApps.setLayoutManager(llm);

        // Gson returns null for the empty default, so a missing preference falls through to the
        // no-data text; the TypeToken lets Gson build SimilarAppsListModel elements rather than
        // generic maps.
        final ArrayList<SimilarAppsListModel> mSimilarAppsList = new Gson().fromJson(prefManager.getString("SimilarApp", ""),
                new TypeToken<List<SimilarAppsListModel>>() {
                }.getType());
        if (mSimilarAppsList != null && mSimilarAppsList.size() > 0) {
            AdjustEvent event = new AdjustEvent("SIMILAR_APPS_EVENT_TOKEN");
            event.addCallbackParameter("DeviceType", "Android");
            Adjust.trackEvent(event);

            SimilarAppsListAdapter adapter = new SimilarAppsListAdapter(mSimilarAppsList);
            rvSimilarApps.setAdapter(adapter);
            rvSimilarApps.setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.GONE);

            // The click handler indexes the same final list the adapter shows, so positions match.
            adapter.SetOnItemClickListener(new SimilarAppsListAdapter.OnItemClickListner() {

                @Override
                public void onItemClick(View v, int position) {

                    if (!Utils.isEmptyString(mSimilarAppsList.get(position).getAndroidUrl())) {

                        String url = mSimilarAppsList.get(position).getAndroidUrl();
                        if (!url.startsWith("https://") && !url.startsWith("http://"))
                            url = "http://" + url;

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            });
        } else {
            rvSimilarApps.setVisibility(View.GONE);
            mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.VISIBLE);
        }

        Logger.e(TAG, "similarApp: " + prefManager.getString("SimilarApp", ""));
    }
}
