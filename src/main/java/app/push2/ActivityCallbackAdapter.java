/*
 * Bridges list results and app lifecycle events to a PushConnector. Lists passed to onResult go
 * straight to the connector's handleResult. On both foreground and background transitions, the
 * adapter attaches or detaches the given NotificationChannels on the connector according to flag.
 * All other lifecycle events are ignored.
 */
package app.push2;

import android.app.Activity;

import app.channels.NotificationChannels;
import app.core.AppLifecycleListener;
import app.handler.ActivityRegistry;

import java.util.List;

public final class ActivityCallbackAdapter implements ListCallback, AppLifecycleListener {
    public final int mode;
    public final PushConnector listener;
    public final NotificationChannels callback;
    public final boolean flag;

    public ActivityCallbackAdapter(PushConnector listener, NotificationChannels callback, boolean flag, int mode) {
        this.mode = mode;
        // The adapter registers itself with ActivityRegistry before its own fields are assigned,
        // so it is already reachable as a listener while construction is still running.
        ActivityRegistry.getInstance().addListener(this);
        this.listener = listener;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public final void onResult(List list) {
        this.listener.handleResult(list);
    }

    private void onPause() {
    }

    private void onResume() {
    }

    private void onStartActivity(Activity activity) {
    }

    private void onCreateActivity(Activity activity) {
    }

    @Override
    public final void onApplicationForeground(Activity activity) {
        if (this.flag) {
            this.listener.attachListener(this.callback);
        } else {
            this.listener.detachListener(this.callback);
        }
    }

    @Override
    public final void onApplicationStart(Activity activity) {
    }

    @Override
    public final void onApplicationBackground() {
        if (this.flag) {
            this.listener.attachListener(this.callback);
        } else {
            this.listener.detachListener(this.callback);
        }
    }

    @Override
    public final void onApplicationStop() {
    }
}
