/*
 * Parses the reply text as a JSON object, stores a present badge as text through AppUtils, then
 * forwards the same text to callback.
 */
package app.handler;

import android.content.Context;

import app.core.Logger2;
import app.push2.MessageListener;
import app.util.AppUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a reply of the push server, by kind; kind 16 stores the inbox badge of an inboxBadge
 * reply and then tells the callback.
 */
public final class InboxBadgeHandler implements MessageListener {
    public final int kind;
    public WeakReference contextRef;
    public MessageListener callback;

    /**
     * Kind 16 takes no flag.
     */
    public InboxBadgeHandler(int kind, boolean flag) {
        this.kind = kind;
    }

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
                // The badge is read as an int and stored as text, e.g. {"badge": 3} stores "3".
                AppUtils.setInboxBadge(context, String.valueOf(reply.getInt("badge")));
            }
        } catch (JSONException e) {
            Logger2.logDebug("t", "Inbox badge reply unreadable: " + e.getMessage());
            // An unreadable reply, or a badge that isn't an int, never reaches the callback.
            return;
        }
        // A reply without a badge is still forwarded.
        if (callback != null) {
            callback.onMessage(message);
        }
    }

    @Override
    public final void onFailure(int code, String message, IOException exception) {
        Logger2.logDebug("t", "Inbox badge request failed with code " + code);
    }
}
