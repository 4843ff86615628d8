/*
 * Checks how the splash screen logs in, from what preferences hold before launch: nothing, a name
 * and password, a Facebook id, a rejected password, no push token, or a failing backend. Each case
 * launches, lets the app run until the shell or an error dialog appears, then reads the login
 * request from the driver's log and the preferences the app wrote.
 */
package com.QuaraRex.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.QuaraRex.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash screen logs in again with what the app keeps: a stored account, a Facebook account
 * or none (a guest), then opens the main shell.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public final AppDriver driver = new AppDriver();

    /**
     * Waits only for the shell, not for its posts, since these tests look at the login alone.
     */
    private void launchUntilTheShell() {
        driver.launch();
        driver.runUntil(() -> driver.current() instanceof MainActivity);
    }

    @Test
    public void withNoAccountTheAppStartsAsGuestOnTheHomeFeed() {
        // launch returns the first activity started, which must be the splash.
        assertTrue(driver.launch() instanceof SplashActivity);

        driver.runUntil(() -> driver.current() instanceof MainActivity && !MainActivity.mPostList.isEmpty());

        assertEquals("Hello", MainActivity.mPostList.get(0).getPostTitle());
        assertEquals(0, driver.prefs().getInt("user_id", -1));
        assertFalse(driver.prefs().getBoolean("isLogin", false));
    }

    @Test
    public void aStoredAccountLogsInAgainWithThePushToken() {
        driver.prefs().edit().putString("user_name", "fan").putString("password", "password1").putInt("login_type", 1).apply();

        launchUntilTheShell();

        String login = driver.lastCall("user/login");
        assertTrue(login, login.contains("\"Username\":\"fan\""));
        // The device token sent must be the one the app stored under registrationToken.
        assertTrue(login, login.contains("\"DeviceToken\":\"" + driver.prefs().getString("registrationToken", null) + "\""));
        assertTrue(driver.prefs().getBoolean("isLogin", false));
        assertEquals("ap-northeast-1:local-pool", driver.prefs().getString("CognitoPoolId", ""));
        assertEquals("local-bucket/", driver.prefs().getString("BucketName", ""));
    }

    @Test
    public void aFacebookAccountLogsInAgainByItsFacebookId() {
        // A Facebook account is stored with empty name and password; the login then sends the
        // Facebook id as the user name with login type 2.
        driver.prefs().edit().putString("fb_id", "4242").putString("fb_email", "rex@fans.example")
                .putInt("login_type", 2).putString("user_name", "").putString("password", "").apply();

        launchUntilTheShell();

        String login = driver.lastCall("user/login");
        assertTrue(login, login.contains("\"Username\":\"4242\"") && login.contains("\"LoginType\":\"2\""));
        assertTrue(driver.prefs().getBoolean("isLogin", false));
    }

    @Test
    public void aStoredAccountThatNoLongerLogsInIsForgotten() {
        // A password the backend refuses makes the splash forget the stored account: empty name,
        // user id 0, logged out.
        driver.prefs().edit().putString("user_name", "fan").putString("password", "changed-it").putInt("user_id", 1)
                .putString("ArtistProfile", "{\"ArtistName\":\"Quara Rex\"}").apply();

        launchUntilTheShell();

        assertEquals("", driver.prefs().getString("user_name", null));
        assertEquals(0, driver.prefs().getInt("user_id", -1));
        assertFalse(driver.prefs().getBoolean("isLogin", true));
    }

    @Test
    public void withoutAPushTokenTheSplashStillLogsInAsGuest() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected network leaves sentTokenToServer false, and the login still goes out with
        // an empty user name.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        launchUntilTheShell();

        assertFalse(driver.prefs().getBoolean("sentTokenToServer", true));
        assertTrue(driver.lastCall("user/login").contains("\"Username\":\"\""));
        assertEquals(0, driver.prefs().getInt("user_id", -1));
    }

    @Test
    public void aLogInThatFailsShowsWhyOnTheSplash() {
        // With the backend stopped, the splash stays in front and shows a dialog starting with
        // Error.
        driver.backend.stop();

        driver.launch();
        driver.runUntil(() -> AppDriver.dialogText() != null);

        assertTrue(driver.current() instanceof SplashActivity);
        assertTrue(AppDriver.dialogText().startsWith("Error"));
    }

    @Test
    public void aLogInReplyWithoutTheAccountShowsWhyOnTheSplash() throws Exception {
        com.vellara.TestServer server = new com.vellara.TestServer();
        // Answers the login path with status 1 but an empty result list, and the URL setting is
        // pointed at this server before launch.
        server.answer("/api_ver2/web/user/login", "{\"Status\":1,\"Result\":[]}");
        System.setProperty(backend.BackendServer.URL_SETTING, server.url("/api_ver2/web/"));

        driver.launch();
        driver.runUntil(() -> AppDriver.dialogText() != null);
        // The server is stopped only once the dialog shows, so the reply has already been read.
        server.stop();

        assertTrue(driver.current() instanceof SplashActivity);
        assertTrue(AppDriver.dialogText().startsWith("Error"));
    }
}
