/*
 * Wraps a partial system wake lock that is not reference-counted, so the class's own acquireCount,
 * guarded by lock, decides when the system lock is released.
 */
package wakelock;

import android.content.Context;
import android.os.PowerManager;
import android.os.WorkSource;

/**
 * A partial wake lock that counts nested acquisitions itself; TaskDispatcher 6 force-releases it on
 * timeout.
 */
public final class TimedWakeLock {
    public final Object lock = new Object();
    public final String tag;
    public final PowerManager.WakeLock wakeLock;
    /** Nested acquisitions not yet released. */
    public int acquireCount;

    public TimedWakeLock(Context context, String tag) {
        this.tag = tag;
        this.wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        // With reference counting off, a single release call ends the system lock however many
        // times it was acquired.
        this.wakeLock.setReferenceCounted(false);
    }

    public boolean isHeld() {
        synchronized (lock) {
            return acquireCount > 0;
        }
    }

    /** Drops the work sources the lock was charged to. */
    public void clearWorkSources() {
        wakeLock.setWorkSource(new WorkSource());
    }

    /** Releases one acquisition; the last one releases the system wake lock. */
    public void release() {
        synchronized (lock) {
            // A count of 2 drops to 1 and the lock stays held; the next release reaches 0 and
            // releases it. At 0, release does nothing.
            if (acquireCount > 0 && --acquireCount == 0 && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}
