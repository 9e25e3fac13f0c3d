/*
 * A static, non-instantiable reader: parse turns the reply text into a JSONObject, walks its
 * messages array and builds one NotificationMessage per object through parseMessage, which copies
 * the known fields, actions and data. The list returns in a KindHolder of kind 1.
 */
package app.network;

import android.content.Context;

import holders.KindHolder;

import app.core.Logger2;
import app.notification.NotificationMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the messages of a server reply, {"messages": [...]}, each written as
 * {@link NotificationMessage#toJson} writes it.
 */
public final class MessageParser {
    private MessageParser() {
    }

    /**
     * Returns a holder whose value is the list of messages (empty when the reply has none), or null
     * when the reply is not a JSON object. A message that is not an object is skipped.
     */
    public static KindHolder parse(String reply, WeakReference<Context> contextRef) {
        JSONObject json;
        try {
            json = new JSONObject(reply);
        } catch (JSONException | NullPointerException e) {
            Logger2.logDebug("MessageParser", "Unreadable reply: " + reply);
            return null;
        }
        ArrayList<NotificationMessage> messages = new ArrayList<>();
        // A missing or non-array messages key leaves the list empty; an array of an object, 5 and
        // an object gives two messages.
        JSONArray array = json.optJSONArray("messages");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                messages.add(parseMessage(item));
            }
        }
        // The holder is made even for an empty list, so null means only an unreadable reply.
        return new KindHolder(1, messages);
    }

    private static NotificationMessage parseMessage(JSONObject json) {
        NotificationMessage message = new NotificationMessage();
        // Absent keys fall back to null, except title, which falls back to the empty string;
        // optString turns other values into text, e.g. "badge": 3 reads "3".
        message.type = json.optString("type", null);
        message.messageId = json.optString("id", null);
        message.title = json.optString("title", "");
        message.text = json.optString("text", null);
        message.badge = json.optString("badge", null);
        message.sound = json.optString("sound", null);
        message.url = json.optString("url", null);
        message.deeplink = json.optString("deeplink", null);
        message.inApp = json.optString("inapp", null);
        message.icon = json.optString("icon", null);
        message.picture = json.optString("picture", null);
        message.campaignId = json.optString("campaignId", null);
        JSONArray actions = json.optJSONArray("actions");
        // Actions are parsed only when present as an array.
        if (actions != null) {
            message.parseActions(actions);
        }
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // Every data value is kept as text; a nested object or array becomes its JSON string.
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Parcels carry data values as strings.
                message.data.put(key, data.optString(key));
            }
        }
        return message;
    }
}
