// Stands in for the main-thread Handler.Callback of Material's SnackbarManager (obfuscated n2.e):
// kind 0 takes a timeout message (what 0) and runs the record it carries under the manager's lock
// (the owner).
package n2;

import android.os.Handler;
import android.os.Message;

public final class e_2 implements Handler.Callback {
    public final int kind;
    public final Object owner;

    public e_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != 0 || !(message.obj instanceof Runnable)) {
            return false;
        }
        synchronized (owner) {
            ((Runnable) message.obj).run();
        }
        return true;
    }
}
