/*
 * Launcher activity that shows activity_main; its static handler is bound to the main looper, so
 * anything posted to it from any thread runs on the UI thread.
 */
package com.example.starvegas;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The launcher activity, with the inbox button and badge. The SDK posts deeplinks to its
 * main-thread handler.
 */
public class MainActivity extends Activity {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
