/*
 * One receiver class whose kind picks its behaviour; only kind 6 does anything, and every other
 * kind returns at once. For kind 6 the target is a PushHandler: message broadcasts are handed to
 * it for processing, and the register action starts a server registration with callbacks bound to
 * the application context.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.Logger2;
import app.handler.AsyncRequestCallback;
import app.push.PushHandler;
import app.push2.RequestManager;
import app.register.RegistrationListener;

/**
 * Receiver kind class; kind 6 takes the push broadcasts for the PushHandler it holds while an
 * activity is resumed.
 */
public final class BadgeReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public BadgeReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 6: {
                // The cast holds only if kind 6 is always made with a PushHandler target.
                PushHandler pushHandler = (PushHandler) target;
                String action = intent.getAction();
                if ("ie.imobile.extremepush.action_message".equals(action)) {
                    if (intent.hasExtra("inapp_message_broadcast")) {
                        // In-app broadcasts are also queued in pendingIntents for a later resume;
                        // the queue is handled now, this message with it, so it runs once.
                        while (!PushHandler.pendingIntents.isEmpty()) {
                            pushHandler.processIntent((Intent) PushHandler.pendingIntents.poll(), action);
                        }
                    } else {
                        pushHandler.processIntent(intent, action);
                    }
                } else if ("ie.imobile.extremepush.register_on_server_please".equals(action)) {
                    Logger2.logDebug("e", "Registering on server");
                    // The receiver's context is only good during onReceive, while the application
                    // context outlives it, so the registration callbacks can still use it after
                    // this call returns.
                    Context appContext = context.getApplicationContext();
                    RequestManager.register(appContext, new AsyncRequestCallback(appContext, new RegistrationListener(appContext)));
                }
                return;
            }
            default:
                return;
        }
    }
}
