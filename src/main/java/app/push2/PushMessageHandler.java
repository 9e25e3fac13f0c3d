/*
 * Handles a fetched batch of push messages. It first clears the fetcher's flag, then parses the
 * reply with the held context and routes each message. Native in-app messages are skipped.
 * In-app-only messages are broadcast to the app's own package and recorded in
 * PushHandler.pendingIntents. The rest are shown as notifications unless the app is in the
 * foreground with foreground notifications turned off. A failed fetch clears the flag and asks
 * MessageFetcher to retry.
 */
package app.push2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import holders.KindHolder;

import app.callback.PushCallback;
import app.core.Logger2;
import app.core.MessageFetcher;
import app.network.MessageParser;
import app.notification.NotificationMessage;
import app.push.PushHandler;
import app.util.AppUtils;

import core.RegionEvents;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A specialized {@link PushCallback} used to handle push messages received from the
 * push service.
 * <p>
 * Each parsed message is either broadcast as an in-app message, broadcast for
 * immediate processing, or shown as a notification.
 */
public final class PushMessageHandler extends PushCallback {
    public static final String TAG = PushMessageReceiver.class.getSimpleName();
    /**
     * contextRef must be set before onMessage runs, because it is dereferenced without a null
     * check.
     */
    public WeakReference<Context> contextRef;

    @Override
    public final void onMessage(String message) {
        Logger2.logDebug(TAG, "Received message:" + message);

        // The flag is cleared before parsing, so it is reset even when parsing yields null or the
        // context is gone.
        MessageFetcher.getInstance().fetching = false;
        KindHolder incoming = MessageParser.parse(message, this.contextRef);
        if (incoming != null) {
            Context context = this.contextRef.get();
            if (context != null) {
                for (NotificationMessage notification : (ArrayList<NotificationMessage>) incoming.value) {
                    // Skip native in-app messages
                    if (notification.data.containsKey("inapp_native") && ((String) notification.data.get("inapp_native")).equals("1")) {
                        continue;
                    }
                    // An in-app payload with empty text and an empty title is treated as in-app
                    // only and is never shown as a notification.
                    if (notification.inApp != null && TextUtils.isEmpty(notification.text) && TextUtils.isEmpty(notification.title)) {
                        // Handle inApp only messages
                        Intent inappBroadcastIntent = new Intent("ie.imobile.extremepush.action_message")
                                .putExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message", notification)
                                .putExtra("inapp_message_broadcast", true)
                                .setPackage(context.getPackageName());
                        PushHandler.pendingIntents.add(inappBroadcastIntent);
                        // setPackage limits the broadcast to this app's own receivers.
                        context.sendBroadcast(inappBroadcastIntent);
                        Logger2.logDebug(TAG, "Local broadcast sent: in-app intent with action_message");
                        continue;
                    }
                    notification.type = "push";
                    // Check if foreground notifications should be displayed
                    if (AppUtils.isAppInForeground(context) && !AppUtils.getBoolean(context, "SHARED_SHOW_FOREGROUND_NOTIFICATIONS", true)) {
                        // Check if auto send broadcast is enabled
                        if (AppUtils.isAppInForeground(context) && AppUtils.getBoolean(context, "SHARED_IMMEDIATE_PUSH_PROCESSING", false)) {
                            context.sendBroadcast(new Intent("ie.imobile.extremepush.action_message")
                                    .putExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message", notification)
                                    .putExtra("ie.imobile.extremepush.extras_immediate_processing", true)
                                    .setPackage(context.getPackageName()));
                            Logger2.logDebug(TAG, "Local broadcast sent: notification intent with action_message");
                        }
                        continue;
                    }
                    // Build notification with the PushNotifier
                    RegionEvents.show(notification, this.contextRef.get().getApplicationContext());
                    Logger2.logDebug(TAG, "Local broadcast not sent. Notification generated");
                }
            }
        }
    }

    @Override
    public final void onFailure(int code, String message, IOException responseError) {
        MessageFetcher.getInstance().fetching = false;
        MessageFetcher.getInstance().retry(5);
    }

    public PushMessageHandler(int requestType) {
        super(requestType);
    }
}
