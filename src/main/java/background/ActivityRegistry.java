/*
 * Holds the service object and the Handler that finishing work is posted to; both are set once at
 * construction.
 */
package background;

import android.os.Handler;

/**
 * The command processor of the messaging background service: TaskDispatcher 8 drains the service's
 * work on a worker thread, then posts TaskDispatcher 7 on the handler to finish.
 */
public final class ActivityRegistry {
    public final Object service;
    public final Handler handler;

    public ActivityRegistry(Object service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }
}
