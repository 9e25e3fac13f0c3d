/*
 * Sets up one app start per test. The constructor clears static SDK state left by earlier starts
 * in the same process, writes the given server data to a temp JSON file, starts a PushServer on it
 * and points PushHandler's config at its URL. launch then brings MainActivity up from a launcher
 * intent and waits for registration. waitFor polls a condition while draining the main looper, and
 * close stops the server, so callers use it in try-with-resources.
 */
package com.example.starvegas;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import app.core.Logger2;
import app.handler.ActivityRegistry;
import app.push.PushHandler;
import app.push2.ConnectionManager;
import app.push2.PushConnector;
import app.push2.RequestManager;
import app.util.AppUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import pushserver.PushServer;

/**
 * Runs the app as it starts (MyApp from the manifest, MainActivity from the launcher) against the
 * push server stand-in on 127.0.0.1. The SDK's static state is cleared first, since one test
 * process runs many app starts.
 */
public final class AppRun implements AutoCloseable {
    /**
     * The Robolectric application is cast to MyApp, which holds only if the manifest names MyApp
     * as the application.
     */
    public final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    public final PushServer server;
    /**
     * Set by launch and null until then; tests use it to drive later lifecycle steps.
     */
    public ActivityController<MainActivity> controller;

    public AppRun(String serverData) throws Exception {
        PushHandler.instance = null;
        PushHandler.initialized = false;
        if (ConnectionManager.instance != null) {
            // The old handler thread is quit before the instance is dropped, so it does not keep
            // running beside the next start.
            ConnectionManager.instance.handlerThread.quit();
            ConnectionManager.instance = null;
        }
        RequestManager.client = null;
        PushConnector.busy = false;
        Logger2.debugEnabled = false;
        Logger2.broadcastEnabled = false;
        // Reflection reaches the registry's non-public static field; set(null, null) clears it
        // because the field is static.
        java.lang.reflect.Field registry = ActivityRegistry.class.getDeclaredField("instance");
        registry.setAccessible(true);
        registry.set(null, null);
        File data = File.createTempFile("pushserver", ".json");
        // The temp file is removed when the JVM exits.
        data.deleteOnExit();
        Files.write(data.toPath(), serverData.getBytes("UTF-8"));
        server = new PushServer(data).start();
        // The URL is read after start so it carries the bound port.
        PushHandler.config.serverUrl = server.url();
    }

    /** MainActivity from the launcher through create, start and resume; returns once registered. */
    public MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MainActivity.class.getName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).create().start().resume();
        // The device id stays empty until registration stores it, so this waits up to 5 s for the
        // server round trip.
        waitFor(() -> !AppUtils.getDeviceId(app).isEmpty());
        return controller.get();
    }

    /** Waits up to 5 s, running the main looper's due tasks meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // Fails the test once 5 s pass with the condition still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Running due main-looper tasks lets callbacks posted by background work complete,
            // which the condition may depend on.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs tasks posted by the work that made the condition true.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void close() {
        server.stop();
    }
}
