/*
 * Parses the reply as a JSON object and writes the badge, the messages array as JSON text and the
 * update time in whole seconds (12345 ms gives 12) into the app's preferences through AppUtils.
 */
package app.inbox;

import android.content.Context;

import app.core.Logger2;
import app.push2.MessageListener;
import app.util.AppUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the inbox of an inboxMobile reply: its messages, badge and the time it was updated.
 */
public final class InboxCheckHandler implements MessageListener {
    public WeakReference contextRef;

    @Override
    public final void onMessage(String message) {
        // contextRef must be set before a reply arrives; a collected context drops the reply.
        Context context = (Context) contextRef.get();
        if (context == null) {
            return;
        }
        try {
            JSONObject reply = new JSONObject(message);
            if (reply.has("badge")) {
                AppUtils.setInboxBadge(context, String.valueOf(reply.getInt("badge")));
            }
            if (reply.has("messages")) {
                AppUtils.putString(context, "SHARED_INBOX_MESSAGES", reply.getJSONArray("messages").toString());
            }
            // Read on resume to tell whether the inbox is outdated.
            AppUtils.getPreferences(context).edit()
                    .putLong("SHARED_INBOX_LAST_UPDATED", System.currentTimeMillis() / 1000L).apply();
        } catch (JSONException e) {
            // Stops at the first bad field: a badge stored before a non-array messages key stays,
            // and the update time is not written.
            Logger2.logDebug("t", "Inbox reply unreadable: " + e.getMessage());
        }
    }

    @Override
    public final void onFailure(int code, String message, IOException exception) {
        Logger2.logDebug("t", "Inbox request failed with code " + code);
    }
}
