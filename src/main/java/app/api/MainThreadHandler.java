/*
 * Provides one process-wide instance, MAIN_HANDLER, built when the class loads around a
 * PushCallback created with argument 1 and the main thread's Looper.
 */
package app.api;

import android.os.Looper;

import app.callback.PushCallback;

public final class MainThreadHandler {
    public static final MainThreadHandler MAIN_HANDLER;

    public final PushCallback handler;

    static {
        PushCallback callback = new PushCallback(1);
        Looper looper = Looper.getMainLooper();
        MAIN_HANDLER = new MainThreadHandler(callback, looper);
    }

    // The looper is accepted but not stored.
    public MainThreadHandler(PushCallback handler, Looper looper) {
        this.handler = handler;
    }
}
