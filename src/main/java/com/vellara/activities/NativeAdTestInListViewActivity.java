/*
 * Test screen that gathers the loaded native ad views of BoomAds and then Facebook into one list.
 * A two-type ArrayAdapter shows plain "Item n" rows and puts ad views in every third slot while
 * ads remain. Each ad view is shown in one slot only, and it is taken off any other parent before
 * it is returned.
 */
package com.vellara.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vellara.R;
import com.vellara.customview.BMNativeAdBaseView;
import com.vellara.mediation.AdNetworksManager;

import java.util.ArrayList;

/**
 * Test screen: the native ads loaded so far (Boom and Facebook), each once, in a list between
 * plain rows, every third row an ad.
 */
public class NativeAdTestInListViewActivity extends Activity {

    /**
     * Thirty text rows; an ad slot shows the ad in place of that row's text.
     */
    private static final int ROWS = 30;
    private static final int AD_EVERY = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nativead_testinlistview_activity);

        final ArrayList<BMNativeAdBaseView> ads = new ArrayList<>();
        // The order of this array sets the order of the ads: BoomAds first, then Facebook.
        for (AdNetworksManager.AdNetworkType type : new AdNetworksManager.AdNetworkType[]{
                AdNetworksManager.AdNetworkType.BoomAds, AdNetworksManager.AdNetworkType.Facebook}) {
            ArrayList<BMNativeAdBaseView> loaded = AdNetworksManager.getInstance().getLoadedNativeAdList(type);
            if (loaded != null) {
                ads.addAll(loaded);
            }
        }

        ArrayList<String> rows = new ArrayList<>();
        for (int i = 1; i <= ROWS; i++) {
            rows.add("Item " + i);
        }
        ListView listView = (ListView) findViewById(R.id.idNativeAdListViewTest);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows) {
            @Override
            public int getViewTypeCount() {
                // Two view types keep the ListView from handing an ad view to super.getView as a
                // convertView for a text row.
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                return isAd(position) ? 1 : 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (!isAd(position)) {
                    return super.getView(position, convertView, parent);
                }
                // Slot 5 shows ads.get(1) because 5 / 3 = 1, so each ad belongs to exactly one
                // slot.
                BMNativeAdBaseView ad = ads.get(position / AD_EVERY);
                // A view can have only one parent, so an ad still attached to another parent is
                // removed from it first.
                if (ad.getParent() != null && ad.getParent() != parent) {
                    ((ViewGroup) ad.getParent()).removeView(ad);
                }
                return ad;
            }

            private boolean isAd(int position) {
                // With two ads, positions 2 and 5 are ads, and position 8 shows "Item 9" because 8
                // / 3 = 2 is not below the ad count of 2.
                return position % AD_EVERY == AD_EVERY - 1 && position / AD_EVERY < ads.size();
            }
        });
    }
}
