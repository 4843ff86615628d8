package com.QuaraRex;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import adserver.AdServer;
import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device for the app under Robolectric: starts the backend and ad-server stand-ins,
 * launches the app from the launcher that its manifest declares, runs the services and opens the
 * activities that the app starts, and lets the main thread's time go by.
 */
public class AppDriver {

    public final BackendServer backend;
    public final AdServer adServer;
    private final Application application = RuntimeEnvironment.getApplication();
    private ActivityController<? extends Activity> controller;

    public AppDriver() throws IOException {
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

    /** The activity on top. */
    public Activity current() {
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
            if (next != null) {
                open(next);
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

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        ActivityController<? extends Activity> previous = controller;
        if (previous != null) {
            previous.pause();
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            controller = Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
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
