/*
 * Handles incoming push messages and inbox clicks for the app, and keeps the inbox badge in the
 * action bar up to date. The constructor keeps a weak reference to the creating context, unless
 * that context is the inbox activity. It also sets up shared logging from stored preferences,
 * builds a popup queue when messaging or in-app messages are enabled, and may launch a
 * location-settings prompt. processIntent and handleInboxIntent turn an incoming intent into a
 * tracked action hit, then into an in-app popup, a URL open or a deep link. Lifecycle callbacks
 * from ActivityRegistry only raise pending flags (session start, inbox, badge refresh) for other
 * code to act on.
 */
package app.push;

import app.core.AppLifecycleListener;
import app.core.EventBus;
import app.core.Logger2;
import app.core.PopupManager;
import app.core.PopupRequest;
import core.RegionEvents;

import app.device.DeviceSupport;

import app.handler.ActivityRegistry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import com.example.starvegas.MainActivity;
import com.example.starvegas.MyApp;
import com.example.starvegas.R;

import ie.imobile.extremepush.ui.InboxActivity;
import ie.imobile.extremepush.ui.LocationDialogActivity;

import java.lang.ref.WeakReference;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.LinkedList;

import app.notification.NotificationMessage;
import app.push2.ConnectionManager;
import app.push2.InboxTask;
import inbox.InboxItem;
import inbox.InboxItemBuilder;
import receiver.BadgeReceiver;
import app.dispatch.DispatchTask;
import text.TextChecks;
import app.util.AppUtils;

public final class PushHandler implements AppLifecycleListener {

    /**
     * Created empty in the static initializer and not otherwise read or written in this class.
     */
    public static final LinkedList pendingIntents;
    public static boolean initialized;
    public static boolean foregroundSession;
    public static boolean startSessionPending;
    public static String pendingDeepLink;
    public static boolean debugEnabled;
    public static boolean paused;
    public static String senderId;
    public static PushSettings config;
    public static ArrayList excludedActivities;
    /**
     * Reassigned to the application context by every constructor call that receives a non-null
     * context, so it holds the latest one.
     */
    public static WeakReference appContextRef;
    /**
     * Left null when the instance is built from the inbox activity, which is why the location
     * prompt reads it through a null check.
     */
    public WeakReference contextRef;
    public BadgeReceiver badgeReceiver;
    /**
     * Null unless messaging or in-app messages were enabled when this instance was constructed;
     * handleInboxIntent checks for that before queueing.
     */
    public final PopupManager inAppQueue;
    /**
     * Reset at the start of each handleInboxIntent call and set true only when the intent carries
     * an id; it is passed to the inbox item builder.
     */
    public boolean messageOpened = false;
    public boolean inboxStartPending = false;
    public MyApp app;
    public NotificationMessage currentMessage = null;
    public boolean badgeRefreshPending = false;
    /**
     * Consumed by refreshActionBarBadge, which clears it and fetches the inbox instead of
     * redrawing the badge.
     */
    public boolean inboxPending = false;
    /**
     * Read by openInboxIfEnabled and by both deep-link branches; it is not assigned anywhere in
     * this class.
     */
    public static PushHandler instance;

    static {
        pendingIntents = new LinkedList();
        initialized = false;
        foregroundSession = false;
        startSessionPending = false;
        debugEnabled = false;
    }

    /**
     * Needs both inbox availability and the stored SHARED_INBOX_ENABLED flag, and acts only when
     * the held context is an activity. Because it raises inboxPending first, the
     * refreshActionBarBadge call takes the fetch branch rather than redrawing the badge.
     */
    public final void openInboxIfEnabled() {
        if (AppUtils.isInboxAvailable((Context) this.contextRef.get())
                && AppUtils.getBoolean((Context) this.contextRef.get(), "SHARED_INBOX_ENABLED", false)) {
            if ((this.contextRef.get() != null) && (this.contextRef.get() instanceof Activity)) {
                instance.inboxPending = true;
                instance.refreshActionBarBadge((Activity) this.contextRef.get());
            }
        }
    }

    /**
     * Works in two modes chosen by inboxPending. When the flag is set, it clears the flag first,
     * so the next call redraws instead of fetching again. It then queues an InboxTask built with 0
     * and asks the ConnectionManager to process its pending requests. Otherwise it finds the
     * txtBadge view in the given activity and hands it to updateInboxBadge, which tolerates a
     * missing view.
     */
    public final void refreshActionBarBadge(Activity activity) {
        if (inboxPending) {
            inboxPending = false;
            ConnectionManager connectionManager = ConnectionManager.getInstance();
            Context context = (Context) this.contextRef.get();
            connectionManager.requestQueue.offer(new InboxTask(context, 0));
            connectionManager.processPendingRequests();
        } else {
            // Wrapping the activity and reading it back at once yields the same object, so this is
            // null only when the argument was null.
            Activity badgeActivity = new WeakReference<>(activity).get();
            if (badgeActivity != null) {
                updateInboxBadge((TextView) badgeActivity.findViewById(R.id.txtBadge));
                Logger2.logDebug("e", "No inbox badge to update in action bar");
            }
        }
    }

    /**
     * Reads the SHARED_INBOX_BADGE count (default 0) from preferences. For example, a count of 3
     * with the badge enabled sets the text "3", makes the view visible (0 is VISIBLE) and then
     * applies any stored colours. A count of 0, or a badge disabled by SHARED_INBOX_BADGE_ENABLED,
     * hides the view (8 is GONE).
     */
    public final void updateInboxBadge(TextView textView) {
        if (textView != null) {
            if (AppUtils.getInt(0, (Context) this.contextRef.get(), "SHARED_INBOX_BADGE") > 0) {
                textView.setText(
                        String.valueOf(AppUtils.getInt(0, (Context) this.contextRef.get(), "SHARED_INBOX_BADGE")));
                textView.setVisibility(0);
            }
            if (AppUtils.getInt(0, (Context) this.contextRef.get(), "SHARED_INBOX_BADGE") == 0
                    || !AppUtils.getBoolean((Context) this.contextRef.get(), "SHARED_INBOX_BADGE_ENABLED", true)) {
                textView.setVisibility(8);
            } else {
                // A value of -1 means no colour is stored for either colour key. The background
                // drawable is mutated before recolouring so the change does not spread to other
                // views sharing that drawable's state.
                if (AppUtils.getInt(-1, (Context) this.contextRef.get(), "SHARED_INBOX_BADGE_BACKGROUND") != -1) {
                    ((GradientDrawable) textView.getBackground()
                            .mutate())
                            .setColor(AppUtils.getInt(-1, (Context) this.contextRef.get(), "SHARED_INBOX_BADGE_BACKGROUND"));
                }
                if (AppUtils.getInt(-1, (Context) this.contextRef.get(), "SHARED_INBOX_BADGE_FOREGROUND") != -1) {
                    textView.setTextColor(AppUtils.getInt(-1, (Context) this.contextRef.get(), "SHARED_INBOX_BADGE_FOREGROUND"));
                }
            }
        }
    }

    /**
     * Runs only when SHARED_ENCRYPTED_MESSAGES_ENABLED is true. It generates a 4096-bit RSA key
     * pair, stores both keys Base64-encoded under SHARED_PUSH_PRIVATE and SHARED_PUSH_PUBLIC, and
     * then enqueues an inbox request. Any exception is caught and only logged, so the steps after
     * the failing one do not run.
     */
    public final void generateEncryptionKeys() {
        if (AppUtils.getPreferences(((Context) this.contextRef.get()).getApplicationContext())
                .getBoolean("SHARED_ENCRYPTED_MESSAGES_ENABLED", false)) {
            Context context = ((Context) this.contextRef.get()).getApplicationContext();
            try {
                KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
                keyGen.initialize(4096);
                KeyPair key = keyGen.genKeyPair();
                byte[] privateKey = key.getPrivate().getEncoded();
                byte[] publicKey = key.getPublic().getEncoded();
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                String encodedPrivateKey = Base64.encodeToString(key.getPrivate().getEncoded(),
                        0);
                String encodedPublicKey = Base64.encodeToString(key.getPublic().getEncoded(), 0);
                // Each write re-checks the context and uses apply(), which saves to disk
                // asynchronously.
                if (AppUtils.isValidContext(context)) {
                    SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
                    editor.putString("SHARED_PUSH_PRIVATE", encodedPrivateKey);
                    editor.apply();
                }
                if (AppUtils.isValidContext(context)) {
                    SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
                    editor.putString("SHARED_PUSH_PUBLIC", encodedPublicKey);
                    editor.apply();
                }
                ConnectionManager.getInstance()
                        .enqueueInbox(context);
            } catch (Exception e) {
                Logger2.logDebug("i", e.toString());
            }
        }
    }

    /**
     * Clears messageOpened and currentMessage on every call, even for a null intent. An intent
     * with an id extra becomes an InboxItem. When a context is available, an action hit is queued,
     * and then the first applicable case runs: in-app popup, then URL, then deep link. A
     * badgeRefresh extra sets badgeRefreshPending whether or not an id is present.
     */
    public final void handleInboxIntent(Intent intent) {
        Logger2.logDebug("e", "mockActivityResult");
        this.messageOpened = false;
        this.currentMessage = null;
        if (intent == null)
            return;
        if (intent.hasExtra("id")) {
            messageOpened = true;
            String id = intent.getStringExtra("id");
            String url = intent.getStringExtra("url");
            String deeplink = intent.getStringExtra("deeplink");
            String inapp = intent.getStringExtra("inapp");
            String buttonName = intent.getStringExtra("button");
            // Defaults to -1 when the intent has no open extra.
            int open = intent.getIntExtra("open", -1);
            InboxItem inboxItem = new InboxItemBuilder(id, url, deeplink, inapp, buttonName, Integer.valueOf(open), this.messageOpened, intent.getStringExtra("payload")).item;
            NotificationMessage notificationMessage = inboxItem.message;
            Context context = (Context) this.contextRef.get();
            if (context != null) {
                // A tracking id of 1 is sent only for button id 0, for example a plain message
                // tap; any other button id sends null.
                Integer trackingId = inboxItem.buttonId.intValue() == 0 ? Integer.valueOf(1) : null;
                Integer buttonId = inboxItem.buttonId;
                String payloadData = inboxItem.payload;
                ConnectionManager.getInstance().enqueueActionHit(context, notificationMessage.messageId, payloadData, buttonId, trackingId, TextUtils.equals(notificationMessage.type, "inbox"));
                if (notificationMessage.inApp != null && AppUtils.isInAppEnabled(context)) {
                    this.currentMessage = notificationMessage;
                    // Replaces every "_id_" placeholder in the in-app content with this device's
                    // id before the message is shown or kept.
                    notificationMessage.inApp = notificationMessage.inApp.replaceAll("_id_", AppUtils.getDeviceId(context));
                    // A deferred item stays in currentMessage for later display. Otherwise the
                    // message is queued and shown at once, and currentMessage is cleared, but only
                    // when a popup queue exists.
                    if (!inboxItem.deferred) {
                        PopupManager popupManager = this.inAppQueue;
                        if (popupManager != null) {
                            popupManager.queue.offer(new PopupRequest(popupManager, notificationMessage));
                            popupManager.showNext();
                            this.currentMessage = null;
                        }
                    }
                } else if (notificationMessage.url != null) {
                    RegionEvents.openUrl(context, notificationMessage.url);
                } else if (notificationMessage.deeplink != null) {
                    Logger2.logDebug("p", "Handle as deeplink");
                    // The deep link is dispatched only when the static instance has an app set and
                    // the link has non-blank text.
                    if (instance.app != null && !TextChecks.isBlank(notificationMessage.deeplink)) {
                        MainActivity.mainHandler.post(new DispatchTask(12, notificationMessage.deeplink));
                    }
                }
            }
        }
        if (intent.hasExtra("badgeRefresh")) {
            this.badgeRefreshPending = true;
        }
    }

    /**
     * Registers this instance with ActivityRegistry for every context except the inbox activity,
     * including a null context. contextRef must be assigned here, before the location-prompt block
     * below reads it.
     */
    public PushHandler(Context context) {
        PopupManager popupManager;
        if (context != null) {
            appContextRef = new WeakReference<>(context.getApplicationContext());
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.getClass().getName().equals(InboxActivity.class.getName())) {
                this.contextRef = new WeakReference<>(context);
                ActivityRegistry.getInstance()
                        .addListener(this);
            }
        } else {
            this.contextRef = new WeakReference<>(context);
            ActivityRegistry.getInstance()
                    .addListener(this);
        }
        // Set up the shared log settings from the stored preferences
        if (context != null) {
            try {
                Logger2.contextRef = new WeakReference<>(context.getApplicationContext());
                Logger2.broadcastEnabled = AppUtils.getBoolean(context, "shared_log_intents_enabled", false);
                Logger2.debugEnabled = AppUtils.getBoolean(context, "shared_admin_logs_enabled", false)
                        || AppUtils.getBoolean(context, "shared_logs_enabled", false);
            } catch (NullPointerException e) {
                Logger2.contextRef = null;
                Log.d(Logger2.tagPrefix + "LogEventsUtils", "LogEventsUtils failed to initialise");
            }
        } else {
            Logger2.contextRef = null;
        }
        // The popup queue is created, with empty activity-pair and request lists, only when
        // messaging or in-app messages are enabled.
        if (AppUtils.isMessagingEnabled(context) || AppUtils.isInAppEnabled(context)) {
            popupManager = new PopupManager();
            popupManager.activityPairs = new ArrayList<>();
            popupManager.queue = new LinkedList<>();
        } else {
            popupManager = null;
        }
        this.inAppQueue = popupManager;
        // The prompt opens only when all of these hold: location is enabled, the context is an
        // activity other than the inbox, location access is granted, both the gps and network
        // providers are off, and prompt_turn_location (default true) is set.
        if (AppUtils.isLocationEnabled(context) && context instanceof Activity) {
            // InboxActivity has no contextRef, so it shows no location prompt.
            Context promptContext = this.contextRef != null ? (Context) this.contextRef.get() : null;
            if (promptContext != null && DeviceSupport.hasLocationAccess(promptContext)) {
                LocationManager lm = (LocationManager) promptContext.getSystemService("location");
                if (!lm.isProviderEnabled("gps") && !lm.isProviderEnabled("network")) {
                    if (AppUtils.getBoolean(promptContext, "prompt_turn_location", true)) {
                        Intent myIntent = new Intent(promptContext, LocationDialogActivity.class);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        promptContext.startActivity(myIntent);
                    }
                }
            }
        }
    }

    /**
     * A matchingAction of "is_intent_from_notification" marks the intent as coming from a
     * notification and is then treated as empty. In that case the action check is skipped and only
     * extras are required; otherwise the intent's action must equal matchingAction. A message
     * whose id matches either stored last id is treated as a duplicate and only logged. Any
     * NullPointerException in the method ends it with a log line.
     */
    public final void processIntent(Intent intent, String matchingAction) {
        try {
            Logger2.logDebug("e", "Processing Intent");
            final Context context = (Context) this.contextRef.get();
            if (context == null) {
                return;
            }
            Bundle extras = intent.getExtras();
            String action = intent.getAction();
            Boolean fromNotification = Boolean.FALSE;
            Logger2.logDebug("e", "Receive broadcast");
            if (matchingAction.equals("is_intent_from_notification")) {
                fromNotification = Boolean.TRUE;
                matchingAction = "";
            }
            if (matchingAction.isEmpty()) {
                if (extras == null) {
                    Logger2.logDebug("e", "Process Intent: actionString is empty");
                    return;
                }
            } else if (action == null || !action.equals(matchingAction)) {
                Logger2.logDebug("e", "Process Intent: action is null or action != actionString");
                return;
            }

            final NotificationMessage message = (NotificationMessage) extras.getParcelable("ie.imobile.extremepush.GCMIntenService.extras_push_message");
            if (message == null) {
                Logger2.logDebug("e", "Process Intent: message is null");
                return;
            }

            String messageId = message.messageId;
            // The duplicate check compares the id with both the last push id and the last
            // notification push id.
            if (messageId != null && !messageId.equals(AppUtils.getString(context, "last_push_id", null))
                    && !message.messageId.equals(AppUtils.getString(context, "last_notification_push_id", null))) {
                // The id is recorded and a hit is queued unless the message is in-app only. For
                // example, a message with inApp set and an empty title and text skips this block
                // but can still be shown as a popup below.
                if (!TextUtils.isEmpty(message.title)
                        || !TextUtils.isEmpty(message.text)
                        || message.inApp == null) {

                    // Notification-sourced and other ids go to separate keys, so each source is
                    // deduplicated separately.
                    if (fromNotification) {
                        if (AppUtils.isValidContext(context)) {
                            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
                            editor.putString("last_notification_push_id", message.messageId);
                            editor.apply();
                        }
                    } else {
                        Context currentContext = (Context) this.contextRef.get();
                        if (AppUtils.isValidContext(currentContext)) {
                            SharedPreferences.Editor editor = AppUtils.getPreferences(currentContext).edit();
                            editor.putString("last_push_id", message.messageId);
                            editor.apply();
                        }
                    }
                    // The automatic hit with button id 1 is queued only when the intent lacks the
                    // clicked extra.
                    if (!intent.hasExtra("ie.imobile.extremepush.GCMIntenService.extras_push_clicked")) {
                        ConnectionManager.getInstance().enqueueActionHit(context, message.messageId, null, 1, null, TextUtils.equals(message.type, "inbox"));
                    }
                }

                if (intent.hasExtra("ie.imobile.extremepush.GCMIntenService.extras_push_clicked")) {
                    intent.getStringExtra("ie.imobile.extremepush.GCMIntenService.extras_push_clicked");
                }

                boolean immediate = intent.hasExtra("ie.imobile.extremepush.extras_immediate_processing");
                boolean alreadyUsed = intent.hasExtra("XPushAlreadyUsed");
                boolean isBroadcastSend = intent.hasExtra("inapp_message_broadcast");
                if (!alreadyUsed && !isBroadcastSend) {
                    // Copy the message through a parcel and mark the copy as a push
                    Parcel parcel = Parcel.obtain();
                    message.writeToParcel(parcel, 0);
                    parcel.setDataPosition(0);
                    NotificationMessage received = NotificationMessage.CREATOR.createFromParcel(parcel);
                    parcel.recycle();
                    received.type = "push";
                }

                PopupManager popupManager;
                // In-app content is shown through the popup queue. Otherwise a URL or deep link is
                // opened, but only for messages with non-empty text, with the URL checked first.
                if (message.inApp != null && AppUtils.isInAppEnabled(context)) {
                    Logger2.logDebug("e", "Posting inApp message");
                    popupManager = this.inAppQueue;
                    popupManager.queue.offer(new PopupRequest(popupManager, message));
                    popupManager.showNext();
                } else {
                    Logger2.logDebug("e", "ReceiveMessage" + message);
                    if (message.text != null && !message.text.isEmpty()) {
                        if (message.url != null) {
                            RegionEvents.openUrl(context, message.url);
                        } else if (message.deeplink != null) {
                            Logger2.logDebug("p", "Handle as deeplink");
                            if (instance.app != null && !TextChecks.isBlank(message.deeplink)) {
                                MainActivity.mainHandler.post(new DispatchTask(12, message.deeplink));
                            }
                        }
                    }
                }
            } else {
                messageId = message.messageId;
                if (messageId == null) {
                    Logger2.logDebug("e", "Process Intent: id = null");
                } else if (TextUtils.equals(messageId, AppUtils.getString(context, "last_push_id", null))) {
                    Logger2.logDebug("e", "Process Intent: id = getLastPushId");
                } else if (TextUtils.equals(message.messageId, AppUtils.getString(context, "last_notification_push_id", null))) {
                    Logger2.logDebug("e", "Process Intent: id = getLastNotificationPushId");
                }
            }

        } catch (NullPointerException npe) {
            Logger2.logDebug("e", "process intent aborted due to null value");
        }

    }

    /**
     * Unregisters through the application context only when messaging or in-app messages are
     * enabled and a receiver is held. The field is cleared afterwards, so a repeated call does
     * nothing, and any exception from unregistering is only logged.
     */
    public final void unregisterPushReceiver(Context context) {
        try {
            if ((AppUtils.isMessagingEnabled(context) || AppUtils.isInAppEnabled(context)) && this.badgeReceiver != null) {
                context.getApplicationContext().unregisterReceiver(this.badgeReceiver);
                this.badgeReceiver = null;
            }
        } catch (Exception e) {
            Logger2.logDebug("e", "falling back from unregister receiver");
        }
    }

    /**
     * Sets startSessionPending only when start sessions are enabled and foreground sessions are
     * not. onApplicationForeground covers the foreground case, so for any stored configuration
     * only one of the two callbacks raises it.
     */
    @Override
    public final void onApplicationStart(Activity activity) {
        Logger2.logDebug("e", "onApplicationStart");
        if (AppUtils.getBoolean(activity, "SHARED_START_SESSION_ENABLED", false)
                && !AppUtils.getBoolean(activity, "SHARED_START_FOREGROUND_SESSION_ENABLED", false)) {
            startSessionPending = true;
        }
        if (AppUtils.getBoolean(activity, "SHARED_INBOX_ENABLED", false)) {
            this.inboxStartPending = true;
        }
    }

    @Override
    public final void onApplicationStop() {
        Logger2.logDebug("e", "onApplicationStop");
    }

    /**
     * When the inbox is enabled, it raises both badgeRefreshPending and inboxPending, so the next
     * refreshActionBarBadge call fetches the inbox before the badge is redrawn.
     */
    @Override
    public final void onApplicationForeground(Activity activity) {
        Logger2.logDebug("e", "onApplicationForeground");
        if (AppUtils.getBoolean(activity, "SHARED_START_FOREGROUND_SESSION_ENABLED", false)) {
            startSessionPending = true;
        }
        if (AppUtils.getBoolean(activity, "SHARED_INBOX_ENABLED", false)) {
            this.badgeRefreshPending = true;
            this.inboxPending = true;
        }
    }

    @Override
    public final void onApplicationBackground() {
        Logger2.logDebug("e", "onApplicationBackground");
    }

    /**
     * Forwards the event to the shared EventBus instance.
     */
    public static void postEvent(Object event) {
        EventBus.getInstance().post(event);
    }
}
