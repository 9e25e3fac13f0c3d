/*
 * Parses an incoming message string into notification messages and routes each one by kind.
 * Messages flagged as native in-app are skipped. In-app messages with no text and no title are
 * broadcast to this app's own package and also queued in PushHandler.pendingIntents. The rest are
 * treated as push notifications and shown through RegionEvents, or, when suppressed in the
 * foreground, optionally broadcast for immediate processing. The Context is held weakly, so
 * nothing is routed once it has been collected.
 */
package app.push2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import holders.KindHolder;

import app.core.Logger2;
import app.network.MessageParser;
import app.notification.NotificationMessage;
import app.push.PushHandler;
import app.util.AppUtils;

import core.RegionEvents;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class PushMessageReceiver extends app.callback.PushCallback {

    /**
     * Held weakly so the receiver does not keep the Context alive; get() can return null after
     * collection.
     */
    public final WeakReference<Context> contextRef;

    public PushMessageReceiver(Context context) {
        super(28);
        contextRef = new WeakReference<>(context);
    }

    @Override
    public final void onMessage(String message) {
        Logger2.logDebug("q", "Received message:" + message);
        // A null holder means nothing was parsed, and the method then does nothing.
        KindHolder messages = MessageParser.parse(message, contextRef);
        if (null != messages) {
            Context context = contextRef.get();
            if (null != context) {
                // The holder's value is cast to a list of NotificationMessage with no element
                // check.
                for (NotificationMessage msg : (ArrayList<NotificationMessage>) messages.value) {
                    // Native in-app messages are not handled here
                    if (msg.data.containsKey("inapp_native") && ((String) msg.data.get("inapp_native")).equals("1")) {
                        continue;
                    }

                    // TextUtils.isEmpty treats null as empty, so inApp set with title "" and text
                    // null takes this branch, while title "Hi" goes to the push branch.
                    if ((msg.inApp != null) && TextUtils.isEmpty(msg.text) && TextUtils.isEmpty(msg.title)) { // IN-APP Message
                        // setPackage limits delivery to receivers in this app, and the extra flag
                        // marks the intent as an in-app message.
                        Intent in = new Intent("ie.imobile.extremepush.action_message")
                                .putExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message", msg)
                                .putExtra("inapp_message_broadcast", true)
                                .setPackage(context.getPackageName());
                        PushHandler.pendingIntents.add(in);
                        context.sendBroadcast(in);
                        Logger2.logDebug("q", "Local broadcast sent: in-app intent with action_message");
                    } else { // Push Notification
                        // The type is set before either the broadcast or the shown notification,
                        // so both carry "push".
                        msg.type = "push";
                        // No notification is shown only when the app is in the foreground and
                        // foreground notifications are off (that setting defaults to true). The
                        // message then reaches the app only if push and immediate processing are
                        // on (default false); otherwise it is dropped.
                        if (AppUtils.isAppInForeground(context) && !AppUtils.getBoolean(context, "SHARED_SHOW_FOREGROUND_NOTIFICATIONS", true)) { // No notification is generated
                            if (AppUtils.isPushEnabled(context) && AppUtils.getBoolean(context, "SHARED_IMMEDIATE_PUSH_PROCESSING", false)) { // enable immediate processing
                                // This intent carries the immediate-processing flag instead of the
                                // in-app flag and, unlike the in-app intent, is not added to
                                // pendingIntents.
                                Intent in = new Intent("ie.imobile.extremepush.action_message")
                                        .putExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message", msg)
                                        .putExtra("ie.imobile.extremepush.extras_immediate_processing", true)
                                        .setPackage(context.getPackageName());
                                context.sendBroadcast(in);
                                Logger2.logDebug("q", "Local broadcast sent: notification intent with action_message");
                            }
                        } else {
                            // The notification is shown with the application context rather than
                            // the receiver's own Context.
                            RegionEvents.show(msg, contextRef.get().getApplicationContext());
                            Logger2.logDebug("q", "Local broadcast not sent. Notification generated");
                        }
                    }

                }
            }
        }
    }

}
