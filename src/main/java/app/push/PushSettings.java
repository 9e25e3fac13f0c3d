/*
 * Keeps the push configuration as fields, copies it into the app's shared preferences, and later
 * rebuilds the push handler, connection manager and location services from those stored values.
 * attachApp runs first: it stores geo and beacon as off, saves the channel name, publishes this
 * object as PushHandler.config and registers an activity lifecycle tracker. restoreConnector does
 * nothing while a PushHandler already exists. Otherwise it creates a handler and, if config is set
 * and no app key is stored, writes every preference through resetPreferences and then
 * saveSettings. It then reads the batching flags, store limits and public keys back to initialise
 * the ConnectionManager, and starts beacon and geofence services only when the permissions and
 * stored flags allow. The shared state is the static fields on PushHandler and the preference keys
 * written here and read back in restoreConnector.
 */
package app.push;

import app.core.Logger2;

import app.session.MessageParser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import util.Helpers;

import com.example.starvegas.MyApp;

import ie.imobile.extremepush.beacons.BeaconLocationReceiver;
import ie.imobile.extremepush.beacons.BeaconLocationService;
import ie.imobile.extremepush.location.GeoLocationService;
import ie.imobile.extremepush.receivers.CoreBroadcastReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.push2.ConnectionManager;
import app.push2.PushState;

import app.util.AppUtils;

import beacon.BeaconServiceController;


import beacon.location.BeaconConfig;
import beacon.location.GeofenceMonitor;

/**
 *Holds the push settings and writes them to the shared preferences.
 *
 */
public final class PushSettings {
    /**
     * Set by attachApp, and stays null until that call.
     */
    public MyApp application;
    /**
     *Public keys, stored in upper case hex
     *
     */
    public final HashSet publicKeys = new HashSet();
    public final boolean notificationDotsEnabled = true;
    public boolean logsEnabled = false;
    public final String appKey = "YOUR_XTREMEPUSH_APP_KEY";
    public final String fallbackSenderId = "YOUR_SENDER_ID";
    /**
     *Enable In-App messages
     *
     */
    public final boolean inAppEnabled = true;
    /**
     *Enable GCM messages
     *
     */
    public final boolean gcmEnabled = true;
    /**
     * Written under server_url by saveSettings.
     */
    public String serverUrl = "https://api.xtremepush.com";
    /**
     * Whether a server of its own was configured, and whether it is the EU one.
     */
    public boolean serverConfigured;
    public boolean euServer;

    /**
     * Widened to a long when saveSettings stores it, so 30 is saved as 30L.
     */
    public final int locationCheckTimeout = 30;

    public final long locationUpdateTimeout = 30L;

    /**
     * saveSettings stores it as a float, so 500 is saved as 500.0f.
     */
    public final int locationDistance = 500;

    public final float beaconScanTime = 2.1F;

    public final float beaconScanInterval = 4F;

    public final float beaconForegroundTimeout = 4F;

    public final float beaconBackgroundTimeout = 4F;

    public final float beaconForegroundScan = 2.1F;

    public final float beaconBackgroundScan = 2.1F;

    public final float beaconExitDelay = 13F;

    /**
     * This limit and the two below are stored by saveSettings. restoreConnector reads them back as
     * the connection manager's tag and impression limits and as MessageParser.sessionStoreLimit.
     */
    public final int tagStoreLimit = 1000;

    public final int impStoreLimit = 1000;

    public final int sessionStoreLimit = 1000;

    /**
     * saveSettings stores this only as a boolean that is true when the value equals 1. With 3 it
     * stores false, and restoreConnector turns false back into mode 3.
     */
    public final int tagBatching = 3;

    public final int impBatching = 3;

    public final boolean requestPermissions = true;

    public final boolean showForegroundNotifications = true;

    public final boolean inboxBadgeEnabled = true;

    /**
     * <p>Enable/disable delivery receipts</p>
     *
     */
    public boolean deliveryReceiptsEnabled;
    /**
     * <p>A custom endpoint where delivery receipts will be sent</p>
     *
     */
    public String deliveryReceiptsCustom;
    /**
     *Inbox badge background color
     *
     */
    public final int inboxBadgeBackground = -1;
    /**
     *Inbox badge text color
     *
     */
    public final int inboxBadgeForeground = -1;
    public final String notificationChannelName = "";
    public final Boolean debugFlag = false;

    /**
     * The hex key string is upper-cased before it is added, so the set holds it in the same case
     * the field's own comment describes.
     */
    public PushSettings() {
        publicKeys.add("30820122300d06092a864886f70d01010105000382010f003082010a0282010100ec36d639609b3734c60ac117e70da88918d26476a22a2d7612aee6eb86854dea3cc920bdf1ef6b40a2242bb63e5ec59730149615fb6b7a52a1ac856b00783d3af06f34af58c8366705f7b2dec099ac8a3224fea216b22378af0557ff14831a68a1c7da857fc34d857e4e21b70c8f67a8b91f5ffab2cfd691962776a64089a35fbea738dc8f833931a1687326eef705706050afd78384a4a2f57dd831c7e9f0202ac0d54cf828d57ff2fb28be5e466b07a8bab9b867094c3317fe7c850ef3356974a650267433d3f0314de4cb9330711e42a7b1e1f56733a6b8c5464852c51a78954432220b1e51dfa759428fb27400b13f2c1a183541e563be96025487b23a530203010001"
                .toUpperCase());
        deliveryReceiptsEnabled = false;
        deliveryReceiptsCustom = "";
    }

    /**
     *Restores the push handler from the saved preferences
     *@param context Context object
     */
    public static void restoreConnector(Context context) {
        // A live handler makes the whole method a no-op. A null or invalid context also returns
        // early and leaves instance null, so a later call can try again.
        if (PushHandler.instance == null) {
            try {
                if (context == null) {
                    Logger2.logDebug("e", "Context to restore PushConnector is null");
                    // This throw is caught a few lines below, where the method just returns. The
                    // caller gets no exception, and only the debug log records the null context.
                    throw new Exception("Context Error");
                }
                if (!AppUtils.isValidContext(context)) {
                    throw new Exception("Context Error");
                }
            } catch (Exception e) {
                return;
            }
            // Created before the preference reset below. On that reset path saveSettings assigns a
            // fresh PushHandler again, so this instance is then replaced.
            PushHandler.instance = new PushHandler(context);
            // Preferences are rewritten only when attachApp has already set config and no app key
            // is stored yet. resetPreferences runs before saveSettings, and saveSettings ends by
            // recreating the handler.
            if (PushHandler.config != null && TextUtils.isEmpty(AppUtils.getStoredAppKey(context)))
            {
                PushHandler.config.resetPreferences(context);
                PushHandler.config.saveSettings(context);
            }
            // Maps the stored boolean back to a mode. For example, tagBatching = 3 is saved as
            // false, so the flag reads false and tagMode stays 3; a saved value of 1 is stored as
            // true and comes back as 1. Impression batching below uses the same rule.
            int tagMode = 3;
            if (AppUtils.getBoolean(context, "SHARED_PROPERTY_TAG_BATCHING", false))
                tagMode = 1;
            int impressionMode;
            Set publicKeys;
            if (AppUtils.getBoolean(context, "SHARED_PROPERTY_IMP_BATCHING", false))
                impressionMode = 1;
            else
                impressionMode = 3;
            ConnectionManager connectionManager = ConnectionManager.getInstance();
            if (AppUtils.isValidContext(context))
                publicKeys = AppUtils.getPreferences(context).getStringSet("SHARED_PUBLIC_KEYS", new HashSet());
            else
                publicKeys = null;
            // The 1000 passed with each key matches the limits that saveSettings writes. The same
            // tag and impression modes derived above go into this call.
            connectionManager.init(context, tagMode, impressionMode, publicKeys, AppUtils.getInt(1000, context, "SHARED_TAG_STORE_LIMIT"),
                    AppUtils.getInt(1000, context, "SHARED_IMP_STORE_LIMIT"));
            // A static limit, so it applies to every MessageParser in the process once restore has
            // run.
            MessageParser.sessionStoreLimit = AppUtils.getInt(1000, context, "SHARED_SESSION_STORE_LIMIT");
            // Beacon and geo services are started only with the location permission. Beacons also
            // need the Bluetooth permission and the stored beacon flag.
            if (CoreBroadcastReceiver.hasLocationPermission(context))
            {
                // Beacons need the stored beacon flag and the Bluetooth permission on top of
                // location. attachApp and resetPreferences both write beacon_enabled as false, so
                // this branch runs only if that key is set to true elsewhere.
                if (AppUtils.isBeaconEnabled(context) && CoreBroadcastReceiver.hasBluetoothPermission(context))
                {
                    BeaconServiceController beaconservicecontroller = BeaconServiceController.getInstance();
                    Context beaconContext = context.getApplicationContext();
                    // From API 26 background services are limited, so beacons go through
                    // BeaconLocationReceiver here. Older versions start and bind
                    // BeaconLocationService instead.
                    if (Build.VERSION.SDK_INT >= 26)
                    {
                        BeaconLocationReceiver beaconlocationreceiver = BeaconLocationReceiver.getInstance();
                        // Uses the context held by the handler created above rather than the
                        // argument, so it depends on that handler still holding its context.
                        Context handlerContext = (Context)PushHandler.instance.contextRef.get();
                        beaconlocationreceiver.getClass();
                        // The receiver's static application context and settings are set before
                        // refreshAdapter and start, and those later calls run after them.
                        BeaconLocationReceiver.appContext = handlerContext.getApplicationContext();
                        BeaconLocationReceiver.loadSettings(handlerContext);
                        BeaconLocationReceiver.refreshAdapter();
                        beaconlocationreceiver.start();
                        // Marks the controller as bound even though this path calls no
                        // bindService. Code that checks bound treats both version paths alike.
                        beaconservicecontroller.bound = true;
                    } else
                    {
                        try
                        {
                            List list = BeaconConfig.entries;
                            Intent intent = new Intent(beaconContext, BeaconLocationService.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The service is started before it is bound, so it keeps running on
                            // its own and is not tied only to the binding.
                            beaconContext.startService(intent);
                            // The service is bound through the application context with
                            // Context.BIND_AUTO_CREATE, so the binding is not tied to an
                            // activity's lifetime.
                            beaconContext.getApplicationContext().bindService(intent, beaconservicecontroller.serviceConnection, Context.BIND_AUTO_CREATE);
                        }
                        catch (SecurityException e1)
                        {
                            // A SecurityException from starting or binding is logged and dropped.
                            // Restore still counts as done because the handler already exists.
                            Logger2.logDebug("BeaconServiceController", "Problem starting service");
                        }
                    }
                }
                // Geofencing is checked on its own, so it can start even when beacons are off. It
                // still needs the location permission from the outer check.
                if (AppUtils.isGeoEnabled(context))
                {
                    Context geoContext = context.getApplicationContext();
                    Intent geoIntent = new Intent(geoContext, GeoLocationService.class);
                    geoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try
                    {
                        // Same version split as for beacons: from API 26 GeofenceMonitor starts
                        // location updates, and older versions start GeoLocationService directly.
                        if (Build.VERSION.SDK_INT >= 26)
                        {
                            GeofenceMonitor.getTertiaryInstance().getClass();
                            GeofenceMonitor.startLocationService(geoContext);
                        } else
                        {
                            geoContext.startService(geoIntent);
                        }
                    }
                    catch (SecurityException e)
                    {
                        // As with beacons, a refused service start is logged and skipped.
                        Logger2.logDebug("e", "Problem starting service");
                    }
                }
            }
        }
    }

    /**
     *Registers these settings and the activity tracker with the application
     *<p>
     *@param application The
     *{@link com.example.starvegas.MyApp} application
     */
    public final void attachApp(MyApp application) {
        // Each stored value below uses a fresh application context and is skipped when AppUtils
        // judges that context invalid.
        Context geoContext = application.getApplicationContext();
        //Disable geo
        if (AppUtils.isValidContext(geoContext)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(geoContext).edit();
            editor.putBoolean("geo_enabled", false);
            editor.apply();
        }
        Context beaconContext = application.getApplicationContext();
        //Disable beacons
        if (AppUtils.isValidContext(beaconContext)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(beaconContext).edit();
            editor.putBoolean("beacon_enabled", false);
            editor.apply();
        }

        // Writes beacon_enabled a second time, through Helpers, with the same false value.
        Context defaultsContext = application.getApplicationContext();
        if (AppUtils.isValidContext(defaultsContext)) {
            Helpers.putBoolean(AppUtils.getPreferences(defaultsContext), "beacon_enabled", false);
        }
        debugFlag.getClass();
        // Stored at once so the channel name is in preferences even before saveSettings writes it
        // again.
        String channelName = this.notificationChannelName;
        Context channelContext = application.getApplicationContext();
        if (AppUtils.isValidContext(channelContext)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(channelContext).edit();
            editor.putString("SHARED_NOTIFICATION_CHANNEL_NAME", channelName);
            editor.apply();
        }
        // restoreConnector only resets preferences when config is non-null, so this assignment
        // must happen before that reset path can run.
        PushHandler.config = this;
        this.application = application;

        ActivityLifecycleTracker activitylifecycletracker = new ActivityLifecycleTracker();
        // The list is created on first use. LocationDialogActivity is appended on every call with
        // no duplicate check.
        if (PushHandler.excludedActivities == null) {
            PushHandler.excludedActivities = new ArrayList();
        }
        PushHandler.excludedActivities.add("LocationDialogActivity");
        // The tracker is registered after config and application are set, so its callbacks already
        // see this configuration.
        application.registerActivityLifecycleCallbacks(activitylifecycletracker);
        // Clears the suspended flag each time an application is attached.
        PushState.suspended = false;
    }

    /**
     *Writes the inbox, notification, location and key settings
     *
     */
    public final void resetPreferences(Context context) {
        debugFlag.getClass();
        if (context != null) {
            // Only the application context is kept, through a weak reference, so the handler does
            // not keep the caller's context, such as an activity, alive.
            PushHandler.appContextRef = new WeakReference(context.getApplicationContext());
        }
        // Inbox
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean(AppUtils.getPreferences(context), "SHARED_INBOX_ENABLED", false);
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            // On Android, putString with null acts like remove, so this clears any stored inbox
            // icon. The notification activity, icon and wear background keys below are cleared the
            // same way.
            editor.putString("SHARED_INBOX_ICON", null);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putBoolean("SHARED_INBOX_BADGE_ENABLED", inboxBadgeEnabled);
            editor.apply();
        }
        // Delivery Receipts
        boolean enableDeliveryReceipts = this.deliveryReceiptsEnabled;
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean(AppUtils.getPreferences(context), "SHARED_ENABLE_DELIVERY_RECEIPTS", enableDeliveryReceipts);
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            // The constructor sets this to the empty string, so an empty string is stored rather
            // than the key being removed.
            editor.putString("SHARED_ENABLE_DELIVERY_RECEIPTS_CUSTOM", this.deliveryReceiptsCustom);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            // Both badge colours are stored exactly as the fields hold them.
            editor.putInt("SHARED_INBOX_BADGE_BACKGROUND", inboxBadgeBackground);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putInt("SHARED_INBOX_BADGE_FOREGROUND", inboxBadgeForeground);
            editor.apply();
        }
        // Debug
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean(AppUtils.getPreferences(context), "SHARED_DEBUG_ENABLED", false);
        }
        // Notification Activity
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putString("SHARED_NOTIFICATION_ACTIVITY", null);
            editor.apply();
        }
        // Notification Icon
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putString("SHARED_ICON", null);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putString("SHARED_WEAR_NOTIFICATION_BACKGROUND", null);
            editor.apply();
        }
        // Location
        if (AppUtils.isValidContext(context)) {
            // Location and beacons are stored as off here as well as in attachApp, so a reset
            // keeps them disabled.
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putBoolean("geo_enabled", false);
            editor.apply();
        }
        // Beacon
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putBoolean("beacon_enabled", false);
            editor.apply();
        }
        // Permission
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putBoolean("SHARED_REQUEST_PERMISSIONS", requestPermissions);
            editor.apply();
        }
        //Public keys
        Set publicKeySet = this.publicKeys;
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putStringSet("SHARED_PUBLIC_KEYS", publicKeySet);
            editor.apply();
        }
        if (!TextUtils.isEmpty(null) && AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putString("SHARED_INBOX_UNAVAILABLE_MESSAGE", null);
            editor.apply();
        }
        // XMPP
        if (AppUtils.isValidContext(context)) {
            // Both XMPP defaults are stored as false.
            Helpers.putBoolean(AppUtils.getPreferences(context), "SHARED_DEFAULT_GEO_XMPP", false);
        }
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean(AppUtils.getPreferences(context), "SHARED_DEFAULT_BEACON_XMPP", false);
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            // Stores the final true value, so dots are always saved as enabled.
            editor.putBoolean("SHARED_NOTIFICATION_DOTS_ENABLED", this.notificationDotsEnabled);
            editor.apply();
        }

    }

    /**
     *Writes the server, location, beacon and batching settings, then recreates the push handler
     *
     */
    public final void saveSettings(Context context) {
        // Writes one key per block in the same pattern as resetPreferences. Each block checks the
        // context on its own, so an invalid context skips every write but does not stop the
        // handler being recreated at the end.
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putBoolean("gcm_enabled", gcmEnabled);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putBoolean("inapp_enabled", inAppEnabled);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            // Both low-power modes and the location-prompt flag are stored as false no matter what
            // the fields hold.
            Helpers.putBoolean(AppUtils.getPreferences(context), "low_power_geo", false);
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putBoolean("prompt_turn_location", false);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean(AppUtils.getPreferences(context), "low_power_beacons", false);
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putString("fallback_sender_id", fallbackSenderId);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putLong("location_check_timeout", this.locationCheckTimeout);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putLong("location_update_timeout", this.locationUpdateTimeout);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            // The int distance is cast to float to match the float key that location code reads.
            editor.putFloat("location_distance", (float) this.locationDistance);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            // The scan times, intervals, timeouts and exit delay are copied one by one as floats.
            // Their values are not checked for range here.
            editor.putFloat("SHARED_BEACON_SCAN_TIME", this.beaconScanTime);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putFloat("SHARED_BEACON_SCAN_INTERVAL", this.beaconScanInterval);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putFloat("SHARED_BEACON_FOREGROUND_TIMEOUT", this.beaconForegroundTimeout);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putFloat("SHARED_BEACON_FOREGROUND_SCAN", this.beaconForegroundScan);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putFloat("SHARED_BEACON_BACKGROUND_TIMEOUT", this.beaconBackgroundTimeout);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putFloat("SHARED_BEACON_BACKGROUND_SCAN", this.beaconBackgroundScan);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putFloat("SHARED_BEACON_EXIT_DELAY", this.beaconExitDelay);
            editor.apply();
        }

        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean(AppUtils.getPreferences(context), "SHARED_ATTRIBUTIONS_ENABLED", false);
        }

        int tagB = this.tagBatching;
        // Only the value 1 counts as enabled. With the current value of 3 both flags are stored as
        // false, and restoreConnector reads that back as mode 3.
        boolean enableTagB = tagB == 1;
        int impB = this.impBatching;
        boolean enableImpB = impB == 1;
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean(AppUtils.getPreferences(context), "SHARED_PROPERTY_TAG_BATCHING", enableTagB);
        }
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean(AppUtils.getPreferences(context), "SHARED_PROPERTY_IMP_BATCHING", enableImpB);
        }

        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putInt("SHARED_TAG_STORE_LIMIT", this.tagStoreLimit);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putInt("SHARED_IMP_STORE_LIMIT", this.impStoreLimit);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putInt("SHARED_SESSION_STORE_LIMIT", this.sessionStoreLimit);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            // restoreConnector tests the stored app key with AppUtils.getStoredAppKey before it
            // resets. This method writes the app key under server_app_key.
            editor.putString("server_url", this.serverUrl);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putString("server_app_key", this.appKey);
            editor.apply();
        }

        if (AppUtils.isValidContext(context)) {
            // This is the only logging flag taken from a mutable field. The encrypted-message and
            // intent-logging flags below are stored as false.
            Helpers.putBoolean(AppUtils.getPreferences(context), "shared_logs_enabled", this.logsEnabled);
        }
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean(AppUtils.getPreferences(context), "SHARED_ENCRYPTED_MESSAGES_ENABLED", false);
        }
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean(AppUtils.getPreferences(context), "shared_log_intents_enabled", false);
        }
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean(AppUtils.getPreferences(context), "SHARED_START_SESSION_ENABLED", false);
        }
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean(AppUtils.getPreferences(context), "SHARED_START_FOREGROUND_SESSION_ENABLED", false);
        }
        // Runs after the logging and session flags are written and before the foreground and
        // channel keys, so it sees the first group of values but not the second.
        AppUtils.updateSettings(context);

        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean(AppUtils.getPreferences(context), "SHARED_IMMEDIATE_PUSH_PROCESSING", false);
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putBoolean("SHARED_SHOW_FOREGROUND_NOTIFICATIONS", this.showForegroundNotifications);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            // Writes the same channel name attachApp stored, so the key holds this value after
            // either call.
            editor.putString("SHARED_NOTIFICATION_CHANNEL_NAME", this.notificationChannelName);
            editor.apply();
        }
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean(AppUtils.getPreferences(context), "SHARED_INBOX_FULLSCREEN", false);
        }
        // Replaces the global handler with no null check. Any earlier instance, including the one
        // restoreConnector just created, is dropped in favour of a handler built after all the
        // preferences above were written.
        PushHandler.instance = new PushHandler(context);

    }
}
