/*
 * Declares four callbacks; start and foreground receive the activity involved, while stop and
 * background receive none.
 */
package app.core;

import android.app.Activity;

/**
 * Told by the ActivityRegistry and the ActivityLifecycleTracker when the app starts, comes to the
 * foreground, goes to the background and stops (its last activity destroyed).
 */
public interface AppLifecycleListener {
    void onApplicationStart(Activity activity);

    void onApplicationStop();

    void onApplicationForeground(Activity activity);

    void onApplicationBackground();
}
