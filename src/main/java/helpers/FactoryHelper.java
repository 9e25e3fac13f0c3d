/*
 * As an InstanceFactory, it creates a fresh empty Queue or SortedMap by kind. As a task completion
 * listener, it starts the next geofence replacement through GeofenceMonitor.
 */
package helpers;

import app.base.FeatureInfo;
import app.push.PushHandler;

import beacon.location.GeofenceMonitor;

import instances.InstanceFactory;

import java.util.ArrayDeque;
import java.util.TreeMap;

import task.Task;

/**
 * A kind class: 15 makes a Queue (ArrayDeque), 16 a SortedMap (TreeMap). Kind 26 hears that a
 * geofence removal is done and removes the next pending geofence.
 */
public final class FactoryHelper implements InstanceFactory, Task.OnCompleteListener {
    /** The features the last-location call needs: none beyond the location api. */
    public static final FeatureInfo[] DEFAULT_OPTIONS = new FeatureInfo[0];
    public final int kind;

    public FactoryHelper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object create() {
        switch (kind) {
            case 15:
                return new ArrayDeque<>();
            // Any kind other than 15 gets a TreeMap ordered by the natural ordering of its keys.
            default:
                return new TreeMap<>();
        }
    }

    @Override
    public void onComplete(Task task) {
        // Runs whether the removal task succeeded or failed, and uses the context that PushHandler
        // keeps.
        GeofenceMonitor.replaceGeofences(PushHandler.appContextRef);
    }
}
