/*
 * Drives account flows through the app's own screens. Each test starts from the guest home feed
 * reached in setUp, fills fields by id, clicks buttons, then lets the app run until a condition on
 * the current activity, its content fragment or the saved preferences holds. Outcomes are read in
 * three places: the preferences the app writes, view states, and the request log of the driver's
 * backend through calls() and lastCall(). The driver is a JUnit rule, so it wraps each test
 * together with its setUp, and every test begins with its own launch.
 */
package com.QuaraRex.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.QuaraRex.AppDriver;
import com.QuaraRex.R;
import com.QuaraRex.fragments.HomeFragment;
import com.QuaraRex.fragments.LoginFragment;
import com.QuaraRex.fragments.SettingsFragment;
import com.vellara.SdkTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Accounts, from the app started as a guest: log in by name or by Facebook, sign up, a forgotten
 * password, the terms.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Rule
    public final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // Launching goes through the splash screen first; the wait below lasts until the shell
        // shows the home fragment, so all tests start from the same guest state.
        driver.launch();
        driver.runUntil(() -> driver.current() instanceof MainActivity && content() instanceof HomeFragment);
    }

    /**
     * Returns the fragment now placed in the shell's container. It casts the current activity to
     * MainActivity, so it may only be called while the shell is in front, or a ClassCastException
     * ends the test.
     */
    private Fragment content() {
        return ((MainActivity) driver.current()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Ids are looked up in whichever activity is current, so after a screen change the same id
     * finds the view of the new screen.
     */
    private View view(int id) {
        return driver.current().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /**
     * Clicks the drawer's log-in row and waits until the container has swapped to the log-in
     * fragment.
     */
    private void openLogIn() {
        view(R.id.txtLogin).performClick();
        driver.runUntil(() -> content() instanceof LoginFragment);
    }

    /**
     * Counts login requests in the backend's log. Each entry starts with its path followed by a
     * space, so the prefix with the space matches only that path; a log of user/login,
     * user/postlist, user/login gives 2.
     */
    private int logins() {
        int count = 0;
        for (String call : driver.backend.calls()) {
            count += call.startsWith("user/login ") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void loggingInFromTheDrawerOpensHomeAsTheUser() {
        openLogIn();
        type(R.id.edtUserName, "fan");
        type(R.id.edtPassword, "password1");
        view(R.id.btnLogin).performClick();
        // Both parts are needed: the session flag and the return to the home fragment may not
        // happen together, and checking only one could pass too early.
        driver.runUntil(() -> driver.prefs().getBoolean("isLogin", false) && content() instanceof HomeFragment);

        // A name-and-password login is stored as type 1; the Facebook test below expects 2.
        assertEquals(1, driver.prefs().getInt("login_type", 0));
        assertEquals("local-bucket/", driver.prefs().getString("BucketName", ""));
        assertEquals(View.VISIBLE, view(R.id.txtLogout).getVisibility());
        assertEquals(View.GONE, view(R.id.txtLogin).getVisibility());
    }

    @Test
    public void theLogInFormChecksItsFieldsAndTellsTheServersAnswer() {
        openLogIn();
        int before = logins();
        // The first click is with both fields empty, the second with a five-character password.
        // Neither may reach the server, which the unchanged login count confirms, and the password
        // error shows the length message.
        view(R.id.btnLogin).performClick();
        type(R.id.edtUserName, "fan");
        type(R.id.edtPassword, "short");
        view(R.id.btnLogin).performClick();
        assertEquals(before, logins());
        assertEquals(driver.current().getString(R.string.enter_pswd_limit), ((TextView) view(R.id.txtErrorPassword)).getText().toString());

        // A well-formed but wrong password does reach the server; its refusal comes back as a
        // dialog whose text lists the message, then the button label, each followed by a newline.
        type(R.id.edtPassword, "password9");
        view(R.id.btnLogin).performClick();
        driver.runUntil(() -> AppDriver.dialogText() != null);
        assertEquals("The password is wrong.\nOK\n", AppDriver.dialogText());
        AppDriver.clickInDialog("OK");

        // Dismissing the refusal leaves the session logged out.
        assertFalse(driver.prefs().getBoolean("isLogin", false));
    }

    /** Logs in with Facebook from the Profile tab, as Rex Fan, up to the Facebook dialog's Continue. */
    private void facebookAsRexFan() {
        view(R.id.tvProfile).performClick();
        driver.runUntil(() -> content() instanceof LoginFragment);
        view(R.id.btnLoginWithFacebook).performClick();
        // The Facebook log-in opens as a dialog, whose fields are looked up by their label text
        // through SdkTestSupport.find.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) SdkTestSupport.find(dialog, "Name")).setText("Rex Fan");
        ((EditText) SdkTestSupport.find(dialog, "E-mail")).setText("rex@fans.example");
    }

    @Test
    public void facebookLogInFromTheProfileTabMakesTheAccountAndOpensTheProfile() {
        facebookAsRexFan();
        AppDriver.clickInDialog("Continue");
        driver.runUntil(() -> content() instanceof SettingsFragment);

        // The login body must carry LoginType 2 and the name typed into the dialog, and the e-mail
        // typed there is kept in preferences as fb_email.
        String login = driver.lastCall("user/login");
        assertTrue(login, login.contains("\"LoginType\":\"2\"") && login.contains("\"MemberName\":\"Rex Fan\""));
        assertEquals(2, driver.prefs().getInt("login_type", 0));
        assertEquals("rex@fans.example", driver.prefs().getString("fb_email", ""));
        assertTrue(driver.prefs().getBoolean("isLogin", false));

        // The profile has no user name row, but still needs a name.
        driver.runUntil(() -> ((EditText) view(R.id.edtName)).length() > 0);
        // Waits for the profile form to load a name, then clears it; the update must be stopped by
        // the form's own check.
        type(R.id.edtName, "");
        view(R.id.btnUpdate).performClick();
        AtomicInteger steps = new AtomicInteger();
        // Nothing marks that the app has finished, so it is run for a fixed number of checks: the
        // counter passes 20 on the 21st evaluation.
        driver.runUntil(() -> steps.incrementAndGet() > 20);
        assertEquals(View.VISIBLE, view(R.id.txtErrorName).getVisibility());
        // A null last call proves no edit-profile request was sent at all.
        assertEquals(null, driver.lastCall("user/editprofile"));
    }

    @Test
    public void aFacebookProfileThatCannotBeFetchedLogsNoOneIn() {
        facebookAsRexFan();
        int before = logins();
        // Removes the active network only after the dialog is filled, so the failure hits when
        // Continue is clicked.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppDriver.clickInDialog("Continue");
        AtomicInteger steps = new AtomicInteger();
        driver.runUntil(() -> steps.incrementAndGet() > 20);

        // Neither a login request nor a logged-in flag may follow the failed fetch.
        assertEquals(before, logins());
        assertFalse(driver.prefs().getBoolean("isLogin", false));

        // The same on the log-in screen.
        driver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // LoginActivity has its own Facebook button; the network is still gone, so the same
        // failure is checked there.
        view(R.id.btnLoginWithFacebook).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) SdkTestSupport.find(dialog, "Name")).setText("Rex Fan");
        AppDriver.clickInDialog("Continue");
        // The counter continues from 21, so this condition turns true after 20 more checks, at 41.
        driver.runUntil(() -> steps.incrementAndGet() > 40);
        assertEquals(before, logins());
    }

    @Test
    public void aScreenThatNeedsAnAccountOpensTheLogInWithoutTheTabs() {
        // Opening the shell with EXTRA_FROM set to COMMENT starts it on the log-in fragment with
        // the bottom tab bar hidden; logging in brings back the tabs with the home fragment.
        driver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_FROM, "COMMENT"));
        driver.runUntil(() -> content() instanceof LoginFragment);
        assertEquals(View.GONE, view(R.id.llbottombar).getVisibility());

        type(R.id.edtUserName, "fan");
        type(R.id.edtPassword, "password1");
        view(R.id.btnLogin).performClick();
        driver.runUntil(() -> content() instanceof HomeFragment);
        assertEquals(View.VISIBLE, view(R.id.llbottombar).getVisibility());
    }

    @Test
    public void theLogInScreenLogsInAndCloses() {
        // open returns the started activity; after a successful login the screen finishes itself,
        // which the wait below detects.
        LoginActivity login = (LoginActivity) driver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(R.id.edtUserName, "rockfan");
        type(R.id.edtPassword, "password2");
        view(R.id.btnLogin).performClick();
        driver.runUntil(login::isFinishing);

        assertTrue(driver.prefs().getBoolean("isLogin", false));
        assertEquals("local-bucket/", driver.prefs().getString("BucketName", ""));
    }

    @Test
    public void signingUpChecksTheUserNameAndTheFormThenLogsTheNewAccountIn() {
        openLogIn();
        view(R.id.txtSignUp).performClick();
        driver.runUntil(() -> driver.current() instanceof SignUpActivity);
        EditText userName = (EditText) view(R.id.edtUserName);
        userName.setText("fan");
        // Calls the focus listener directly with hasFocus false, as leaving the field would; that
        // starts the user name check whose answer shows in the error row.
        userName.getOnFocusChangeListener().onFocusChange(userName, false);
        driver.runUntil(() -> view(R.id.txtErrorUserName).getVisibility() == View.VISIBLE);
        assertEquals("This user name is taken.", ((TextView) view(R.id.txtErrorUserName)).getText().toString());
        userName.setText("newfan");
        userName.getOnFocusChangeListener().onFocusChange(userName, false);
        // A free name must hide the error row again.
        driver.runUntil(() -> view(R.id.txtErrorUserName).getVisibility() == View.GONE);

        type(R.id.edtName, "New fan");
        type(R.id.edtEmail, "not-an-email");
        type(R.id.edtPassword, "password3");
        type(R.id.edtConfirmPassword, "password4");
        // An e-mail without an at sign and a confirmation that differs from the password each show
        // their error, and no sign-up request goes out.
        view(R.id.btnSignup).performClick();
        assertEquals(View.VISIBLE, view(R.id.txtErrorEmail).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.txtErrorConfirmPassword).getVisibility());
        assertEquals(null, driver.lastCall("user/signup"));

        type(R.id.edtEmail, "new@fans.example");
        type(R.id.edtConfirmPassword, "password3");
        ((CheckBox) view(R.id.chkTerms)).setChecked(true);
        // With the fields corrected and the terms checked, sign-up answers with a dialog;
        // confirming it logs the new account in, and the login request names it.
        view(R.id.btnSignup).performClick();
        driver.runUntil(() -> AppDriver.dialogText() != null);
        AppDriver.clickInDialog(driver.current().getString(R.string.ok));
        driver.runUntil(() -> driver.current() instanceof MainActivity && driver.prefs().getBoolean("isLogin", false));

        assertTrue(driver.lastCall("user/login").contains("\"Username\":\"newfan\""));
        assertEquals("ap-northeast-1:local-pool", driver.prefs().getString("CognitoPoolId", ""));
    }

    @Test
    public void aForgottenPasswordIsSentToTheAccountsEmail() {
        openLogIn();
        view(R.id.txtForgotPassword).performClick();
        driver.runUntil(() -> driver.current() instanceof ForgotPasswordActivity);
        type(R.id.edtUserName, "fan");
        view(R.id.btnSubmit).performClick();
        // The answer is shown as a dialog, and the request carries the typed user name.
        driver.runUntil(() -> AppDriver.dialogText() != null);

        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().startsWith("Your password has been sent to"));
        assertTrue(driver.lastCall("user/forgotpassword").contains("\"Username\":\"fan\""));
    }

    @Test
    public void theTermsShowTheirText() {
        openLogIn();
        view(R.id.txtSignUp).performClick();
        driver.runUntil(() -> driver.current() instanceof SignUpActivity);
        view(R.id.txtTerms).performClick();
        // Waits for both the terms screen and text in its content view, which may be filled after
        // the screen has opened.
        driver.runUntil(() -> driver.current() instanceof TermsActivity && ((TextView) view(R.id.txtContent)).length() > 0);

        assertTrue(((TextView) view(R.id.txtContent)).getText().toString().startsWith("Terms and conditions"));
    }
}
