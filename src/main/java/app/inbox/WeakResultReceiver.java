/*
 * Result receiver that, on each result, posts a DispatchTask built with code 5 and itself onto the
 * main thread.
 */
package app.inbox;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import java.lang.ref.WeakReference;

public final class WeakResultReceiver extends ResultReceiver {
    public WeakReference listener;
    public int resultCode;

    @Override
    public final void onReceiveResult(int i, Bundle bundle) {
        // The incoming code and bundle are ignored; neither listener nor resultCode is set here.
        new Handler(Looper.getMainLooper()).post(new app.dispatch.DispatchTask(5, this));
    }

    public WeakResultReceiver(Handler handler) {
        super(handler);
    }
}
