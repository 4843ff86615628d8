package com.QuaraRex;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuaraRex.activities.MainActivity;
import com.QuaraRex.network.NetworkManager;
import com.QuaraRex.utils.PrefManager;
import com.vellara.SdkTestSupport;
import com.vellara.mediation.AdNetworksManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import adserver.AdServer;
import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device for the app under Robolectric (a test's rule): starts the backend and
 * ad-server stand-ins,
 * launches the app from the launcher that its manifest declares, runs the services and opens the
 * activities that the app starts, and lets the main thread's time go by.
 */
public class AppDriver extends ExternalResource {

    public BackendServer backend;
    public AdServer adServer;
    private final Application application = RuntimeEnvironment.getApplication();
    private ActivityController<? extends Activity> controller;
    private final List<Activity> opened = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> backStack = new ArrayList<>();
    private final List<Intent> external = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    /** Starts the stand-ins and points the app's settings at them. */
    public void start() throws Exception {
        // The app keeps its network manager, ad manager and lists in statics, which would carry
        // the last test's screens and dialogs into this one.
        for (Class<?> owner : new Class<?>[]{NetworkManager.class, AdNetworksManager.class}) {
            for (Field field : owner.getDeclaredFields()) {
                if (field.getType() == owner) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        MainActivity.mPostList.clear();
        MainActivity.mExclusivePostList.clear();
        MainActivity.mQAList.clear();
        backend = BackendServer.start(0);
        System.setProperty(BackendServer.URL_SETTING, backend.baseUrl());
        adServer = AdServer.start(0);
        for (Map.Entry<String, String> setting : adServer.sdkSettings().entrySet()) {
            System.setProperty(setting.getKey(), setting.getValue());
        }
    }

    public void stop() {
        System.clearProperty(BackendServer.URL_SETTING);
        backend.stop();
        for (String setting : adServer.sdkSettings().keySet()) {
            System.clearProperty(setting);
        }
        adServer.stop();
    }

    /** The activity of the type opened last. */
    public <T extends Activity> T opened(Class<T> type) {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (type.isInstance(opened.get(i))) {
                return type.cast(opened.get(i));
            }
        }
        return null;
    }

    /** The latest intent for another app (a picker, the camera, a browser), or null. */
    public Intent lastExternal() {
        return external.isEmpty() ? null : external.get(external.size() - 1);
    }

    /** The activity on top. */
    public Activity current() {
        return controller.get();
    }

    /** Makes the activity on top anew from its saved state, as turning the device does. */
    public Activity recreate() {
        controller.recreate();
        return controller.get();
    }

    /** Opens the app as its launcher icon would. */
    public Activity launch() {
        return open(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
    }

    /** Runs the device until the condition holds; fails after twenty seconds of device time. */
    public void runUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            runStartedServices();
            Intent next = shadowOf(application).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                external.add(next);
            } else if (next != null) {
                open(next);
            } else if (controller.get().isFinishing() && !backStack.isEmpty()) {
                // Back to the screen below, as the system does when the top one finishes, with
                // the result when it was started for one.
                ActivityController<? extends Activity> finished = controller.pause().stop().destroy();
                controller = backStack.remove(backStack.size() - 1);
                try {
                    shadowOf(controller.get()).receiveResult(finished.getIntent(),
                            shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // Started without asking for a result.
                }
                controller.restart().resume();
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the app didn't get there; on screen: " + current());
        }
    }

    /** The app's preferences. */
    public SharedPreferences prefs() {
        return PrefManager.getInstance(application).getPrefs();
    }

    /** The params of the latest backend call to the path, or null when there was none. */
    public String lastCall(String path) {
        String last = null;
        for (String call : backend.calls()) {
            if (call.startsWith(path + " ")) {
                last = call.substring(path.length() + 1);
            }
        }
        return last;
    }

    /** The texts of the dialog that shows, or null when none with a text does. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String texts = dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
        return texts.isEmpty() ? null : texts;
    }

    /** The texts of the view and all that it holds, a line each. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** Taps the button with the text on the dialog that shows. */
    public static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        SdkTestSupport.find(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity of the intent on top, as the app's startActivity would. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        ActivityController<? extends Activity> previous = controller;
        if (previous != null) {
            previous.pause();
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller.get());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
            } else {
                backStack.add(previous);
            }
        }
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private void runStartedServices() {
        Intent service;
        while ((service = shadowOf(application).getNextStartedService()) != null) {
            try {
                Class<? extends IntentService> type = (Class<? extends IntentService>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildIntentService(type, service).create().handleIntent().destroy();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }
}
