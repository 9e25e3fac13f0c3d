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

import app.prefs.PushPreferences;
import app.prefs.PushPreferencesEditor;

import beacon.location.BeaconConfig;
import beacon.location.GeofenceMonitor;

/**
 *Holds the push settings and writes them to the shared preferences.
 *
 */
public final class PushSettings {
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
    public String serverUrl = "https://api.xtremepush.com";
    /**
     * Whether a server of its own was configured, and whether it is the EU one.
     */
    public boolean serverConfigured;
    public boolean euServer;

    /**
     * This is stored as a long by saveSettings.
     */
    public final int locationCheckTimeout = 30;

    public final long locationUpdateTimeout = 30L;

    /**
     * This is stored as a float by saveSettings.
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
     * This matches the default of 1000 that restoreConnector uses when the key is unset.
     */
    public final int tagStoreLimit = 1000;

    public final int impStoreLimit = 1000;

    public final int sessionStoreLimit = 1000;

    /**
     * Only the value 1 turns batching on. See saveSettings.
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

    public PushSettings() {
        // The key is upper-cased to match the form in which publicKeys are stored.
        publicKeys.add("30820122300d06092a864886f70d01010105000382010f003082010a0282010100ec36d639609b3734c60ac117e70da88918d26476a22a2d7612aee6eb86854dea3cc920bdf1ef6b40a2242bb63e5ec59730149615fb6b7a52a1ac856b00783d3af06f34af58c8366705f7b2dec099ac8a3224fea216b22378af0557ff14831a68a1c7da857fc34d857e4e21b70c8f67a8b91f5ffab2cfd691962776a64089a35fbea738dc8f833931a1687326eef705706050afd78384a4a2f57dd831c7e9f0202ac0d54cf828d57ff2fb28be5e466b07a8bab9b867094c3317fe7c850ef3356974a650267433d3f0314de4cb9330711e42a7b1e1f56733a6b8c5464852c51a78954432220b1e51dfa759428fb27400b13f2c1a183541e563be96025487b23a530203010001"
                .toUpperCase());
        PushHandler pushhandler = PushHandler.instance;
        PushHandler pushhandler1 = PushHandler.instance;
        // Delivery receipts start disabled with an empty custom endpoint. resetPreferences stores
        // whatever these hold when it runs.
        deliveryReceiptsEnabled = false;
        deliveryReceiptsCustom = "";
    }

    /**
     *Restores the push handler from the saved preferences
     *@param context Context object
     */
    public static void restoreConnector(Context context) {
        // This does nothing when a handler already exists, so stored settings are not re-read or
        // rewritten on later calls.
        if (PushHandler.instance == null) {
            try {
                if (context == null) {
                    Logger2.logDebug("e", "Context to restore PushConnector is null");
                    throw new Exception("Context Error");
                }
                if (!AppUtils.isValidContext(context)) {
                    throw new Exception("Context Error");
                }
            } catch (Exception e) {
                // A null or invalid context ends the restore silently, and no handler is created.
                // Only the null case is logged.
                return;
            }
            PushHandler.instance = new PushHandler(context);
            // The settings are written only when attachApp has already set PushHandler.config and
            // no app key is stored yet (null or ""). The order resetPreferences then saveSettings
            // matters, because saveSettings ends by recreating the handler.
            if (PushHandler.config != null && TextUtils.isEmpty(AppUtils.getStoredAppKey(context)))
            {
                PushHandler.config.resetPreferences(context);
                PushHandler.config.saveSettings(context);
            }
            // This decodes the batching flag written by saveSettings: true gives 1, and false or
            // unset gives 3.
            int i = 3;
            if (AppUtils.getBoolean(context, "SHARED_PROPERTY_TAG_BATCHING", false))
                i = 1;
            int j;
            Set set;
            if (AppUtils.getBoolean(context, "SHARED_PROPERTY_IMP_BATCHING", false))
                j = 1;
            else
                j = 3;
            ConnectionManager connectionManager = ConnectionManager.getInstance();
            // The public keys come from "SHARED_PUBLIC_KEYS", which is written by
            // resetPreferences. The set is null only when the context fails the validity check.
            if (AppUtils.isValidContext(context))
                set = ((PushPreferences) AppUtils.getPreferences(context)).getStringSet("SHARED_PUBLIC_KEYS", new HashSet());
            else
                set = null;
            // Store limits fall back to 1000 when unset, which matches the defaults written by
            // saveSettings.
            connectionManager.init(context, i, j, set, AppUtils.getInt(1000, context, "SHARED_TAG_STORE_LIMIT"),
                    AppUtils.getInt(1000, context, "SHARED_IMP_STORE_LIMIT"));
            // This static limit is taken from the stored value, falling back to 1000.
            MessageParser.sessionStoreLimit = AppUtils.getInt(1000, context, "SHARED_SESSION_STORE_LIMIT");
            // Beacon and geo services are started only when b(context) returns true. Beacons also
            // need a(context) and the stored beacon flag.
            if (CoreBroadcastReceiver.b(context))
            {
                if (AppUtils.isBeaconEnabled(context) && CoreBroadcastReceiver.a(context))
                {
                    BeaconServiceController beaconservicecontroller = BeaconServiceController.getInstance();
                    Context context1 = context.getApplicationContext();
                    // From API 26 on, Android limits starting background services, so the beacon
                    // receiver is set up in place of starting BeaconLocationService.
                    if (Build.VERSION.SDK_INT >= 26)
                    {
                        BeaconLocationReceiver beaconlocationreceiver = BeaconLocationReceiver.getInstance();
                        // This uses the context held by the handler created above rather than the
                        // argument. That handler is never null at this point.
                        Context context3 = (Context)PushHandler.instance.contextRef.get();
                        beaconlocationreceiver.getClass();
                        BeaconLocationReceiver.appContext = context3.getApplicationContext();
                        BeaconLocationReceiver.loadSettings(context3);
                        BeaconLocationReceiver.refreshAdapter();
                        beaconlocationreceiver.start();
                        // On this path the controller is marked bound even though no bindService
                        // call is made.
                        beaconservicecontroller.bound = true;
                    } else
                    {
                        try
                        {
                            List list = BeaconConfig.entries;
                            Intent intent = new Intent(context1, BeaconLocationService.class);
                            // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(0x10000000);
                            context1.startService(intent);
                            // The service is bound through the application context with flag 1
                            // (Context.BIND_AUTO_CREATE), so the binding is not tied to an
                            // activity's lifetime.
                            context1.getApplicationContext().bindService(intent, beaconservicecontroller.serviceConnection, 1);
                        }
                        catch (SecurityException e1)
                        {
                            Logger2.logDebug("BeaconServiceController", "Problem starting service");
                        }
                    }
                }
                if (AppUtils.isGeoEnabled(context))
                {
                    Context context2 = context.getApplicationContext();
                    Intent intent1 = new Intent(context2, GeoLocationService.class);
                    intent1.addFlags(0x10000000);
                    try
                    {
                        // On API 26 and above GeofenceMonitor starts the location service. Below
                        // 26 it is started directly with the intent built above.
                        if (Build.VERSION.SDK_INT >= 26)
                        {
                            GeofenceMonitor.getTertiaryInstance().getClass();
                            GeofenceMonitor.startLocationService(context2);
                        } else
                        {
                            context2.startService(intent1);
                        }
                    }
                    catch (SecurityException e)
                    {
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
        Context context2 = application.getApplicationContext();
        //Disable geo
        if (AppUtils.isValidContext(context2)) {
            PushPreferencesEditor editor = (PushPreferencesEditor) ((PushPreferences) AppUtils.getPreferences(context2)).edit();
            editor.putBoolean("geo_enabled", false);
            editor.apply();
        }
        Context context3 = application.getApplicationContext();
        //Disable beacons
        if (AppUtils.isValidContext(context3)) {
            PushPreferencesEditor editor = (PushPreferencesEditor) ((PushPreferences) AppUtils.getPreferences(context3)).edit();
            editor.putBoolean("beacon_enabled", false);
            editor.apply();
        }

        Context context6 = application.getApplicationContext();
        if (AppUtils.isValidContext(context6)) {
            Helpers.putBoolean((PushPreferences) AppUtils.getPreferences(context6), "beacon_enabled", false);
        }
        debugFlag.getClass();
        String notificationChannelName0 = this.notificationChannelName;
        Context context7 = application.getApplicationContext();
        if (AppUtils.isValidContext(context7)) {
            PushPreferencesEditor editor = (PushPreferencesEditor) ((PushPreferences) AppUtils.getPreferences(context7)).edit();
            // The channel name is stored here as well as in saveSettings, so it is present before
            // any handler is restored.
            editor.putString("SHARED_NOTIFICATION_CHANNEL_NAME", notificationChannelName0);
            editor.apply();
        }
        // This must run before restoreConnector. Otherwise PushHandler.config is null there and
        // the settings are never written for a fresh install.
        PushHandler.config = this;
        this.application = application;

        ActivityLifecycleTracker activitylifecycletracker = new ActivityLifecycleTracker();
        if (PushHandler.excludedActivities == null) {
            PushHandler.excludedActivities = new ArrayList();
        }
        // Each call appends another entry. The list is an ArrayList, so repeated calls keep
        // duplicates.
        PushHandler.excludedActivities.add("LocationDialogActivity");
        application.registerActivityLifecycleCallbacks(activitylifecycletracker);
        // This is cleared only after the tracker is registered, as the last step of attaching.
        PushState.suspended = false;
    }

    /**
     *Writes the inbox, notification, location and key settings
     *
     */
    public final void resetPreferences(Context context) {
        debugFlag.getClass();
        if (context != null) {
            // A weak reference to the application context is kept, so the handler does not hold
            // the context alive. It is replaced only when a non-null context is passed.
            PushHandler.appContextRef = new WeakReference(context.getApplicationContext());
        }
        // Inbox
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean((PushPreferences) AppUtils.getPreferences(context), "SHARED_INBOX_ENABLED", false);
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor1 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor1.putString("SHARED_INBOX_ICON", null);
            editor1.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor2 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor2.putBoolean("SHARED_INBOX_BADGE_ENABLED", inboxBadgeEnabled);
            editor2.apply();
        }
        // Delivery Receipts
        boolean enableDeliveryReceipts = this.deliveryReceiptsEnabled;
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean((PushPreferences) AppUtils.getPreferences(context), "SHARED_ENABLE_DELIVERY_RECEIPTS", enableDeliveryReceipts);
        }
        String enableDeliveryReceiptsCustom = this.deliveryReceiptsCustom;
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor3 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor3.putString("SHARED_ENABLE_DELIVERY_RECEIPTS_CUSTOM", enableDeliveryReceiptsCustom);
            editor3.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor4 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor4.putInt("SHARED_INBOX_BADGE_BACKGROUND", inboxBadgeBackground);
            editor4.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor5 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor5.putInt("SHARED_INBOX_BADGE_FOREGROUND", inboxBadgeForeground);
            editor5.apply();
        }
        // Debug
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean((PushPreferences) AppUtils.getPreferences(context), "SHARED_DEBUG_ENABLED", false);
        }
        // Notification Activity
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor6 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor6.putString("SHARED_NOTIFICATION_ACTIVITY", null);
            editor6.apply();
        }
        // Notification Icon
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor7 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor7.putString("SHARED_ICON", null);
            editor7.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor8 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor8.putString("SHARED_WEAR_NOTIFICATION_BACKGROUND", null);
            editor8.apply();
        }
        // Location
        if (AppUtils.isValidContext(context)) {
            PushPreferencesEditor editor9 = (PushPreferencesEditor) ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor9.putBoolean("geo_enabled", false);
            editor9.apply();
        }
        // Beacon
        if (AppUtils.isValidContext(context)) {
            PushPreferencesEditor editor10 = (PushPreferencesEditor) ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor10.putBoolean("beacon_enabled", false);
            editor10.apply();
        }
        // Permission
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor11 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor11.putBoolean("SHARED_REQUEST_PERMISSIONS", requestPermissions);
            editor11.apply();
        }
        //Public keys
        Set publicKeySet = this.publicKeys;
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor12 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            // This is the set restoreConnector reads back and passes to ConnectionManager.init.
            editor12.putStringSet("SHARED_PUBLIC_KEYS", publicKeySet);
            editor12.apply();
        }
        if (!TextUtils.isEmpty(null) && AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor13 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor13.putString("SHARED_INBOX_UNAVAILABLE_MESSAGE", null);
            editor13.apply();
        }
        // XMPP
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean((PushPreferences) AppUtils.getPreferences(context), "SHARED_DEFAULT_GEO_XMPP", false);
        }
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean((PushPreferences) AppUtils.getPreferences(context), "SHARED_DEFAULT_BEACON_XMPP", false);
        }
        boolean enableNotificationDots = this.notificationDotsEnabled;
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor.putBoolean("SHARED_NOTIFICATION_DOTS_ENABLED", enableNotificationDots);
            editor.apply();
        }

    }

    /**
     *Writes the server, location, beacon and batching settings, then recreates the push handler
     *
     */
    public final void saveSettings(Context context) {
        // Every write is skipped when the context is invalid, but the handler at the end is still
        // recreated.
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor1 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor1.putBoolean("gcm_enabled", gcmEnabled);
            editor1.apply();
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor2 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor2.putBoolean("inapp_enabled", inAppEnabled);
            editor2.apply();
        }
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean((PushPreferences) AppUtils.getPreferences(context), "low_power_geo", false);
        }
        if (AppUtils.isValidContext(context)) {
            PushPreferencesEditor editor3 = (PushPreferencesEditor) ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor3.putBoolean("prompt_turn_location", false);
            editor3.apply();
        }
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean((PushPreferences) AppUtils.getPreferences(context), "low_power_beacons", false);
        }
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor4 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor4.putString("fallback_sender_id", fallbackSenderId);
            editor4.apply();
        }
        // This int is widened to long and stored with putLong. Readers must use getLong, because
        // SharedPreferences throws ClassCastException on a type mismatch.
        long j = this.locationCheckTimeout;
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor5 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor5.putLong("location_check_timeout", j);
            editor5.apply();
        }
        long j1 = this.locationUpdateTimeout;
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor6 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor6.putLong("location_update_timeout", j1);
            editor6.apply();
        }
        // This int is stored as a float, so 500 is stored as 500.0f. Readers must use getFloat.
        int i = this.locationDistance;
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor7 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor7.putFloat("location_distance", (float) i);
            editor7.apply();
        }
        float f = this.beaconScanTime;
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor8 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor8.putFloat("SHARED_BEACON_SCAN_TIME", f);
            editor8.apply();
        }
        float f1 = this.beaconScanInterval;
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor9 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor9.putFloat("SHARED_BEACON_SCAN_INTERVAL", f1);
            editor9.apply();
        }
        float f2 = this.beaconForegroundTimeout;
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor10 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor10.putFloat("SHARED_BEACON_FOREGROUND_TIMEOUT", f2);
            editor10.apply();
        }
        float f3 = this.beaconForegroundScan;
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor11 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor11.putFloat("SHARED_BEACON_FOREGROUND_SCAN", f3);
            editor11.apply();
        }
        float f4 = this.beaconBackgroundTimeout;
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor12 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor12.putFloat("SHARED_BEACON_BACKGROUND_TIMEOUT", f4);
            editor12.apply();
        }
        float f5 = this.beaconBackgroundScan;
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor13 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor13.putFloat("SHARED_BEACON_BACKGROUND_SCAN", f5);
            editor13.apply();
        }
        float f6 = this.beaconExitDelay;
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor14 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor14.putFloat("SHARED_BEACON_EXIT_DELAY", f6);
            editor14.apply();
        }

        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean((PushPreferences) AppUtils.getPreferences(context), "SHARED_ATTRIBUTIONS_ENABLED", false);
        }

        int tagB = this.tagBatching;
        // Batching is stored as a flag that is true only when the setting is exactly 1.
        // restoreConnector reads true back as 1 and false as 3, so the default of 3 round-trips
        // unchanged, but a value such as 2 would be read back as 3.
        boolean enableTagB = tagB == 1;
        int impB = this.impBatching;
        boolean enableImpB = impB == 1;
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean((PushPreferences) AppUtils.getPreferences(context), "SHARED_PROPERTY_TAG_BATCHING", enableTagB);
        }
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean((PushPreferences) AppUtils.getPreferences(context), "SHARED_PROPERTY_IMP_BATCHING", enableImpB);
        }

        int i3 = this.tagStoreLimit;
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor15 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor15.putInt("SHARED_TAG_STORE_LIMIT", i3);
            editor15.apply();
        }
        int i4 = this.impStoreLimit;
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor16 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor16.putInt("SHARED_IMP_STORE_LIMIT", i4);
            editor16.apply();
        }
        int i5 = this.sessionStoreLimit;
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor17 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor17.putInt("SHARED_SESSION_STORE_LIMIT", i5);
            editor17.apply();
        }
        String s = this.serverUrl;
        if (AppUtils.isValidContext(context)) {
            PushPreferencesEditor editor18 = (PushPreferencesEditor) ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor18.putString("server_url", s);
            editor18.apply();
        }
        String s1 = this.appKey;
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor19 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor19.putString("server_app_key", s1);
            editor19.apply();
        }

        boolean z4 = this.logsEnabled;
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean((PushPreferences) AppUtils.getPreferences(context), "shared_logs_enabled", z4);
        }
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean((PushPreferences) AppUtils.getPreferences(context), "SHARED_ENCRYPTED_MESSAGES_ENABLED", false);
        }
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean((PushPreferences) AppUtils.getPreferences(context), "shared_log_intents_enabled", false);
        }
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean((PushPreferences) AppUtils.getPreferences(context), "SHARED_START_SESSION_ENABLED", false);
        }
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean((PushPreferences) AppUtils.getPreferences(context), "SHARED_START_FOREGROUND_SESSION_ENABLED", false);
        }
        // This runs partway through the writes. The keys written below it have not yet been
        // updated when it runs, so moving writes across this call changes what it sees.
        AppUtils.updateSettings(context);

        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean((PushPreferences) AppUtils.getPreferences(context), "SHARED_IMMEDIATE_PUSH_PROCESSING", false);
        }
        boolean z5 = this.showForegroundNotifications;
        if (AppUtils.isValidContext(context)) {
            SharedPreferences.Editor editor20 = ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor20.putBoolean("SHARED_SHOW_FOREGROUND_NOTIFICATIONS", z5);
            editor20.apply();
        }
        String notificationChannelName0 = this.notificationChannelName;
        if (AppUtils.isValidContext(context)) {
            PushPreferencesEditor editor21 = (PushPreferencesEditor) ((PushPreferences) AppUtils.getPreferences(context)).edit();
            editor21.putString("SHARED_NOTIFICATION_CHANNEL_NAME", notificationChannelName0);
            editor21.apply();
        }
        if (AppUtils.isValidContext(context)) {
            Helpers.putBoolean((PushPreferences) AppUtils.getPreferences(context), "SHARED_INBOX_FULLSCREEN", false);
        }
        // This always replaces PushHandler.instance, even when one exists. When called from
        // restoreConnector, it supersedes the handler created there just before the preferences
        // were written.
        PushHandler.instance = new PushHandler(context);

    }
}
