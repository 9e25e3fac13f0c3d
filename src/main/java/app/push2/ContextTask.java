package app.push2;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Represents a runnable task associated with a specific {@link Context}.
 * <p>
 * Subclasses must implement the {@link #run()} method.
 */
public abstract class ContextTask {
    /**
     * Held weakly so a queued task never keeps its Context alive; run() must cope with a cleared
     * reference.
     */
    public final WeakReference contextRef;

    public ContextTask(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public abstract void run();
}
