package app.push2;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import app.util.AppUtils;

import beacon.Beacon;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON bodies of the requests to the push server. Each names the app and the device; hits
 * carry their time in seconds.
 */
public abstract class RegionEvents {

    public static JSONObject deviceBody(Context context) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("appkey", AppUtils.getStoredAppKey(context));
        body.put("device_id", AppUtils.getDeviceId(context));
        return body;
    }

    public static JSONObject hitBody(Context context) throws JSONException {
        return deviceBody(context).put("timestamp", System.currentTimeMillis() / 1000L);
    }

    /**
     * A JSON request body of the text, sent as UTF-8.
     */
    public static RequestBody jsonBody(String json) throws UnsupportedEncodingException {
        return RequestBody.create(json.getBytes("UTF-8"), MediaType.get("application/json; charset=utf-8"));
    }

    public static RequestBody buildRegistrationBody(Context context) throws JSONException, UnsupportedEncodingException {
        JSONObject body = deviceBody(context);
        body.put("token", ConnectionManager.getRegistrationId(context));
        body.put("type", "android");
        body.put("package", context.getPackageName());
        body.put("os_version", Build.VERSION.RELEASE);
        body.put("device_model", Build.MODEL);
        body.put("language", Locale.getDefault().getLanguage());
        body.put("timezone", TimeZone.getDefault().getID());
        return jsonBody(body.toString());
    }

    /**
     * Pending device fields, such as a changed user id, go to the server with the device.
     */
    public static RequestBody buildUpdateBody(Context context, String pendingData) throws JSONException, UnsupportedEncodingException {
        JSONObject body = deviceBody(context);
        JSONObject pending = new JSONObject(pendingData);
        for (java.util.Iterator<String> keys = pending.keys(); keys.hasNext(); ) {
            String key = keys.next();
            body.put(key, pending.get(key));
        }
        return jsonBody(body.toString());
    }

    public static RequestBody buildActionHitBody(Context context, String actionId, String actionTitle, Integer actionValue, Integer actionExtra, Integer actionCount) throws JSONException, UnsupportedEncodingException {
        return jsonBody(actionBody(context, actionId, actionTitle, actionValue, actionExtra, actionCount).toString());
    }

    /**
     * Inbox messages belong to the user, so the inbox hit names the user as well.
     */
    public static RequestBody buildInboxActionHitBody(Context context, String actionId, String actionTitle, Integer actionValue, Integer actionExtra, Integer actionCount) throws JSONException, UnsupportedEncodingException {
        JSONObject body = actionBody(context, actionId, actionTitle, actionValue, actionExtra, actionCount);
        body.put("user_id", AppUtils.getUserId(context));
        return jsonBody(body.toString());
    }

    private static JSONObject actionBody(Context context, String actionId, String actionTitle, Integer actionValue, Integer actionExtra, Integer actionCount) throws JSONException {
        JSONObject body = hitBody(context);
        body.put("action_id", actionId);
        body.put("action_title", actionTitle);
        body.put("action_value", actionValue);
        body.put("action_extra", actionExtra);
        body.put("action_count", actionCount);
        return body;
    }

    public static RequestBody buildTagsHitBody(Context context, Collection tags) throws JSONException, UnsupportedEncodingException {
        return jsonBody(hitBody(context).put("tags", new JSONArray(tags)).toString());
    }

    public static RequestBody buildElementsHitBody(Context context, Collection elements) throws JSONException, UnsupportedEncodingException {
        return jsonBody(hitBody(context).put("impressions", new JSONArray(elements)).toString());
    }

    public static RequestBody buildEventHitBody(Context context, String category, String title, String name) throws JSONException, UnsupportedEncodingException {
        JSONObject body = hitBody(context);
        body.put("category", category);
        body.put("title", title);
        body.put("name", name);
        return jsonBody(body.toString());
    }

    public static RequestBody buildInboxBadgeBody(Context context) throws JSONException, UnsupportedEncodingException {
        return jsonBody(deviceBody(context).put("user_id", AppUtils.getUserId(context)).toString());
    }

    /**
     * The public key lets the server encrypt the inbox messages for this device.
     */
    public static RequestBody buildInboxBody(Context context) throws JSONException, UnsupportedEncodingException {
        JSONObject body = deviceBody(context);
        body.put("user_id", AppUtils.getUserId(context));
        body.put("public_key", AppUtils.getString(context, "SHARED_PUSH_PUBLIC", null));
        return jsonBody(body.toString());
    }

    /**
     * The body of a location event: the region's id and where the device was, when known.
     */
    public static RequestBody buildLocationEventBody(Context context, String regionId, Location location, String event) throws JSONException, UnsupportedEncodingException {
        JSONObject body = hitBody(context).put("event", event).put("id", regionId);
        if (location != null) {
            body.put("latitude", location.getLatitude()).put("longitude", location.getLongitude());
        }
        return jsonBody(body.toString());
    }

    /**
     * The body of a beacon event, stamped with the time (ms) the beacon entered or was lost.
     */
    public static RequestBody buildBeaconEventBody(Context context, Beacon beacon, String event, long time) throws JSONException, UnsupportedEncodingException {
        JSONObject body = deviceBody(context).put("timestamp", time / 1000L).put("event", event);
        body.put("uuid", beacon.uuid).put("major", beacon.major).put("minor", beacon.minor);
        return jsonBody(body.toString());
    }

    /*
     * The offline messages of a region event: those the last location check (stored as
     * SHARED_LOCATIONS) gave for the region and event, as a reply {"messages": [...]}.
     */
    public static String getLocationHitMessage(Context context, String regionId, Location location) throws JSONException, UnsupportedEncodingException {
        return offlineMessage(context, "locations", new JSONObject().put("id", regionId), "locationHit");
    }

    public static String getLocationExitMessage(Context context, String regionId, Location location) throws JSONException, UnsupportedEncodingException {
        return offlineMessage(context, "locations", new JSONObject().put("id", regionId), "locationExit");
    }

    public static String getBeaconHitMessage(Context context, Beacon beacon) throws JSONException, UnsupportedEncodingException {
        return offlineMessage(context, "beacons", beaconKey(beacon), "iBeaconHit");
    }

    public static String getBeaconExitMessage(Context context, Beacon beacon) throws JSONException, UnsupportedEncodingException {
        return offlineMessage(context, "beacons", beaconKey(beacon), "iBeaconExit");
    }

    private static JSONObject beaconKey(Beacon beacon) throws JSONException {
        return new JSONObject().put("uuid", beacon.uuid).put("major", beacon.major).put("minor", beacon.minor);
    }

    /**
     * A stored region matches when each field of the key that it names is equal; so a beacon
     * stored without major or minor stands for all of them. Its "messages" object lists the
     * messages of each event.
     */
    private static String offlineMessage(Context context, String list, JSONObject key, String event) throws JSONException {
        JSONArray messages = new JSONArray();
        JSONArray regions = new JSONObject(AppUtils.getString(context, "SHARED_LOCATIONS", "{}")).optJSONArray(list);
        for (int i = 0; regions != null && i < regions.length(); i++) {
            JSONObject region = regions.getJSONObject(i);
            boolean matches = true;
            for (java.util.Iterator<String> keys = key.keys(); keys.hasNext(); ) {
                String name = keys.next();
                matches &= !region.has(name) || key.optString(name).equalsIgnoreCase(region.optString(name));
            }
            JSONObject byEvent = region.optJSONObject("messages");
            if (matches && byEvent != null && byEvent.optJSONArray(event) != null) {
                messages = byEvent.getJSONArray(event);
            }
        }
        return new JSONObject().put("messages", messages).toString();
    }
}
