// Stands in for a Parcelable.Creator kind class of the merged libraries: kind 16 reads a
// NotificationMessage in the order writeToParcel writes it.
package parcels;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.notification.NotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a NotificationMessage from a parcel whatever kind it was made with, since createFromParcel
 * never checks the stored kind, and newArray always makes NotificationMessage arrays.
 */
public final class KindCreator implements Parcelable.Creator {
    public final int kind;

    public KindCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        NotificationMessage message = new NotificationMessage();
        message.type = in.readString();
        message.messageId = in.readString();
        message.title = in.readString();
        message.text = in.readString();
        message.badge = in.readString();
        message.sound = in.readString();
        message.url = in.readString();
        message.deeplink = in.readString();
        message.inApp = in.readString();
        message.icon = in.readString();
        message.picture = in.readString();
        message.campaignId = in.readString();
        try {
            message.parseActions(new JSONObject(in.readString()).getJSONArray("actions"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bundle data = in.readBundle(getClass().getClassLoader());
        for (String key : data.keySet()) {
            message.data.put(key, data.getString(key));
        }
        return message;
    }

    @Override
    public Object[] newArray(int size) {
        return new NotificationMessage[size];
    }
}
