/*
 * Hooks into the application's activity callbacks to drive push, popup, inbox, session and beacon
 * state held in static fields and singletons. Creation sets up the connection manager once per
 * process, guarded by PushHandler.initialized. Start and stop keep a list of started activities
 * and notify lifecycle listeners when it becomes non-empty or empty; destroy does the same with
 * the created list. Pause detaches the event bus and popup manager, records the ending session and
 * sets PushHandler.paused, which stop reads and resume clears. Resume reattaches everything,
 * replays queued intents, starts a session and refreshes the inbox when due. Activities whose
 * simple class name is in PushHandler.excludedActivities are logged and skipped by every callback
 * except onActivitySaveInstanceState, which does nothing.
 */
package app.push;

import app.core.AppLifecycleListener;
import app.core.EventBus;
import app.core.Logger2;
import app.core.PopupManager;
import app.core.PopupRequest;

import app.handler.ActivityRegistry;
import app.session.MessageParser;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.starvegas.R;

import ie.imobile.extremepush.ui.InboxActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

import app.push2.ConnectionManager;
import app.push2.EventTask;
import app.push2.InboxTask;
import app.push2.InitTask;

import app.inbox.PopupDialog;

import app.notification.NotificationMessage;

import beacon.Beacon;
import beacon.BeaconServiceController;

import receiver.BadgeReceiver;

import beacon.location.GeofenceMonitor;

import channels.NotificationChannels;

import app.util.AppUtils;

import compat.ReceiverRegistrar;

/**
 * Receives event callbacks from the application based on state of activities.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
	/**
	 * On the first pass of a process it saves settings, initializes the connection manager with
	 * the batching, key and store-limit settings, queues an InitTask when pending data exists,
	 * copies the session store limit and sets PushHandler.initialized. Later activities only get
	 * registered. Both branches copy the configured application onto PushHandler.instance.
	 */
	@Override 
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		final String lifecycleLog = "onActivityCreated\n"+
							"ActivityName\t:\t"+activity.getLocalClassName()+"\n"+
							"task\t:\t"+activity.getTaskId();

		// Matching uses the simple class name, so activities with the same simple name in
		// different packages are all excluded.
		if(PushHandler.excludedActivities != null
				&& PushHandler.excludedActivities.contains(activity.getClass().getSimpleName())) {
			Logger2.logDebug("e", lifecycleLog + "\nThis activity is excluded from XPush");
			return;
		}
		Logger2.logDebug("e", lifecycleLog);
		
		final PushSettings psAccessor = PushHandler.config;

		// Runs for every non-excluded activity, before the sender id check below reads stored
		// preferences.
		psAccessor.resetPreferences(activity);
	     
		// Read the sender id from resources and store it if it differs from the saved one
		// ('sender_id', falling back to 'fallback_sender_id').
		try {
			// getIdentifier returns 0 when the string resource does not exist, and the whole
			// lookup is then skipped. Any exception in this block is only logged, and creation
			// continues.
			if(activity.getResources().getIdentifier("gcm_defaultSenderId", "string", activity.getPackageName()) != 0) {
				 final String senderId = activity.getResources().getString(
						 activity.getResources().getIdentifier("gcm_defaultSenderId", "string", 
								 activity.getPackageName()));
				 
				 // The stored sender_id is compared, with fallback_sender_id and then an empty
				 // string passed as the defaults to getString. Only a different value updates
				 // PushHandler.senderId and the saved preference.
				 if(!senderId.equals(AppUtils.getString(activity, 
						 "sender_id", 
						 AppUtils.getString(activity, 
								 "fallback_sender_id", "")))) {
					 PushHandler.senderId = senderId;
					 
					// The in-memory sender id is updated even when the context check fails; only
					// the preference write is skipped then.
					if(AppUtils.isValidContext(activity)) {
						final SharedPreferences.Editor editor = AppUtils.getPreferences(activity).edit();
						editor.putString("sender_id", senderId);
						editor.apply();
					}
				} else { /* OK */ }
			} else { /* OK */ }
		} catch (Exception exception) {
			Logger2.logDebug("TAG", "Set sender from JSON failed with error "+exception.getMessage());
		}

		// After the else branch sets PushHandler.initialized, later activities take this short
		// branch as long as PushHandler.instance is non-null.
		if(PushHandler.instance != null && PushHandler.initialized) {
			// Application has previously launched/initialized

			ActivityRegistry.getInstance().register(activity);

			if(!psAccessor.serverConfigured) {
				final boolean isEU = psAccessor.euServer;
			} else { /* OK */ }

			if(psAccessor.application != null) {
				PushHandler.instance.app = psAccessor.application;
			} else { /* OK */ }

		} else {
			
			psAccessor.saveSettings(activity);

			final ConnectionManager connectionManager = ConnectionManager.getInstance();
			connectionManager.init(activity, psAccessor.tagBatching, psAccessor.impBatching, psAccessor.publicKeys, 
					psAccessor.tagStoreLimit, psAccessor.impStoreLimit);

			// The InitTask is queued only when AppUtils reports pending data. It is then offered
			// to requestQueue, and processPendingRequests is called on the same manager.
			if(!AppUtils.getPendingData(activity).isEmpty()) {
				final InitTask task = new InitTask(connectionManager, 
						activity.getApplicationContext(), 0);

				connectionManager.requestQueue.offer(task);
				connectionManager.processPendingRequests();
			} else { /* OK */ }
			
			// onActivityPaused trims stored sessions against MessageParser.sessionStoreLimit, so
			// the limit must be copied before the first pause.
			MessageParser.sessionStoreLimit = psAccessor.sessionStoreLimit;

			PushHandler.initialized = true;

			ActivityRegistry.getInstance().register(activity); // register self
			if(psAccessor.application != null) {
				PushHandler.instance.app = psAccessor.application;
			} else { /* OK */ }
		}
	}
	
	/**
	 * Removes the activity from the registry's created list and, when that list is empty, calls
	 * onApplicationStop on each non-null listener. The loop runs over a copy of the listener list.
	 * A ConcurrentModificationException ends the loop silently, and the remaining listeners are
	 * not notified.
	 */
	@Override 
	public final void onActivityDestroyed(Activity activity) {
		final String lifecycleLog = "onActivityDestroyed\n" +
							"ActivityName\t:\t"+activity.getLocalClassName()+"\n"+
							"task\t:\t"+activity.getTaskId();
		if(PushHandler.excludedActivities != null
				&& PushHandler.excludedActivities.contains(activity.getClass().getSimpleName())) {
			Logger2.logDebug("e", lifecycleLog + "\nThis activity is excluded from XPush");
			return;
		}
		Logger2.logDebug("e", lifecycleLog);
		
		Logger2.logDebug("e", "onDestroy");
		final ActivityRegistry activityRegistry 
							= ActivityRegistry.getInstance();
		final ArrayList<Activity> createdActivities 
								= (ArrayList<Activity>)activityRegistry.createdActivities;
		createdActivities.remove(activity);

		// An activity that was never registered leaves the list unchanged. If the list is already
		// empty, onApplicationStop still fires.
		if(createdActivities.isEmpty()) {
			final ArrayList<AppLifecycleListener> lifecycleListeners 
				= (ArrayList<AppLifecycleListener>)activityRegistry.listeners;

			if(lifecycleListeners != null) {
				try {
					for (AppLifecycleListener listener 
							: new ArrayList<>(lifecycleListeners)) {
						if(listener != null) {
							listener.onApplicationStop();
						} else { /* OK */ }
					}
				} catch(ConcurrentModificationException e) {
					// concurrency issue
				}
			} else { /* OK */ }
		} else { /* OK */ }
	}
	
	/**
	 * Detaches the handler and popup manager from the event bus and saves popup state for the next
	 * resume. It records the ending session, queues beacon action 2 and then sets
	 * PushHandler.paused.
	 */
	@Override 
	public final void onActivityPaused(Activity activity) {
		final String lifecycleLog = "onActivityPaused\n"+
							"ActivityName\t:\t"+activity.getLocalClassName()+"\n"+
							"task\t:\t"+activity.getTaskId();

		if(PushHandler.excludedActivities != null
				&& PushHandler.excludedActivities.contains(activity.getClass().getSimpleName())) {
			Logger2.logDebug("e", lifecycleLog + "\nThis activity is excluded from XPush");
			return;
		}
		Logger2.logDebug("e", lifecycleLog);
		
		final PushHandler pushHandler = PushHandler.instance;
		Logger2.logDebug("e", "onPause");
		EventBus.getInstance().unregister(pushHandler);
		// Prepare the popup manager for the next resume

		if(AppUtils.isInAppEnabled(activity) || AppUtils.isInboxEnabled(activity)) 
			{
				// The popup work runs only when in-app or inbox messaging is enabled, the same
				// condition onActivityResumed uses to restore it.
				final PopupManager popupManager = pushHandler.inAppQueue;
	
				// popupId keeps the class of the paused activity. onActivityResumed compares it
				// with the resuming class to choose between restoring the popup and resetting it.
				popupManager.popupId = activity.getClass().getName();
				popupManager.busy = false;
	
				if(popupManager.activityRef != null) {
					// Clearing the weak reference stops popups from targeting the paused activity;
					// resume stores a fresh one.
					popupManager.activityRef.clear();
				} else { /* OK */ }
	
				// Locate dialog
				popupManager.dialog = popupManager.findDialog(activity);
					if(popupManager.dialog != null) {
						Logger2.logDebug("j", "pause function called from manager");					
	
						// If the dialog is open, resumePending is copied into
						// PopupManager.initialized, and resume then shows currentMessage again.
						// Otherwise both flags end up false and showing is reset.
						if(PopupDialog.isOpen()) {
							PopupDialog.resumePending = true;
						} else {
							PopupDialog.resumePending = false;
							PopupDialog.showing = false;
						}
	
						PopupManager.initialized = PopupDialog.resumePending;
	
						if(PopupManager.initialized) {
							// Keep the current message for resuming later
							popupManager.currentMessage = PopupDialog.currentMessage;
						} else { /* OK */ }
					} else { /* OK */ }
	
				EventBus.getInstance().unregister(popupManager);
			} else { /* OK */ }
			

		// The application context outlives the activity, so MessageParser keeps a reference that
		// stays valid after the stop.
		final Context context = activity.getApplicationContext();

		MessageParser.contextRef = new WeakReference<>(context);

		final TreeMap<Long, String> sessions = 
				MessageParser.readSessionData(MessageParser.contextRef);

		// Keys are session start times in seconds, and TreeMap sorts them ascending, so first() is
		// the oldest session. Only one entry is dropped per pause. With maxSessions 10 and 10
		// loaded, the trim leaves 9 and the put below makes 10 again.
		if (sessions.size() >= MessageParser.sessionStoreLimit) {
			sessions.remove(new TreeSet<>(sessions.keySet()).first());
		} else { /* OK */ }

		// Record the session
		JSONObject sessionEnd = new JSONObject();
		try {
			sessionEnd.put("start", MessageParser.sessionStartTime / 1000L);
			sessionEnd.put("length", (System.currentTimeMillis() - MessageParser.sessionStartTime) / 1000L);
			sessionEnd.put("user_id", AppUtils.getUserId(context));
			// user_tmp is set only for a user id that is non-empty and differs from the default
			// id.
			if (!AppUtils.getUserId(context).equals(AppUtils.getDefaultUserId(context)) && !AppUtils.getUserId(context).equals("")) {
				sessionEnd.put("user_tmp", "1");
			} else { /* OK */ }

		} catch (JSONException e) {
			Logger2.logException("f", e);
		}

		// The entry is keyed by the start second, so a second pause within the same session
		// overwrites the earlier entry rather than adding one.
		sessions.put(MessageParser.sessionStartTime / 1000L, sessionEnd.toString());

		// Here scheduleSessionWrite gets 0 and the updated map. onActivityResumed passes 1, an
		// empty map and the loaded sessions.
		MessageParser.scheduleSessionWrite(0, null, MessageParser.contextRef, sessions, null);

		if (AppUtils.isRangingEnabled(activity)) {
			BeaconServiceController beaconer = BeaconServiceController.getInstance();
			beaconer.pendingActions.add(Pair.create(Integer.valueOf(2), new Beacon("", 
					null, null)));
			beaconer.process();
		} else { /* OK */ }
		
		// In multi-window mode a paused activity can stay visible, so the foreground flag is left
		// set.
		if(!activity.isInMultiWindowMode()) {
			AppUtils.setAppInForeground(activity, false);
		} else { /* OK */ }
		
		// Activity paused so app no longer "active"
		PushHandler.paused = true;
	}
	
	/**
	 * Does the per-resume work in a fixed order. It replays a stored intent, ensures notification
	 * channels and restores or resets the popup. It attaches the handler to the event bus,
	 * refreshes the inbox and badge, marks the app foreground and drains pending intents into a
	 * new receiver. Finally it starts a session if none is running, sends a pending start event,
	 * resumes beacon and geofence work, and creates encryption keys when they are missing.
	 */
	@Override 
	public final void onActivityResumed(Activity activity) {
		final String lifecycleLog = "onActivityResumed\n"+
							"ActivityName\t:\t"+activity.getLocalClassName()+"\n"+
							"task\t:\t"+activity.getTaskId();
		
		if(PushHandler.excludedActivities != null
				&& PushHandler.excludedActivities.contains(activity.getClass().getSimpleName())) {
			Logger2.logDebug("e", lifecycleLog + "\nThis activity is excluded from XPush");
			return;
		}
		Logger2.logDebug("e", lifecycleLog);
		
		// A stored intent without the push-message extra reaches handleInboxIntent here only if it
		// carries new_intent_from_inbox. The stored intent is consumed either way.
		if (AppUtils.storedIntent != null) {
			boolean fromNotif = AppUtils.storedIntent
					.hasExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message");
			if (fromNotif) {
				activity.setIntent(AppUtils.storedIntent);
			} else { /* OK */ }

			if (AppUtils.storedIntent
					.hasExtra("new_intent_from_inbox")) {
				PushHandler.instance.handleInboxIntent(AppUtils.storedIntent);
			} else { /* OK */ }

			AppUtils.storedIntent = null;
		} else { /* OK */ }

		final PushHandler pushHandler = PushHandler.instance; // delegate
		Logger2.logDebug("e", "onResume");

		// On API 26 and later, channels are ensured unless the app has flagged that it uses its
		// own channel. Only the channel chosen by useDefaultChannel is checked, and createChannels
		// runs when that channel is missing.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O 
				&& !AppUtils.getBoolean(activity, 
						"SHARED_USING_OWN_NOTIFICATION_CHANNEL", 
						false) ) 
		{
			final String channelId 
				= AppUtils.useDefaultChannel(activity)? 
						"xp_default_channel" 
						: "xp_nd_channel";
			if(!NotificationChannels.channelExists(activity, channelId)) 
				{
					NotificationChannels.createChannels(activity);
				} else { /* OK */ }
		} else { /* OK */ }
		
		if(AppUtils.isInAppEnabled(activity) || AppUtils.isInboxEnabled(activity)) 
			{
				final PopupManager popupManager = pushHandler.inAppQueue;
	
				// The new weak reference replaces the one cleared at pause, so popups now target
				// this activity.
				popupManager.activityRef = new WeakReference<Activity>(activity);

				activity.isInMultiWindowMode();
	
				// Check popup is for current activity
				boolean isSame = TextUtils.equals(
						popupManager.popupId, activity.getClass().getName());
	
				if (!isSame) {
	
					// Clean up the old dialog
					Activity tempActivity = (Activity) popupManager.activityRef.get();
	
					PopupDialog.reset();
	
					PopupManager.initialized = false;
	
					popupManager.busy = false;
				} else if (PopupManager.initialized) {
					PopupManager.initialized = false;
	
					// Restore the previous message
					if (popupManager.findDialog(activity) == null) {
	
						// Retrieve the message
						NotificationMessage popupMessage = popupManager.currentMessage;
	
						if ((popupMessage != null) && (!popupManager.busy)) {
							popupManager.busy = true;
							popupManager.showPopup(activity, popupMessage, true);
						} else { /* OK */ }
					} else {
						popupManager.busy = true;
					}
				}
	
				// Cleared on every resume, so a message saved at pause is used at most once.
				popupManager.currentMessage = null;
	
				// Show the next message in queue
				popupManager.showNext();
	
				EventBus.getInstance().register(popupManager);
				// When an opened message is waiting, it is queued as a popup and shown through
				// showNext. Both fields are then reset so the message is queued only once.
				if (pushHandler.messageOpened && pushHandler.currentMessage != null) {
					try {
						JSONObject jsonObject = new JSONObject(
								pushHandler.currentMessage.toJson());
						String inApp = jsonObject.getString("inapp");
						String urlLength = "&url=";
						// The value after "&url=" is decoded and then encoded again, so a value
						// that is already encoded is not encoded twice. For example, "a%20b"
						// becomes "a b" and then "a+b". Without "&url=" the message is kept as it
						// is. If this fails, the error is logged and the message is queued unchanged.
						int startIndexOfUrl = inApp.contains(urlLength) ? inApp.indexOf(urlLength)
								+ urlLength.length() : inApp.length();
						String box = URLEncoder.encode(
								URLDecoder.decode(inApp.substring(startIndexOfUrl),
										"utf-8"), "utf-8");
						String oldUrl = inApp.substring(0, startIndexOfUrl);
	
						pushHandler.currentMessage.inApp = oldUrl + box;
					} catch (Exception e) {
						Logger2.logDebug("e", e.toString());
					}
	
					popupManager.queue.offer(new PopupRequest(popupManager,
							pushHandler.currentMessage));
					popupManager.showNext();
	
					pushHandler.messageOpened = false;
					pushHandler.currentMessage = null;
			} else { /* OK */ }
		}  else { /* OK */ }


		// contextRef follows the last resumed activity other than InboxActivity. The inbox check
		// below and onActivityStarted both read it.
		if (!activity.getClass().getName()
				.equals(InboxActivity.class.getName())) 
				{
					pushHandler.contextRef = new WeakReference<>(activity);
				} else { /* OK */ }

		EventBus.getInstance().register(pushHandler);
		
		// Refresh the inbox when it is outdated or debugging is enabled
		if(pushHandler.inboxStartPending && AppUtils.getBoolean((Context) pushHandler.contextRef.get(), 
				"SHARED_INBOX_ENABLED", false)) {
			// The context comes from the weak reference and may be null. isValidContext guards the
			// reads, and outdated stays false when the check fails.
			final Context inboxContext = (Context) pushHandler.contextRef.get();
			// Last update is older than the invalidation interval or lies in the future
			boolean outdated = false;
			if (AppUtils.isValidContext(inboxContext)) {
				AppUtils.getPreferences(inboxContext);
				final long lastUpdated = AppUtils.getLong(inboxContext, 
						"SHARED_INBOX_LAST_UPDATED", 0L);
				// With the default interval of 259200 s and lastUpdated 1000, outdated becomes
				// true once the current second passes 260200. A lastUpdated that lies ahead of the
				// clock also counts as outdated.
				outdated = AppUtils.getLong(inboxContext, 
							"SHARED_INBOX_INVALIDATION_INTERVAL", 
							259200L) + lastUpdated
							< System.currentTimeMillis() / 1000L ||
							lastUpdated > System.currentTimeMillis() / 1000L;
			} else { /* OK */ }
	
			if (outdated || AppUtils.getBoolean((Context) pushHandler.contextRef.get(), 
					"SHARED_DEBUG_ENABLED", false)) {
				final ConnectionManager connectionManager
					= ConnectionManager.getInstance();
				// An InboxTask is queued only when the inbox is outdated or debugging is on.
				// inboxStartPending is cleared afterwards whether or not a refresh ran.
				final InboxTask task = new InboxTask((Context) pushHandler.contextRef.get(), 1);
				connectionManager.requestQueue.offer(task);
				connectionManager.processPendingRequests();
			} else { /* OK */ }
		} else { /* OK */ }

		pushHandler.inboxStartPending = false;

		// The badge is refreshed only when a refresh was requested, and the request flag is
		// cleared unconditionally.
		if(pushHandler.badgeRefreshPending) {
			pushHandler.refreshActionBarBadge(activity);
		} else { /* OK */ }

		pushHandler.badgeRefreshPending = false;

		AppUtils.setAppInForeground(activity, true);

		AppUtils.processActivityIntent(activity);
	
		/* Register the receiver to pick up push messages. */
		if(AppUtils.isInAppEnabled(activity) || AppUtils.isInboxEnabled(activity)) 
			{
				// Unregister receiver from eventual activity
				pushHandler.unregisterPushReceiver(activity
						.getApplicationContext());
	
				// The old receiver is unregistered just above before a new BadgeReceiver replaces
				// it in pushHandler.badgeReceiver.
				Context context = activity.getApplicationContext();
				IntentFilter filter = new IntentFilter();
				pushHandler.badgeReceiver
					= new BadgeReceiver(6, pushHandler);
	
				// Process pending messages received since activity pause
				while (PushHandler.pendingIntents.size() > 0) {
					Logger2.logDebug("e", "Processing message queue");
					// Intents queued while the app was paused are polled and processed one by one
					// until pendingIntents is empty, before the new receiver is registered.
					pushHandler.processIntent(
							(Intent) PushHandler.pendingIntents.poll(), 
							"ie.imobile.extremepush.action_message");
				}
	
				filter.addAction("ie.imobile.extremepush.action_message");
				filter.addAction("ie.imobile.extremepush.register_on_server_please");
	
				// The receiver is registered on the application context for the message and
				// register-on-server actions. onActivityStopped unregisters it when a pause came
				// before the stop.
				ReceiverRegistrar.register(context, 
						pushHandler.badgeReceiver, filter, 0x4);
			} else { /* OK */ }
		// PushHandler.paused stays true only between a pause and the next resume or stop.
		PushHandler.paused = false;

		// Start creating a session
		final Context context = activity.getApplicationContext();

		// Later resumes skip this block while sessionStarted stays true and keep the original
		// sessionStartTime.
		if(!MessageParser.sessionStarted) {
			final WeakReference<Context> reference = new WeakReference<>(context);
			MessageParser.contextRef = reference;
			MessageParser.sessionStarted = true;

			// Stored sessions are read and passed to scheduleSessionWrite only when no upload is
			// in progress and the context is still reachable. The start time is set in either
			// case.
			if(!MessageParser.uploadInProgress) {
				if (reference.get() != null) {
					final TreeMap<Long, String> sessions = 
							MessageParser.readSessionData(reference);
		
					MessageParser.scheduleSessionWrite(1, null, reference, 
							new TreeMap<Long, String>(), sessions);
				} else { /* OK */ }
			} else { /* OK */ }

			MessageParser.sessionStartTime = System.currentTimeMillis();
		} else { /* OK */ }

		if(AppUtils.isInAppEnabled(activity) || AppUtils.isInboxEnabled(activity)) 
			{
				// Runs on every resume while in-app or inbox is enabled, passing the launching
				// intent with the is_intent_from_notification tag.
				pushHandler.processIntent(activity.getIntent(), 
						"is_intent_from_notification");
			} else { /* OK */ }
	
		// Send the pending session start event
		if(PushHandler.startSessionPending) {
			Logger2.logDebug("e", "sessionStart flag true, so sending sessionStart event");
			final ConnectionManager connectionManager
				= ConnectionManager.getInstance();
			// The EventTask uses the connection manager's stored appContext, not this activity.
			// Clearing startSessionPending afterwards sends the start event once.
			final EventTask eventTask = new EventTask(connectionManager.appContext);
			connectionManager.requestQueue.offer(eventTask);
			connectionManager.processPendingRequests();
	
			PushHandler.startSessionPending = false;
		} else { /* OK */ }
	
		if (AppUtils.isRangingEnabled(activity)) {
			// Beacon action 3 is queued here, while pause queues action 2. The controller then
			// gets the application context and a new Handler bound to the calling thread's looper,
			// which is the main thread in lifecycle callbacks.
			BeaconServiceController beaconer = BeaconServiceController.getInstance();
			beaconer.pendingActions.add(Pair.create(Integer.valueOf(3), 
							new Beacon("", null, null)));
			beaconer.process();
	
			beaconer = BeaconServiceController.getInstance();
			beaconer.contextRef = new WeakReference<>(activity.getApplicationContext());
			beaconer.handler = new Handler();
		} else { /* OK */ }

		try {
			// The XPushAlreadyUsed extra is added to the activity's current intent on every
			// resume. Any exception is logged and ignored.
			activity.getIntent().putExtra(
				"XPushAlreadyUsed", true);
		} catch (Exception e) {
			Logger2.logDebug("e", "Error adding extra to intent");
		}
		
		// The flag is reset before the restart, so each recorded denial restarts the geofence
		// monitor once.
		if (GeofenceMonitor.permissionDenied) {
			GeofenceMonitor.permissionDenied = false;
			GeofenceMonitor geofenceMonitor = GeofenceMonitor
					.getTertiaryInstance();
			geofenceMonitor.restart();
		} else { /* OK */ }

		
		// Generate keys if they don't exist
		if (TextUtils.isEmpty(AppUtils.getString(activity.getApplicationContext(), 
						"SHARED_PUSH_PRIVATE", null)) ||
				TextUtils.isEmpty(AppUtils.getString(
						activity.getApplicationContext(), 
						"SHARED_PUSH_PUBLIC", null))) {
			// Keys are generated when either stored key is null or empty.
			pushHandler.generateEncryptionKeys();

		} else { /* OK */ }
	}

	@Override 
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		// required - blank implementation
	}
	
	/**
	 * Binds the inbox badge and button for this activity, consumes a stored intent, updates the
	 * started-activities list and runs a StartedActivityTask.
	 */
	@Override 
	public final void onActivityStarted(Activity activity) {
		final String lifecycleLog = "onActivityStarted\n"+
							"ActivityName\t:\t"+activity.getLocalClassName()+"\n"+
							"task\t:\t"+activity.getTaskId();
		
		if(PushHandler.excludedActivities != null
				&& PushHandler.excludedActivities.contains(activity.getClass().getSimpleName())) {
			Logger2.logDebug("e", lifecycleLog + "\nThis activity is excluded from XPush");
			return;
		}
		Logger2.logDebug("e", lifecycleLog);

		final TextView inboxBadge = (TextView) 
				activity.findViewById(R.id.txtBadge);

		// findViewById returns null when the layout has no txtBadge view, so updateInboxBadge can
		// receive null.
		PushHandler.instance.updateInboxBadge(inboxBadge);

		final ImageButton inboxButton 
			= (ImageButton) activity.findViewById(R.id.inbox_button);

		final PushHandler pushHandler = PushHandler.instance; // delegate
		final WeakReference<Activity> buttonActivityRef = new WeakReference<>(activity);

		// Apply the configured inbox icon and open the inbox on click
		if (inboxButton != null) {
			// Resources come from the handler's context, not the started activity. The
			// SHARED_INBOX_ICON name is looked up as a drawable, then as a mipmap, and separately
			// as a color that tints the button. A lookup that returns 0 leaves that part
			// unchanged.
			if (pushHandler.contextRef.get() != null) {
				final Context context = (Context) pushHandler.contextRef.get();
				final Resources resources = context.getResources();
				if (AppUtils.getString(context, "SHARED_INBOX_ICON", null) != null) {
					int identifier = resources.getIdentifier(
							AppUtils.getString(context, "SHARED_INBOX_ICON", null),
							"drawable", context.getPackageName());
					if (identifier == 0) {
						identifier = resources.getIdentifier(
								AppUtils.getString(context, "SHARED_INBOX_ICON", null),
								"mipmap", context.getPackageName());
					} else { /* OK */ }
					if (identifier != 0) {
						inboxButton.setImageResource(identifier);
					} else { /* OK */ }
					final int colorIdentifier = resources.getIdentifier(
							AppUtils.getString(context, "SHARED_INBOX_ICON", null),
							"color", context.getPackageName());
					if (colorIdentifier != 0) {
						inboxButton.setColorFilter(resources.getColor(colorIdentifier));
					} else { /* OK */ }
				} else { /* OK */ }
				// The listener holds the activity weakly, so the button does not keep a finished
				// activity alive.
				inboxButton.setOnClickListener(new InboxButtonClickListener(pushHandler, buttonActivityRef));
			} else { /* OK */ }
		} else { /* OK */ }

		// Unlike onActivityResumed, every stored intent without the push-message extra goes to
		// handleInboxIntent, with no check for new_intent_from_inbox.
		if (AppUtils.storedIntent != null) {
			boolean fromNotif = AppUtils.storedIntent
					.hasExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message");
			if (fromNotif) {
				activity.setIntent(AppUtils.storedIntent);
			} else {
				PushHandler.instance.handleInboxIntent(AppUtils.storedIntent);
			}
			AppUtils.storedIntent = null;
		} else { /* OK */ }
		
		Logger2.logDebug("e", "onStart");
		// For activityRegistry
		final ActivityRegistry activityRegistry 
							= ActivityRegistry.getInstance();
		final ArrayList<Activity> startedActivities 
								= (ArrayList<Activity>)activityRegistry.startedActivities;

		// Every started activity is added, so the list empties only when the last one stops.
		// onForeground fires only for the activity that finds it empty, once per return to the
		// foreground.
		if(startedActivities.isEmpty()) {
			final ArrayList<AppLifecycleListener> lifecycleListeners 
				= (ArrayList<AppLifecycleListener>)activityRegistry.listeners;

			if(lifecycleListeners!= null) {
				try {
					for (AppLifecycleListener listener 
							: new ArrayList<>(lifecycleListeners)) {
						if(listener!= null) {
							listener.onApplicationForeground(activity);
						} else { /* OK */ }
					}
				} catch(ConcurrentModificationException e) {
					// concurrency issue
				}
			} else { /* OK */ }
		} else { /* OK */ }
		// An activity started twice is added twice; ArrayList.remove in onActivityStopped drops
		// one entry per stop.
		startedActivities.add(activity);

		
		final WeakReference<Activity> activityRef 
							= new WeakReference<>(activity);
		// The task gets only a weak reference to the activity. An exception from execute is logged
		// and ignored.
		if(PushHandler.instance!= null) {
			final StartedActivityTask startedTask 
				= new StartedActivityTask(activityRef);
			try {
				startedTask.execute();
			} catch(Exception e) {
				Logger2.logDebug("e", "Error executing task: " + e.getMessage());
			}
		} else { /* OK */ }
	}
	
	/**
	 * Removes the activity from the started list and sends onApplicationBackground when the list
	 * empties. It unregisters the push receiver if a pause came first, then unbinds this
	 * activity's popup pair and dismisses the manager's dialog.
	 */
	@Override 
	public final void onActivityStopped(Activity activity) {
		final String lifecycleLog = "onActivityStopped\n"+
							"ActivityName\t:\t"+activity.getLocalClassName()+"\n"+
							"task\t:\t"+activity.getTaskId();
		
		if(PushHandler.excludedActivities != null
				&& PushHandler.excludedActivities.contains(activity.getClass().getSimpleName())) {
			Logger2.logDebug("e", lifecycleLog + "\nThis activity is excluded from XPush");
			return;
		}
		Logger2.logDebug("e", lifecycleLog);
		
		final PushHandler pushHandler = PushHandler.instance; // delegate
		Logger2.logDebug("e", "onStop");
		// For activityRegistry
		final ActivityRegistry activityRegistry 
			= ActivityRegistry.getInstance();
			
		final ArrayList<Activity> startedActivities 
								= (ArrayList<Activity>)activityRegistry.startedActivities;
		// If the activity was never added, the list is unchanged and may already be empty, which
		// still fires the background callbacks.
		startedActivities.remove(activity);
				
		if(startedActivities.isEmpty()) {
			final ArrayList<AppLifecycleListener> lifecycleListeners 
				= (ArrayList<AppLifecycleListener>)activityRegistry.listeners;

			if(lifecycleListeners!= null) {
				try {
					for (AppLifecycleListener listener 
							: new ArrayList<>(lifecycleListeners)) {
						if(listener!= null) {
							listener.onApplicationBackground();
						} else { /* OK */ }
					}
				} catch(ConcurrentModificationException e) {
					// concurrency issue
				}
			} else { /* OK */ }
		} else { /* OK */ }

		// True only when no resume ran since the last pause. Clearing it afterwards means a second
		// stop does not unregister the receiver again.
		if(PushHandler.paused) {
			AppUtils.setAppInForeground(activity, false);

			// Disable the trigger mechanism
			pushHandler.unregisterPushReceiver(activity.getApplicationContext());
		} else { /* OK */ }
		
		PushHandler.paused = false;
		
		/* Forget the popup bound to this activity and dismiss the current dialog. */
		if(AppUtils.isInAppEnabled(activity) || AppUtils.isInboxEnabled(activity)) {
			final PopupManager popupManager = pushHandler.inAppQueue;

			final Iterator<Pair<Reference<Activity>, PopupDialog>> itr = 
					popupManager.activityPairs.iterator();
			
			Pair<Reference<Activity>, PopupDialog> result = null;

			// Finds the first pair whose weak reference still resolves to this activity. Pairs
			// whose activity has been collected return null and never match.
			while(itr.hasNext()) {
				final Pair<Reference<Activity>, PopupDialog> pairing = itr.next();
				final Activity ref = pairing.first.get();

				Logger2.logDebug(
					PopupManager.class.getSimpleName(), activity.getClass().getName());

				if(activity.equals(ref)) {
					result = pairing;
					break;
				}
			} // itr

			if(result!= null) {
				// Only the matching pair is removed; pairs whose activity was collected stay in
				// the list.
				popupManager.activityPairs.remove(result);

				final PopupDialog alertDialog = result.second;
			}

			// Whenever the manager holds a dialog, it is dismissed and cleared whichever activity
			// owns it, and the shared PopupDialog state is reset.
			if(popupManager.dialog != null) {
				Logger2.logDebug("j", 
									"dismiss function called from manager");
				final PopupDialog popupDialog = popupManager.dialog;
				popupDialog.dialog.dismiss();
				popupManager.dialog = null;
				PopupDialog.reset();
			} else { /* OK */ }
		} else { /* OK */ }
	}
}
