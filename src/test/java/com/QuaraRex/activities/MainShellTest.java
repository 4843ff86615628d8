/*
 * Checks the shell's tabs, its drawer rows and its push handling by launching to the home
 * fragment, then clicking views by id and waiting until the container holds the expected fragment
 * class. Push tests call GCMPushReceiver.onReceive directly and inspect the notification manager
 * and the dialog then shown; one also sends the push action as a broadcast from another installed
 * package. Logged-in cases put a user name, password and login type 1 into preferences before
 * start is called.
 */
package com.QuaraRex.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;

import com.QuaraRex.AppDriver;
import com.QuaraRex.GCMPushReceiver;
import com.QuaraRex.R;
import com.QuaraRex.fragments.ChangeLanguageFragment;
import com.QuaraRex.fragments.ExclusiveFragment;
import com.QuaraRex.fragments.HomeFragment;
import com.QuaraRex.fragments.LoginFragment;
import com.QuaraRex.fragments.QAFragment;
import com.QuaraRex.fragments.StickersFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main shell: its tabs, its drawer and what the drawer's rows do, and pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Rule
    public final AppDriver driver = new AppDriver();

    /**
     * Launches through the splash and returns the shell once it shows the home fragment.
     */
    private MainActivity start() {
        driver.launch();
        driver.runUntil(() -> driver.current() instanceof MainActivity && content() instanceof HomeFragment);
        return (MainActivity) driver.current();
    }

    private Fragment content() {
        return ((MainActivity) driver.current()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Clicks a tab or row and waits until the container holds an instance of the given fragment
     * class.
     */
    private void tap(int id, Class<? extends Fragment> screen) {
        driver.current().findViewById(id).performClick();
        driver.runUntil(() -> screen.isInstance(content()));
    }

    @Test
    public void theTabsOpenTheirScreensAndBackOnTheLastAsksToLeave() {
        MainActivity main = start();

        tap(R.id.tvEmoji, StickersFragment.class);
        assertEquals(main.getString(R.string.stickers), main.getTitle().toString());
        tap(R.id.tvPaid, ExclusiveFragment.class);
        tap(R.id.tvProfile, LoginFragment.class);
        assertEquals(main.getString(R.string.signin), main.getTitle().toString());
        tap(R.id.tvHome, HomeFragment.class);
        // After four tab visits, going home leaves one back-stack entry, and back then asks
        // whether to finish instead of popping it.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());

        main.onBackPressed();
        // The dialog text lists the message, then the button labels, one per line, no before yes.
        assertEquals(main.getString(R.string.finish_app) + "\n" + main.getString(R.string.no) + "\n" + main.getString(R.string.yes) + "\n", AppDriver.dialogText());
        AppDriver.clickInDialog(main.getString(R.string.yes));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theHomeIconOpensTheDrawerWithTheRowsOfTheAccount() {
        MainActivity main = start();

        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // The drawer slides in as its frames are drawn.
        Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Each check first draws the window once into the 480 by 800 bitmap, then asks whether the
        // menu now counts as showing.
        driver.runUntil(() -> {
            main.getWindow().getDecorView().draw(frame);
            return main.getSlidingMenu().isMenuShowing();
        });
        // A guest sees the log-in row but not log-out, together with the music row and an about
        // row whose text begins with the about string and a space.
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtLogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txtLogout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lnrMymusic).getVisibility());
        assertTrue(AppDriver.texts(main.findViewById(R.id.txtAboutMe)).startsWith(main.getString(R.string.about) + " "));
    }

    @Test
    public void loggingOutForgetsTheAccountAndGoesHome() {
        driver.prefs().edit().putString("user_name", "fan").putString("password", "password1").putInt("login_type", 1).apply();
        MainActivity main = start();
        assertTrue(driver.prefs().getBoolean("isLogin", false));

        // Log-out is confirmed with the logout button; afterwards the stored name is empty, the
        // profile id 0 and the log-in row shown again.
        main.findViewById(R.id.txtLogout).performClick();
        AppDriver.clickInDialog(main.getString(R.string.logout));
        driver.runUntil(() -> content() instanceof HomeFragment);

        assertFalse(driver.prefs().getBoolean("isLogin", true));
        assertEquals("", driver.prefs().getString("user_name", null));
        assertEquals(0, driver.prefs().getInt("profile_id", -1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtLogin).getVisibility());
    }

    @Test
    public void invitingFriendsSharesTheAppsStoreLink() {
        MainActivity main = start();

        main.findViewById(R.id.txtInvite).performClick();

        // The invite starts a chooser; its wrapped intent is a send intent with the app name as
        // subject and text containing the click-here string.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(main.getString(R.string.click_here)));
    }

    @Test
    public void changingTheLanguageRestartsTheShellAndIsSentWithTheNextRequest() {
        MainActivity main = start();
        main.findViewById(R.id.txtChangeLanguage).performClick();
        driver.runUntil(() -> content() instanceof ChangeLanguageFragment);

        ((RadioButton) main.findViewById(R.id.rbSpanish)).setChecked(true);
        // Confirming Spanish finishes this shell and starts a new one, so the wait requires a
        // different MainActivity on the home fragment.
        AppDriver.clickInDialog(main.getString(R.string.yes));
        driver.runUntil(() -> driver.current() != main && driver.current() instanceof MainActivity && content() instanceof HomeFragment);

        assertTrue(main.isFinishing());
        assertEquals("es", driver.prefs().getString("language", ""));
        assertEquals("es", Locale.getDefault().getLanguage());
        // The new language reaches requests: the next feed request carries Language spanish.
        assertTrue(driver.lastCall("user/postlist").contains("\"Language\":\"spanish\""));
    }

    @Test
    public void aPushBecomesANotificationAndAGlobalPushShowsInTheShell() throws Exception {
        MainActivity main = start();
        Context app = RuntimeEnvironment.getApplication();
        // The same broadcast from another app, which lacks the app's permission, shows nothing.
        android.content.pm.PackageInfo other = new android.content.pm.PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new android.content.pm.ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // A context of the installed package sends the broadcast as coming from that package.
        shadowOf(app.getPackageManager()).installPackage(other);
        app.createPackageContext(other.packageName, 0).sendOrderedBroadcast(new Intent("com.boom.BrooklynTank.GCM_PUSH").putExtra("NotificationType", "global")
                .putExtra("message", "Not from us").putExtra("title", "Spoof"), null);
        // Drains the main looper so any receiver of the broadcast has run before the dialog check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(AppDriver.dialogText());

        // A direct call skips delivery and its permission; the global push must post a
        // notification that opens the splash screen, and then a dialog in the shell with title,
        // message and dismiss button.
        new GCMPushReceiver().onReceive(app, new Intent().putExtra("NotificationType", "global")
                .putExtra("message", "New tour dates!").putExtra("title", "Tour"));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("New tour dates!", shadowOf(notification).getContentText().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());

        driver.runUntil(() -> AppDriver.dialogText() != null);
        assertEquals("Tour\nNew tour dates!\n" + main.getString(R.string.dismiss) + "\n", AppDriver.dialogText());
    }

    @Test
    public void aGlobalPushShowsOnTheScreenInFrontNotOnAClosedDetailPage() {
        MainActivity main = start();
        // Waits until the feed holds nine posts, then opens the first one's details and closes
        // them again.
        driver.runUntil(() -> MainActivity.mPostList.size() == 9);
        ((android.widget.ListView) main.findViewById(R.id.lstPostList)).performItemClick(null, 0, 0);
        driver.runUntil(() -> driver.current() instanceof PostDetailsActivity);
        driver.current().onBackPressed();
        driver.runUntil(() -> driver.current() == main);

        // The dialog's context is unwrapped through ContextWrapper base contexts until an Activity
        // appears, which must be the shell, not the closed details page.
        new GCMPushReceiver().onReceive(main, new Intent().putExtra("NotificationType", "global").putExtra("message", "Hello").putExtra("title", "News"));
        driver.runUntil(() -> AppDriver.dialogText() != null);
        Context shownBy = ShadowDialog.getLatestDialog().getContext();
        while (!(shownBy instanceof android.app.Activity)) {
            shownBy = ((android.content.ContextWrapper) shownBy).getBaseContext();
        }
        assertEquals(main, shownBy);
    }

    @Test
    public void aPushOfANewAnswerReloadsTheQuestions() {
        driver.prefs().edit().putString("user_name", "fan").putString("password", "password1").putInt("login_type", 1).apply();
        MainActivity main = start();
        tap(R.id.tvQA, QAFragment.class);
        driver.runUntil(() -> driver.lastCall("user/questionanswerlist") != null);
        // The log size before the push lets the check below pick exactly the first request sent
        // after it.
        int before = driver.backend.calls().size();

        new GCMPushReceiver().onReceive(main, new Intent().putExtra("NotificationType", "replyAns").putExtra("message", "Answered"));
        driver.runUntil(() -> driver.backend.calls().size() > before);

        // A replyAns push must lead first of all to a question list reload.
        assertTrue(driver.backend.calls().get(before).startsWith("user/questionanswerlist "));
    }
}
