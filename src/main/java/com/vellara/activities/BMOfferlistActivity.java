/*
 * Lists a campaign's offers and lets the user take each one. onCreate builds a ListView over the
 * offers list and starts a GET request; its parseResponse turns the JSON body into offers, and
 * handleResponse either reports the failure and closes or fills the list and reports that the view
 * loaded. A tap sends the offer to a player, a survey dialog or a link, and records it in
 * openedOffer. Surveys and links finish through complete, and player results come back through
 * onActivityResult. The preference key built by key() is the shared "done" flag that both row
 * drawing and completion read.
 */
package com.vellara.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellara.framework.basehandler.HandlerInf;
import com.vellara.framework.basehandler.RequestBaseHandler;
import com.vellara.framework.dto.ERROR_TYPE;
import com.vellara.framework.dto.OperationResult;
import com.vellara.handler.BusinessRules;
import com.vellara.util.NetworkUtils;
import com.vellara.util.Util;
import com.vellara.videotracker.BoomVideoResourceManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The offer list: the offers of the campaign's server (fetched with vpid, boomguid and the
 * frequency cap "fre"), each with its reward. A video offer plays in the YouTube or plain player;
 * a survey asks its question; any other offer opens its address. The first time an offer is done
 * its points are reported, and it is remembered as availed. The setting vellara.offerlist.url
 * names another offer server.
 */
public class BMOfferlistActivity extends Activity implements HandlerInf, AdapterView.OnItemClickListener {

    /**
     * Request code that onActivityResult matches before it treats a returned intent as a player's
     * answer.
     */
    private static final int PLAYER_REQUEST = 300;

    /**
     * Campaign rules from the launching intent. Its VPID and values feed the offer-list request,
     * and it is the payload of the loaded and closed reports.
     */
    private BusinessRules rules;
    /**
     * Backing list of the adapter. It is empty until handleResponse adds the fetched offers, so no
     * rows show before the request succeeds.
     */
    private final ArrayList<BusinessRules> offers = new ArrayList<>();
    private ArrayAdapter<BusinessRules> adapter;
    /**
     * Offer tapped last. The player's result intent does not name an offer, so onActivityResult
     * credits this one.
     */
    private BusinessRules openedOffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rules = (BusinessRules) getIntent().getSerializableExtra("BUSINESSRULES");

        // simple_list_item_2 supplies text1 and text2. getView overwrites both, so the default
        // toString text of an offer never shows.
        adapter = new ArrayAdapter<BusinessRules>(this, android.R.layout.simple_list_item_2, android.R.id.text1, offers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // The second line reads, for example, "+50 coins (done)" for an availed offer of
                // value 50 in coins; a null currency gives "+50 " with nothing after it.
                BusinessRules offer = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(title(offer));
                ((TextView) row.findViewById(android.R.id.text2)).setText("+" + offer.getValue() + " "
                        + (offer.getCurrency() == null ? "" : offer.getCurrency())
                        + (Util.isOfferAlreadyAvailed(getContext(), key(offer)) ? " (done)" : ""));
                return row;
            }
        };
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);

        // parseResponse stores the parsed list as the result, or marks a null or empty list as a
        // NO_FILL error so that handleResponse closes the screen.
        RequestBaseHandler request = new RequestBaseHandler(this,
                System.getProperty("vellara.offerlist.url", "https://apps.videoads.example/MobileWS/GetOfferList?"),
                RequestBaseHandler.HTTP_METHOD.GET) {
            @Override
            protected void parseResponse(String response) {
                List<BusinessRules> list = new Gson().fromJson(response, new TypeToken<List<BusinessRules>>() {
                }.getType());
                if (list == null || list.isEmpty()) {
                    mOperationResult.setOperationalCode(OperationResult.ERROR);
                    mOperationResult.setErrorInfo(ERROR_TYPE.NO_FILL);
                    mOperationResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_FAILED);
                } else {
                    mOperationResult.setResult(list);
                }
            }
        };
        // The parameters come from the intent's "guid" extra, the campaign's VPID and the rules
        // themselves.
        request.setRequestParameter(NetworkUtils.getOfferListBaseNameValuePairs(getIntent().getStringExtra("guid"), rules.getVPID(), rules));
        // The answer arrives in handleResponse because this activity was passed as the request's
        // HandlerInf.
        request.execute();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleResponse(OperationResult opResult) {
        // AD_FAILED and INTERNAL_ERROR are filled in only when no message was set, so the NO_FILL
        // set by parseResponse is kept. The failure is then reported and the screen closes.
        if (opResult.getOperationalCode() != OperationResult.SUCCESS || opResult.getResult() == null) {
            if (opResult.getResultMessages() == null) {
                opResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_FAILED);
                opResult.setErrorInfo(ERROR_TYPE.INTERNAL_ERROR);
            }
            BoomVideoResourceManager.getInstance().triggerVideoTrackEvent(opResult);
            finish();
            return;
        }
        // The cast holds because on success parseResponse stores the list parsed as
        // List<BusinessRules>.
        offers.addAll((List<BusinessRules>) opResult.getResult());
        adapter.notifyDataSetChanged();
        report(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_VIEW_LOADED, rules);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final BusinessRules offer = offers.get(position);
        // Whether the offer was already availed is read before anything opens and is passed on to
        // both players.
        boolean availed = Util.isOfferAlreadyAvailed(this, key(offer));
        // Set before dispatching, so that a later player result can be credited to this offer.
        openedOffer = offer;
        if (offer.getCampaignType() == BusinessRules.CAMPAIGN_TYPE.YOUTUBE) {
            Util.showVideoPlayerYT(this, offer, true, availed);
        } else if (offer.getCampaignType() == BusinessRules.CAMPAIGN_TYPE.NON_YOUTUBE) {
            Util.showVideoPlayerNonYT(this, offer, availed);
        } else if (offer.getCampaignType() == BusinessRules.CAMPAIGN_TYPE.SURVEY) {
            // A null answer list becomes an empty dialog list. Tapping any answer completes the
            // offer, and which answer was chosen is not kept.
            final List<String> answers = offer.getBrandLiftAnswers() == null ? new ArrayList<String>() : offer.getBrandLiftAnswers();
            new AlertDialog.Builder(this)
                    .setTitle(offer.getBrandLiftQuestion())
                    .setItems(answers.toArray(new String[0]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            complete(offer);
                        }
                    })
                    .show();
        } else {
            // The Android address is preferred; when it is null or empty, the website address is
            // used.
            String link = TextUtils.isEmpty(offer.getNonVideoCampaign_AndroidUrl())
                    ? offer.getNonVideoCampaign_WebSiteUrl() : offer.getNonVideoCampaign_AndroidUrl();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            // The offer counts as done as soon as its link is opened.
            complete(offer);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extra defaults to false and null data is skipped, so a player closed without a
        // reward credits nothing. This path only stores the done flag; it sends no points event as
        // complete does.
        if (requestCode == PLAYER_REQUEST && data != null && data.getBooleanExtra("isRewardGiven", false)) {
            Util.saveInPrefs(this, key(openedOffer), "1");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An offer done for the first time is remembered and its points reported.
     */
    private void complete(BusinessRules offer) {
        // The stored flag makes the points report happen once per key, also across visits to this
        // screen, as long as the flag stays saved.
        if (!Util.isOfferAlreadyAvailed(this, key(offer))) {
            Util.saveInPrefs(this, key(offer), "1");
            OperationResult result = new OperationResult();
            result.setResult(offer);
            result.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.POINTS_REVEALED);
            result.setPoints(offer.getValue());
            BoomVideoResourceManager.getInstance().triggerVideoTrackEvent(result);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // The closed event is sent before finish ends the screen.
        report(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_VIEW_CLOSED, rules);
        finish();
    }

    private static String key(BusinessRules offer) {
        // A GUID of "abc" gives "offer_abc"; with an empty GUID and id 12 the key is "offer_12".
        // Offers with the same GUID share one done flag.
        return "offer_" + (TextUtils.isEmpty(offer.getGameCampaignGUID()) ? offer.getId() : offer.getGameCampaignGUID());
    }

    private static String title(BusinessRules offer) {
        // The non-video name is shown when it is set; otherwise the offer's title is used.
        return TextUtils.isEmpty(offer.getNonVideoCampaign_Name()) ? offer.getTitle() : offer.getNonVideoCampaign_Name();
    }

    /**
     * The payload is always the campaign rules, not a single offer.
     */
    private static void report(OperationResult.OPERATIONAL_RESULT_MESSAGES message, BusinessRules rules) {
        OperationResult result = new OperationResult();
        result.setResult(rules);
        result.setResultMessages(message);
        BoomVideoResourceManager.getInstance().triggerVideoTrackEvent(result);
    }
}
