/*
 * When the application starts, a new PushSettings is attached to it before any activity is
 * created.
 */
package com.example.starvegas;

import android.app.Application;

import app.push.PushSettings;

/**
 * The application: attaches the push settings, which register the activity tracker.
 */
public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new PushSettings().attachApp(this);
    }
}
