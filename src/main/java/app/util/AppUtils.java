/*
 * Static accessors over the SDK preferences. Each setting has a fixed key and a default, and
 * several methods are aliases of one setting. The user id, device id and pending data link
 * registration, inbox and session uploads. updateSettings copies the logging flags into Logger2.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.core.Logger2;
import app.prefs.PushPreferences;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Reads and writes the SDK settings kept in its preferences file ({@link PushPreferences}).
 * A null context has no preferences: reads then give the default and writes are skipped.
 */
public final class AppUtils {
    /**
     * The intent a notification click or the inbox screen left for the next started activity.
     */
    public static Intent storedIntent;

    /**
     * A new PushPreferences wrapper is made on every call; nothing is cached here.
     */
    public static SharedPreferences getPreferences(Context context) {
        return new PushPreferences(context);
    }

    /**
     * Only null is rejected; any non-null context counts as valid.
     */
    public static boolean isValidContext(Context context) {
        return context != null;
    }

    public static String getString(Context context, String key, String defValue) {
        return isValidContext(context) ? getPreferences(context).getString(key, defValue) : defValue;
    }

    /**
     * Unlike the other getters, the default comes first here.
     */
    public static int getInt(int defValue, Context context, String key) {
        return isValidContext(context) ? getPreferences(context).getInt(key, defValue) : defValue;
    }

    public static long getLong(Context context, String key, long defValue) {
        return isValidContext(context) ? getPreferences(context).getLong(key, defValue) : defValue;
    }

    public static float getFloatPreference(Context context, String key, float defValue) {
        return isValidContext(context) ? getPreferences(context).getFloat(key, defValue) : defValue;
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return isValidContext(context) ? getPreferences(context).getBoolean(key, defValue) : defValue;
    }

    public static void putString(Context context, String key, String value) {
        if (isValidContext(context)) {
            getPreferences(context).edit().putString(key, value).apply();
        }
    }

    /**
     * Defaults to an empty string. RequestManager then cannot parse a host, sets no pins, and
     * posts to "/push/api/<path>".
     */
    public static String getServerUrl(Context context) {
        return getString(context, "server_url", "");
    }

    /**
     * Null, not empty, when no key is stored.
     */
    public static String getStoredAppKey(Context context) {
        return getString(context, "server_app_key", null);
    }

    /**
     * The id the server gave this device at registration; empty while not registered.
     */
    public static String getDeviceId(Context context) {
        return getString(context, "device_id", "");
    }

    /**
     * Despite its name, always writes the device_id key.
     */
    public static void setSharedString(Context context, String deviceId) {
        putString(context, "device_id", deviceId);
    }

    public static boolean isPushEnabled(Context context) {
        return getBoolean(context, "gcm_enabled", false);
    }

    public static boolean isMessagingEnabled(Context context) {
        // Shares the gcm_enabled setting with isPushEnabled.
        return isPushEnabled(context);
    }

    public static boolean isInAppEnabled(Context context) {
        return getBoolean(context, "inapp_enabled", false);
    }

    public static boolean isInboxEnabled(Context context) {
        return getBoolean(context, "SHARED_INBOX_ENABLED", false);
    }

    /**
     * The inbox is kept on the server per device, so it is there once the device is registered.
     */
    public static boolean isInboxAvailable(Context context) {
        // Any non-empty stored id counts, with no server check.
        return !getDeviceId(context).isEmpty();
    }

    /**
     * The user the inbox belongs to now.
     */
    public static String getCurrentId(Context context) {
        return getUserId(context);
    }

    /**
     * The user the inbox screen was opened for.
     */
    public static String getStoredId(Context context) {
        return getString(context, "SHARED_INBOX_USER_ID", "");
    }

    public static void setInboxBadge(Context context, String badge) {
        if (isValidContext(context)) {
            // Integer.parseInt throws on a null or non-numeric badge, and the exception reaches
            // the caller; "7" stores 7.
            getPreferences(context).edit().putInt("SHARED_INBOX_BADGE", Integer.parseInt(badge)).apply();
        }
    }

    public static boolean isGeoEnabled(Context context) {
        return getBoolean(context, "geo_enabled", false);
    }

    public static boolean isLocationEnabled(Context context) {
        return isGeoEnabled(context);
    }

    public static boolean isBeaconEnabled(Context context) {
        return getBoolean(context, "beacon_enabled", false);
    }

    public static boolean isBeaconsDisabled(Context context) {
        return !isBeaconEnabled(context);
    }

    public static boolean isRangingEnabled(Context context) {
        return isBeaconEnabled(context);
    }

    public static boolean isLockScreenEnabled(Context context) {
        // Defaults to true, unlike the other feature flags here.
        return getBoolean(context, "SHARED_LOCK_SCREEN_ENABLED", true);
    }

    /**
     * The default channel shows content on the lock screen; the "nd" channel does not.
     */
    public static boolean useDefaultChannel(Context context) {
        return isLockScreenEnabled(context);
    }

    public static String getNotificationIcon(Context context) {
        return getString(context, "SHARED_ICON", null);
    }

    public static void setAppInForeground(Context context, boolean foreground) {
        if (isValidContext(context)) {
            getPreferences(context).edit().putBoolean("SHARED_APP_IN_FOREGROUND", foreground).apply();
        }
    }

    public static boolean isAppInForeground(Context context) {
        return getBoolean(context, "SHARED_APP_IN_FOREGROUND", false);
    }

    /**
     * An activity opened from the launcher is the app's main activity: notification taps open it.
     */
    public static void processActivityIntent(Activity activity) {
        Intent intent = activity.getIntent();
        // Only a launcher start, with the MAIN action and LAUNCHER category, records the class;
        // other intents leave the stored name unchanged.
        if (intent != null && Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            putString(activity, "main_activity", activity.getClass().getName());
        }
    }

    public static String getUserId(Context context) {
        return getString(context, "SHARED_USER_ID", "");
    }

    /**
     * Without a user id of its own the device is known by its device id.
     */
    public static String getDefaultUserId(Context context) {
        return getDeviceId(context);
    }

    /**
     * A changed user id is kept as pending data until the server has it.
     */
    public static void setUserId(Context context, String userId) {
        // Nothing is written when the id is unchanged. Otherwise the pending data is replaced, not
        // merged. For example, userId bob gives {"user_id":"bob"}, and JSONObject.quote escapes
        // quotes inside the id.
        if (isValidContext(context) && !getUserId(context).equals(userId)) {
            getPreferences(context).edit().putString("SHARED_USER_ID", userId)
                    .putString("SHARED_PENDING_DATA", "{\"user_id\":" + JSONObject.quote(userId) + "}").apply();
        }
    }

    /**
     * Written beside the sessions, so stored sessions are uploaded for the user they belong to.
     */
    public static String getSessionState(Context context) {
        return getUserId(context);
    }

    /**
     * Device fields the server has not been sent yet, as a JSON object; empty when none.
     */
    public static String getPendingData(Context context) {
        return getString(context, "SHARED_PENDING_DATA", "");
    }

    /**
     * Applies the stored log settings to the logger.
     */
    public static void updateSettings(Context context) {
        if (isValidContext(context)) {
            // A weak reference to the application context, so the logger keeps no activity alive.
            Logger2.contextRef = new WeakReference(context.getApplicationContext());
            // Either of the two log flags turns debug logging on.
            Logger2.debugEnabled = getBoolean(context, "shared_admin_logs_enabled", false) || getBoolean(context, "shared_logs_enabled", false);
            Logger2.broadcastEnabled = getBoolean(context, "shared_log_intents_enabled", false);
        }
    }

    public static void logDebug(String tag, String message) {
        Logger2.logDebug(tag, message);
    }

    public static void logWarning(String tag, String message) {
        // Warnings are logged at error level.
        Logger2.logError(tag, message);
    }
}
