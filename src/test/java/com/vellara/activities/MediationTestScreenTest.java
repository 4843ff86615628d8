/*
 * Drives the mediation test screen under Robolectric. setUp initialises the SDK on a blank
 * activity, asks the manager for the test UI, and builds the screen from the intent that request
 * started. Each test finds widgets by their visible text, clicks them, and waits on the main
 * looper with the TestServer helpers until the expected views or log lines appear. tearDown stops
 * the SDK support after every test.
 */
package com.vellara.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vellara.SdkTestSupport;
import com.vellara.TestServer;
import com.vellara.mediation.AdNetworksManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediationTestScreenTest {

    private SdkTestSupport sdk;
    private MediationTest screen;

    @Before
    public void setUp() throws Exception {
        sdk = new SdkTestSupport();
        // The SDK is initialised before the test UI is asked for; the first test then expects the
        // SDK checkboxes to be ticked.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.initialize(app, "YOUR_BOOM_APP_ID", "YOUR_BOOM_SHORT_KEY");
        AdNetworksManager.getInstance().showMediationTestUI(app);
        // Under Robolectric the call only records the started intent, so the screen is built by
        // hand from that intent to receive its extras.
        Intent started = shadowOf(app).getNextStartedActivity();
        screen = (MediationTest) Robolectric.buildActivity(MediationTest.class, started).setup().get();
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    private View find(String text) {
        // Searches the whole window and gives null when no view shows the text, which is how the
        // tests assert that a button is absent.
        return SdkTestSupport.find(screen.getWindow().getDecorView(), text);
    }

    private String log() {
        // The log box is found as the last EditText among the siblings of the "LOG" label; if
        // there is none, the final line throws a NullPointerException.
        EditText log = null;
        ViewGroup layout = (ViewGroup) find("LOG").getParent();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof EditText) {
                log = (EditText) layout.getChildAt(i);
            }
        }
        return log.getText().toString();
    }

    @Test
    public void theScreenListsTheSdksAndTestsANetworksFormats() throws Exception {
        // A ticked box marks a listed SDK; networks left out must have no "Test" button at all.
        assertTrue(((CheckBox) find("Ad Colony")).isChecked());
        assertTrue(((CheckBox) find("Rubicon")).isChecked());
        assertEquals(null, find("Test MoPub"));
        assertEquals(null, find("Test Millennial Media"));

        // Each format opens an ad that must be closed before the next one; settle then runs the
        // looper twenty times, 10 ms apart, so posted callbacks write to the log.
        find("Test AdColony").performClick();
        assertEquals("AdColony", ((TextView) find("AdColony")).getText().toString());
        assertTrue(((CheckBox) find("Credential Status")).isChecked());
        find("Interstitial").performClick();
        SdkTestSupport.click(screen, "Close");
        find("Incentivized").performClick();
        SdkTestSupport.click(screen, "Close");
        TestServer.settle();
        assertTrue(log().contains("onAdColonyAdStarted"));
        assertTrue(log().contains("onAdColonyV4VCReward"));
    }

    @Test
    public void boomNativeAdsShowOnTheScreenAndInTheListViewTest() throws Exception {
        // The two loads run in turn, each waiting for a different title, because the server hands
        // out the image offer first and the video campaign second.
        find("Test Boom Ads").performClick();
        find("Load Native Ad").performClick();
        TestServer.waitUntil(() -> find("Quara Rex tour shirt") != null);
        find("Load Native Ad").performClick();
        TestServer.waitUntil(() -> find("New single out now") != null);
        assertTrue(find("Quara Rex tour shirt") != null && find("New single out now") != null);

        find("Test In ListView").performClick();
        // Row 2 of the list is expected to be a native ad view, while row 3 still shows the plain
        // text "Item 4".
        NativeAdTestInListViewActivity test = Robolectric.buildActivity(NativeAdTestInListViewActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView list = (ListView) test.findViewById(com.vellara.R.id.idNativeAdListViewTest);

        assertTrue(list.getAdapter().getView(2, null, list) instanceof com.vellara.customview.BMNativeAdView1);
        assertEquals("Item 4", ((TextView) list.getAdapter().getView(3, null, list)).getText().toString());
    }

    @Test
    public void rubiconsInterstitialAndBannerShowOnTheScreen() throws Exception {
        find("Test Rubicon").performClick();
        find("Interstitial").performClick();
        // waitUntil polls for at most ten seconds; the interstitial must report didDisplayAd
        // before its Close button is clicked.
        TestServer.waitUntil(() -> log().contains("didDisplayAd"));
        SdkTestSupport.click(screen, "Close");

        find("Banner").performClick();
        TestServer.waitUntil(() -> find("Rubicon ad") != null);
        find("Remove Banner").performClick();
        // The check follows the click with no wait, so removing the banner has to take effect at
        // once.
        assertEquals(null, find("Rubicon ad"));
    }
}
