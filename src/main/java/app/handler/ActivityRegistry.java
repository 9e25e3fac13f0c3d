/*
 * One lazily made instance keeps three plain lists; register notifies the listeners while no
 * created activity is recorded, then records the activity once.
 */
package app.handler;

import android.app.Activity;

import app.core.AppLifecycleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities created and started in this process and the listeners told of app lifecycle
 * changes.
 */
public final class ActivityRegistry {
    private static ActivityRegistry instance;
    public final List createdActivities = new ArrayList();
    public final List startedActivities = new ArrayList();
    public final List listeners = new ArrayList();

    public static synchronized ActivityRegistry getInstance() {
        if (instance == null) {
            instance = new ActivityRegistry();
        }
        return instance;
    }

    /**
     * The first activity created (again) starts the application for the listeners.
     */
    public final void register(Activity activity) {
        // Checked before adding, so only an empty list fires the start; a second activity created
        // while the first remains doesn't.
        if (createdActivities.isEmpty()) {
            // A copy is walked so a listener may add listeners inside onApplicationStart.
            for (Object listener : new ArrayList<>(listeners)) {
                ((AppLifecycleListener) listener).onApplicationStart(activity);
            }
        }
        // The same activity registered twice is recorded once.
        if (!createdActivities.contains(activity)) {
            createdActivities.add(activity);
        }
    }

    public final void addListener(AppLifecycleListener listener) {
        listeners.add(listener);
    }
}
