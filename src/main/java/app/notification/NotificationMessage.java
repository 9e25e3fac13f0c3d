/*
 * Holds one push notification message: its text fields, a list of NotificationAction entries and a
 * map of extra data. parseActions fills the action list from a JSON array, toJson renders the
 * whole message as a JSON string and also backs toString, and writeToParcel flattens it for
 * Android Parcel transfer. The no-argument constructor gives empty actions and data and an empty
 * title; the int constructor leaves every field null, so actions and data must be set before
 * parseActions or writeToParcel is called.
 */
package app.notification;

import app.core.Logger2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import parcels.KindCreator;
import util.Helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import text.StringBuilders;

public final class NotificationMessage implements Parcelable {

    public String type;

    public String messageId;

    public String title;

    public String text;

    public String badge;

    public String sound;

    public String url;

    public String deeplink;

    public String inApp;

    public String icon;

    public String picture;

    public String campaignId;

    /**
     * Holds NotificationAction objects; toJson and writeToParcel cast each element to that type.
     */
    public ArrayList actions;

    /**
     * Keys are cast to String in both toJson and writeToParcel, and writeToParcel also needs every
     * value to be a String.
     */
    public HashMap data;

    public NotificationMessage() {
        this.deeplink = null;
        this.inApp = null;
        this.actions = new ArrayList();
        this.data = new HashMap();
        // An empty title counts as unset in toJson and is left out of its output.
        this.title = "";
    }

    // Leaves every field unset.
    public NotificationMessage(int unused) {
    }

    /**
     * Appends one NotificationAction per array element without clearing earlier entries; a
     * JSONException on one element is printed, that element is skipped, and the rest still load.
     */
    public final void parseActions(JSONArray array) {
        for(int i = 0; i < array.length(); ++i) {
            try {
                JSONObject action = (JSONObject)array.get(i);
                // Defaults used when a key is missing: dismiss "0" and mode "foreground"; the
                // other parts stay null.
                String dismiss = "0";
                String actionId = null;
                String title = null;
                JSONObject intent = null;
                String deeplink = null;
                String url = null;
                String mode = "foreground";
                if (action.has("dismiss")) {
                    dismiss = action.getString("dismiss");
                }

                if (action.has("id")) {
                    actionId = action.getString("id");
                }

                if (action.has("title")) {
                    title = action.getString("title");
                }

                // The intent is taken only when the value is a JSON object; any other type under
                // that key leaves it null.
                if (action.has("intent") && action.optJSONObject("intent") != null) {
                    intent = action.getJSONObject("intent");
                }

                if (action.has("deeplink")) {
                    deeplink = action.getString("deeplink");
                }

                // Both inapp and url feed the action's url; url is read second and wins, so
                // {"inapp":"a","url":"b"} gives url "b".
                if (action.has("inapp")) {
                    url = action.getString("inapp");
                }

                if (action.has("url")) {
                    url = action.getString("url");
                }

                if (action.has("mode")) {
                    mode = action.getString("mode");
                }

                NotificationAction notificationAction = new NotificationAction();
                notificationAction.dismiss = dismiss;
                notificationAction.actionId = actionId;
                notificationAction.title = title;
                notificationAction.intent = intent;
                notificationAction.deeplink = deeplink;
                notificationAction.url = url;
                notificationAction.mode = mode;
                this.actions.add(notificationAction);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only non-empty fields are written, under JSON keys such as id for messageId and inapp for
     * inApp. A JSONException is logged and yields an empty string, and every result is also logged
     * at debug level.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        String result = "";

        try {
            if (!TextUtils.isEmpty(this.type)) {
                json.put("type", this.type);
            }

            if (!TextUtils.isEmpty(this.messageId)) {
                json.put("id", this.messageId);
            }

            if (!TextUtils.isEmpty(this.title)) {
                json.put("title", this.title);
            }

            if (!TextUtils.isEmpty(this.text)) {
                json.put("text", this.text);
            }

            if (!TextUtils.isEmpty(this.badge)) {
                json.put("badge", this.badge);
            }

            if (!TextUtils.isEmpty(this.sound)) {
                json.put("sound", this.sound);
            }

            if (!TextUtils.isEmpty(this.url)) {
                json.put("url", this.url);
            }

            if (!TextUtils.isEmpty(this.deeplink)) {
                json.put("deeplink", this.deeplink);
            }

            if (!TextUtils.isEmpty(this.inApp)) {
                json.put("inapp", this.inApp);
            }

            if (!TextUtils.isEmpty(this.icon)) {
                json.put("icon", this.icon);
            }

            if (!TextUtils.isEmpty(this.picture)) {
                json.put("picture", this.picture);
            }

            if (!TextUtils.isEmpty(this.campaignId)) {
                json.put("campaignId", this.campaignId);
            }

            if (this.actions != null && this.actions.size() > 0) {
                JSONArray jsonActions = new JSONArray();

                for(int i = 0; i < this.actions.size(); ++i) {
                    // Each action nests as its own JSONObject, built by NotificationAction.toJson.
                    jsonActions.put(((NotificationAction)this.actions.get(i)).toJson());
                }

                json.put("actions", jsonActions);
            }

            if (this.data != null && this.data.size() > 0) {
                JSONObject jsonData = new JSONObject();
                Iterator iterator = this.data.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    jsonData.put((String)entry.getKey(), entry.getValue());
                }

                json.put("data", jsonData);
            }

            result = json.toString();
        } catch (JSONException e) {
            Logger2.logException(NotificationMessage.class.getSimpleName(), e);
            result = "";
        }

        Logger2.logDebug(NotificationMessage.class.getSimpleName(), result);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Goes through toJson, so each call also writes a debug log line.
        return this.toJson();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.type);
        out.writeString(this.messageId);
        out.writeString(this.title);
        out.writeString(this.text);
        out.writeString(this.badge);
        out.writeString(this.sound);
        out.writeString(this.url);
        out.writeString(this.deeplink);
        out.writeString(this.inApp);
        out.writeString(this.icon);
        out.writeString(this.picture);
        out.writeString(this.campaignId);
        // Actions travel as one text value; for example, two actions A and B give {actions:[A,B]},
        // with commas only between items and the actions key left unquoted.
        String strActions = "{actions:[";

        for(int i = 0; i < this.actions.size(); ++i) {
            strActions = StringBuilders.builderOf(strActions).append(((NotificationAction)this.actions.get(i)).toJson()).toString();
            if (i + 1 < this.actions.size()) {
                strActions = Helpers.concat(strActions, ",");
            }
        }

        strActions = strActions + "]}";
        out.writeString(strActions);
        Bundle dataBundle = new Bundle();
        Set entrySet = this.data.entrySet();
        Iterator iterator = entrySet.iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            // Each value is cast to String, so a non-string value in data fails at this point.
            dataBundle.putString((String)entry.getKey(), (String)entry.getValue());
        }

        out.writeBundle(dataBundle);
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<NotificationMessage> CREATOR = new KindCreator(16);

}
