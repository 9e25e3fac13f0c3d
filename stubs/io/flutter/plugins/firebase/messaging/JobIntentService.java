// Stands in for the Flutter Firebase messaging plugin's JobIntentService: mJobImpl its job engine
// (null before API 26 and when started as a plain service), mCompatQueue its queue of work started
// as a plain service; processorFinished() is called on the main thread once the processor has
// drained the work, and stops the service.
package io.flutter.plugins.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import jobs.JobEngine;
import jobs.WorkItem;

public abstract class JobIntentService extends Service {
    public JobEngine mJobImpl;
    public final ArrayList<WorkItem> mCompatQueue = new ArrayList<>();

    /**
     * Stops the service at once, unlike the library, which restarts processing if mCompatQueue has
     * gained work.
     */
    public void processorFinished() {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only a job engine binds; this stand-in is started, not bound.
        return null;
    }
}
