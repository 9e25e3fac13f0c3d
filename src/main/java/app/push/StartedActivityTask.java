package app.push;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Run for each started activity: asks the server for the inbox badge it shows.
 */
public final class StartedActivityTask {
    public final WeakReference<Activity> activityRef;

    public StartedActivityTask(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    public final void execute() {
        if (activityRef.get() != null) {
            PushHandler.instance.openInboxIfEnabled();
        }
    }
}
