/*
 * Each interface method switches on the kind, so one object serves whichever role its kind picks.
 * onMessage posts a badge refresh for kind 24 and logs for any other kind, create returns a new
 * empty collection, and onSuccess keeps a non-null location in GeofenceMonitor.lastLocation.
 */
package app.callback;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import app.core.Logger2;
import app.push.PushHandler;
import app.push2.MessageListener;
import app.request.Callback;

import beacon.location.GeofenceMonitor;

import instances.InstanceFactory;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;

import task.Task;

/**
 * Small callbacks of the SDK, one class with a kind. As a {@link MessageListener}: kind 28 logs
 * the reply to a hit, kind 24 refreshes the inbox badge view once a new badge is stored. As an
 * {@link InstanceFactory}: kinds 15, 16 and 17 of GeofenceMonitor.createTypeAdapter. Kind 23 is the
 * {@link Callback} a UriRequest keeps. Kind 26 keeps the location a location request answers with.
 */
public class PushCallback implements MessageListener, InstanceFactory, Callback, Task.OnSuccessListener {
    public final int kind;

    public PushCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onMessage(String message) {
        switch (kind) {
            case 24:
                // The badge view belongs to the resumed activity, so it is updated on the main
                // thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    PushHandler handler = PushHandler.instance;
                    // The refresh happens only if the push handler exists and its context
                    // reference still holds an activity; otherwise the posted task does nothing.
                    if (handler != null && handler.contextRef != null && handler.contextRef.get() instanceof Activity) {
                        handler.refreshActionBarBadge((Activity) handler.contextRef.get());
                    }
                });
                return;
            default:
                // Kind 28 and every kind other than 24 only log the text.
                Logger2.logDebug("PushCallback", "Hit reply: " + message);
        }
    }

    @Override
    public void onFailure(int code, String message, IOException exception) {
        // All kinds log failures alike; the exception text is preferred, and the message is used
        // when no exception came.
        Logger2.logDebug("PushCallback", "Request failed with code " + code + ": " + (exception != null ? exception.toString() : message));
    }

    @Override
    public Object create() {
        switch (kind) {
            case 15:
                // A SortedSet.
                return new TreeSet<>();
            case 16:
                // A ConcurrentNavigableMap.
                return new ConcurrentSkipListMap<>();
            default:
                // Kind 17: a Map with String keys, or a raw Map; keeps insertion order.
                return new LinkedHashMap<>();
        }
    }

    /** No location is known yet when the answer is null; the one kept before stays. */
    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            // The result must be a Location; it is shared through a static field, so the latest
            // answer replaces the earlier one.
            GeofenceMonitor.lastLocation = (Location) result;
        }
    }
}
