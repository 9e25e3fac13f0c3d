/*
 * Single-method callback: runWith receives the Context to do its work with.
 */
package core;

import android.content.Context;

/**
 * Work that needs the push handler's context; TaskDispatcher 4 runs it with that context.
 */
public interface ContextTask {
    void runWith(Context context);
}
