/*
 * Parses the ad on a pool thread, then writes the chosen media URL, the first start and complete
 * pixels and the click-through into the BusinessRules inside the shared OperationResult. It sends
 * every impression before returning to the UI thread. onPostExecute either opens
 * BMNonYoutubePlayerActivity with those same rules or reports NO_FILL through
 * BoomVideoResourceManager. The OperationResult is written in the background and read afterwards
 * on the UI thread. chooseMediaFile is a static choice that touches no state.
 */
package com.vellara.vast;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.vellara.activities.BMNonYoutubePlayerActivity;
import com.vellara.framework.dto.ERROR_TYPE;
import com.vellara.framework.dto.OperationResult;
import com.vellara.framework.network.NetworkConnector;
import com.vellara.handler.BusinessRules;
import com.vellara.vast.model.AdMediaFile;
import com.vellara.vast.model.LinearAdDetails;
import com.vellara.vast.model.VASTModel;
import com.vellara.videotracker.BoomVideoResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the VAST ad of a preroll campaign: reads its document, picks the media file that suits
 * this screen, sends the impressions and opens the plain video player, which sends the start and
 * complete tracking and leads to the click-through address.
 */
public class VASTManager {

    /**
     * Types are trimmed and lower-cased before the lookup, so " Video/MP4" matches, while
     * "application/x-mpegURL" never does.
     */
    private static final List<String> PLAYABLE_TYPES = Arrays.asList("video/mp4", "video/3gpp", "video/webm");

    private final Activity activity;
    private final OperationResult operationResult;

    public VASTManager(Activity activity, OperationResult operationResult) {
        this.activity = activity;
        this.operationResult = operationResult;
    }

    public void requestVASTAd() {
        // Runs in the background because the parser fetches wrapper documents and the impressions
        // are sent there; THREAD_POOL_EXECUTOR keeps it from waiting behind other AsyncTasks.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                VASTModel model = new VASTParser(activity, operationResult, new VASTModel()).parseVast();
                // VASTParser leaves no "inline" key when reading fails or the wrapper chain runs
                // too long; it stops at the first InLine, so there is at most one.
                List<Object> inline = model.getAdCreatives().get("inline");
                if (inline == null) {
                    return false;
                }
                // The cast holds because VASTModel.addAdCreative only accepts LinearAdDetails.
                LinearAdDetails details = (LinearAdDetails) inline.get(0);
                AdMediaFile mediaFile = chooseMediaFile(details.getAdMediaFiles(), activity.getResources().getDisplayMetrics().widthPixels);
                if (mediaFile == null) {
                    return false;
                }
                // These are the rules that go to the player below, so what is set here reaches it.
                BusinessRules rules = (BusinessRules) operationResult.getResult();
                rules.setYoutubeLink(mediaFile.getAdMediaUrl());
                // Only the first URL of each event is kept, and an event with no URLs gives null.
                rules.setTrackingPixel(first(details.getTrackingUrls("start")));
                rules.setCompletedTrackingPixel(first(details.getTrackingUrls("complete")));
                rules.setSponsorlink(details.getClickThrough());

                // Copied so that adding the wrappers' impressions leaves the inline details
                // untouched; each document in the chain counts its own impression.
                List<String> impressions = new ArrayList<>(details.getImpressions());
                List<Object> wrappers = model.getAdCreatives().get("wrapper");
                if (wrappers != null) {
                    for (Object wrapper : wrappers) {
                        impressions.addAll(((LinearAdDetails) wrapper).getImpressions());
                    }
                }
                // Sent one after another before the player opens; for example, two inline
                // impressions and one wrapper impression give three GETs.
                for (String impression : impressions) {
                    try {
                        new NetworkConnector().sendGetRequest(impression);
                    } catch (Exception e) {
                        // An impression that can't be sent doesn't stop the ad.
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean playable) {
                // False means no InLine ad or no playable file, and the tracker gets that as
                // NO_FILL with AD_FAILED.
                if (!playable) {
                    operationResult.setErrorInfo(ERROR_TYPE.NO_FILL);
                    operationResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_FAILED);
                    BoomVideoResourceManager.getInstance().triggerVideoTrackEvent(operationResult);
                    return;
                }
                Intent intent = new Intent(activity, BMNonYoutubePlayerActivity.class);
                intent.putExtra("BUSINESSRULES", (BusinessRules) operationResult.getResult());
                // A preroll, so it is never a reward.
                intent.putExtra("IS_REWARD", false);
                activity.startActivity(intent);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Among the files that Android can play, the one whose width is nearest the screen's; null
     * when none can be played.
     */
    public static AdMediaFile chooseMediaFile(List<AdMediaFile> mediaFiles, int screenWidth) {
        // For example, with a screen 1080 wide and files mp4/640, webm/1280 and flv/1080, the flv
        // is skipped, 440 beats nothing, then 200 beats 440, so webm/1280 is chosen; with a strict
        // < an equal distance keeps the earlier file.
        AdMediaFile chosen = null;
        for (AdMediaFile file : mediaFiles) {
            if (PLAYABLE_TYPES.contains(file.getType().trim().toLowerCase())
                    && (chosen == null || Math.abs(file.getWidth() - screenWidth) < Math.abs(chosen.getWidth() - screenWidth))) {
                chosen = file;
            }
        }
        return chosen;
    }

    private static String first(List<String> urls) {
        // An empty list gives null.
        return urls.isEmpty() ? null : urls.get(0);
    }
}
