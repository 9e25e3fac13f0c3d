/*
 * Singleton that serializes beacon service actions through a queue. process posts a drain onto the
 * handler's thread, and a completed binding triggers the same drain to flush what accumulated
 * while unbound.
 */
package beacon;

import android.os.Handler;
import android.os.Looper;

import app.dispatch.TaskDispatcher;

import beacon.location.BoundServiceConnection;

import ie.imobile.extremepush.beacons.BeaconLocationService;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queues beacon actions as (action, beacon) pairs: 0 starts watching the beacon's uuid, 1 stops
 * it, 2 and 3 put the beacon library in background or foreground. The queue is drained by the
 * default case of TaskDispatcher, which leaves it untouched while the service is not bound; the
 * binding drains it again once it is made.
 */
public final class BeaconServiceController {
    public static BeaconServiceController instance;
    /**
     * Concurrent, so actions can be queued from any thread while the handler thread drains them.
     */
    public final ConcurrentLinkedQueue pendingActions = new ConcurrentLinkedQueue<>();
    public final BoundServiceConnection serviceConnection = new BoundServiceConnection(2, this);
    public BeaconLocationService service;
    public boolean bound;
    public WeakReference contextRef;
    // Replaced on every resume by a handler of the resuming thread.
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Lazily created; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized BeaconServiceController getInstance() {
        if (instance == null) {
            instance = new BeaconServiceController();
        }
        return instance;
    }

    /**
     * Any id above 28 selects TaskDispatcher's default case, the drain of pendingActions.
     */
    public void process() {
        // Posting keeps the drain on the handler's thread, even when process is called elsewhere.
        handler.post(new TaskDispatcher(29, this));
    }

    public void onServiceBound() {
        // The binding completes by draining whatever was queued while unbound.
        process();
    }
}
