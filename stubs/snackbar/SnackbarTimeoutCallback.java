// Stands in for the main-thread Handler.Callback of Material's SnackbarManager:
// kind 0 takes a timeout message (what 0) and runs the record it carries under the manager's lock
// (the owner).
package snackbar;

import android.os.Handler;
import android.os.Message;

public final class SnackbarTimeoutCallback implements Handler.Callback {
    public final int kind;
    public final Object owner;

    public SnackbarTimeoutCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != 0 || !(message.obj instanceof Runnable)) {
            return false;
        }
        // Runs any Runnable; SnackbarManager dismisses only a current or next record.
        synchronized (owner) {
            ((Runnable) message.obj).run();
        }
        return true;
    }
}
