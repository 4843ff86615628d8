/*
 * Robolectric tests that check how BoomVideoResourceManager reports failed video ads. The test
 * class is itself the tracker: it keeps the last OperationResult passed to onVideoTrackEvent and
 * gives a Robolectric activity as the context. setUp points the vellara.campaigns.url property at
 * a TestServer and tearDown undoes it. show primes the server's answer, asks for an ad and waits
 * until a result or a started screen appears.
 */
package com.vellara.videotracker;

import android.app.Activity;
import android.content.Intent;

import com.vellara.TestServer;
import com.vellara.activities.BMNonYoutubePlayerActivity;
import com.vellara.activities.BMOfferlistActivity;
import com.vellara.activities.BMYouTubePlayerViewActivity;
import com.vellara.activities.InterstitialActivity;
import com.vellara.framework.dto.ERROR_TYPE;
import com.vellara.framework.dto.OperationResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoomVideoResourceManagerTest implements BoomVideoTrackerInf {

    private TestServer server;
    private Activity activity;
    private OperationResult event;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // Set before any ad is requested; tearDown clears it so later tests don't get this stopped
        // server's address.
        System.setProperty("vellara.campaigns.url", server.url("/GetCampaigns?"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("vellara.campaigns.url");
        server.stop();
    }

    @Override
    public void onVideoTrackEvent(OperationResult operationResult) {
        // JUnit builds a new instance for each test, so this starts null, and show's wait depends
        // on that.
        event = operationResult;
    }

    @Override
    public Activity getContext() {
        return activity;
    }

    /** Asks for an ad of the type with these campaign rules, and gives the screen it opens. */
    private Intent show(BoomVideoResourceManager.VIDEO_PLAYER_TYPE type, String rules) throws InterruptedException {
        // The rules are wrapped in a JSON array, so "{}" is served as "[{}]".
        server.answer("/GetCampaigns", "[" + rules + "]");
        BoomVideoResourceManager.getInstance().showVideoAds("guid-1", this, type);
        TestServer.waitUntil(() -> event != null || shadowOf(activity).peekNextStartedActivity() != null);
        // Robolectric gives null here when no activity was started, which is what the
        // unreachable-server test expects.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aCampaignWithNoVideoIsNoFill() throws Exception {
        show(BoomVideoResourceManager.VIDEO_PLAYER_TYPE.PREROLL, "{\"YoutubeId\":\"NonYoutube\",\"IsVast\":false}");

        assertEquals(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_FAILED, event.getResultMessages());
        assertEquals(ERROR_TYPE.NO_FILL, event.getErrorInfo());
    }

    @Test
    public void anUnreachableServerFailsTheAd() throws Exception {
        // Stopped before show, so the "{}" answer is registered but never served.
        server.stop();

        assertEquals(null, show(BoomVideoResourceManager.VIDEO_PLAYER_TYPE.PREROLL, "{}"));
        assertEquals(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_FAILED, event.getResultMessages());
        assertEquals(ERROR_TYPE.INTERNAL_ERROR, event.getErrorInfo());
    }
}
