/*
 * Queues and schedules push API requests from a lazily created singleton. init stores the
 * application context, creates the tag and element listeners, and requests a Firebase token when
 * no valid registration is stored. It also enqueues a unique one-time token work request, and for
 * a device without an id it disables the manager and starts registration. Request tasks are placed
 * on requestQueue, and each enqueue posts pendingRunnable onto a private HandlerThread. Inbox
 * UpdateTasks wait in pendingQueue, and processUpdateQueue moves them into requestQueue one at a
 * time.
 */
package app.push2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;

import app.core.Logger2;
import app.device.DeviceSupport;
import app.handler.AsyncRequestCallback;
import app.register.RegistrationListener;
import app.tasks.TaskRunnable;
import app.token.TokenListener;
import app.util.AppUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ConnectionManager {
    public static ConnectionManager instance;
    public final HandlerThread handlerThread;
    public Context appContext;
    public ListCallback tagListener;
    public ListCallback elementListener;
    public final ArrayDeque pendingQueue;
    public final LinkedBlockingQueue requestQueue;
    public boolean enabled;
    /**
     * processUpdateQueue sets processing when it moves a task into requestQueue; within this class
     * it is cleared only on a NullPointerException. While it is true, enqueueInbox leaves new
     * tasks waiting in pendingQueue.
     */
    public boolean processing;
    public final TaskRunnable pendingRunnable;

    public ConnectionManager() {
        this.enabled = true;
        this.processing = false;
        this.pendingQueue = new ArrayDeque();
        this.requestQueue = new LinkedBlockingQueue();
        final ConnectionManager connectionManager = this;
        this.pendingRunnable = new TaskRunnable(1, connectionManager);
        this.handlerThread = new HandlerThread("apiHandlerThread");
        this.handlerThread.start();
    }

    public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    public final void init(Context context, int tagMode, int impressionMode, Set<String> publicKeys, int tagStoreLimit, int impressionStoreLimit) {
        // A null context makes init a no-op. Every exception inside is caught and only logged, and
        // any fields assigned before the failure stay in place.
        if (context != null) {
            try {
                this.appContext = context.getApplicationContext();
                this.tagListener = DeviceSupport.createTagListener(this, tagMode, tagStoreLimit);
                this.elementListener = DeviceSupport.createElementListener(this, impressionMode, impressionStoreLimit);
                // An empty result means no id is stored or the app version has changed; either
                // case triggers the token request below when push is enabled.
                String regId = getRegistrationId(this.appContext);
                RequestManager.setPublicKeys(publicKeys);
                Logger2.logDebug("ConnectionManager", "GCM id:".concat(regId));
                // Request a new push token when no valid registration is stored
                if (regId.isEmpty() && AppUtils.isPushEnabled(this.appContext)) {
                    Context tokenContext = this.appContext;
                    FirebaseApp.initializeApp(tokenContext);
                    Task tokenTask = FirebaseMessaging.getInstance().getToken();
                    TokenListener tokenListener = new TokenListener();
                    tokenListener.context = tokenContext;
                    tokenTask.addOnCompleteListener(tokenListener);
                }

                TimeUnit unit = TimeUnit.DAYS;
                OneTimeWorkRequest tokenWorkRequest = new OneTimeWorkRequest.Builder().build();
                WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
                new WorkContinuationImpl(workManager, "XP_TOKEN_WORKER", 2, Collections.singletonList(tokenWorkRequest)).enqueue();

                // A device without a stored id is not yet registered. The manager is disabled, the
                // worker is posted, and a registration request is sent whose result goes to
                // RegistrationListener.
                if (AppUtils.getDeviceId(context).isEmpty()) {
                    this.enabled = false;
                    this.processPendingRequests();
                    // Off the main thread, a Looper is prepared for the calling thread before
                    // registering; the main thread already has one.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        Looper.myLooper();
                        Looper.prepare();
                    }
                    Context registrationContext = this.appContext;
                    RegistrationListener initListener = new RegistrationListener(registrationContext);
                    AsyncRequestCallback callback = new AsyncRequestCallback(registrationContext, initListener);
                    RequestManager.register(this.appContext, callback);
                    return;
                }
            } catch (Exception exception) {
                Logger2.logDebug("ConnectionManager", "Init failed with error " + exception.getMessage());
            }
        }
    }

    public final void processPendingRequests() {
        // HandlerThread.getLooper returns null once the thread is no longer alive. In that case
        // nothing is posted and the queues are left untouched.
        if (this.handlerThread.getLooper() == null) {
            Logger2.logDebug("ConnectionManager", "processPendingRequests - Looper null");
        } else {
            Handler handler = new Handler(this.handlerThread.getLooper());
            handler.post(this.pendingRunnable);
        }
    }

    public final void processUpdateQueue() {
        try {
            // Only the head of pendingQueue moves per call. Example: with three inbox tasks
            // waiting, one call moves one task into requestQueue, leaves two, and posts the
            // worker.
            if (this.pendingQueue.size() > 0) {
                if (this.requestQueue != null) {
                    this.processing = true;
                    this.requestQueue.offer(this.pendingQueue.poll());
                }
                this.processPendingRequests();
            }
        } catch (NullPointerException e) {
            Logger2.logDebug("ConnectionManager", "process update queue null");
            this.processing = false;
        }
    }

    public final void enqueueInbox(Context context) {
        if (context != null) {
            String deviceId = AppUtils.getDeviceId(context);
            // The task is queued only when a device id exists; with an empty id the request is
            // dropped.
            if (!deviceId.isEmpty()) {
                this.pendingQueue.offer(new UpdateTask(this, context.getApplicationContext(), 2));
                // Moving starts only for a lone waiting task while nothing is in progress. Example
                // with two back-to-back calls: the first makes the size 1, is moved into
                // requestQueue and sets processing. The second makes the size 1 again, but
                // processing is true, so it waits.
                if (this.pendingQueue.size() == 1) {
                    if (!this.processing) {
                        this.processUpdateQueue();
                    }
                }
            }
        }
    }

    public final void enqueueActionHit(Context context, String actionId, String actionTitle, Integer actionValue, Integer actionExtra, boolean inbox) {
        // Action hits skip pendingQueue and go straight into requestQueue, then the worker is
        // posted.
        requestQueue.offer(new ActionHitTask(context, actionId, actionTitle, actionValue, actionExtra, inbox));
        processPendingRequests();
    }

    public static String getRegistrationId(Context context) {
        String registrationId = AppUtils.getString(context, "registration_iid", "");
        if (registrationId.isEmpty()) {
            Logger2.logDebug("ConnectionManager", "Registration not found.");
            return "";
        }
        int registeredVersion = AppUtils.getInt(30, context, "SHARED_PROPERTY_APP_VERSION");
        int currentVersion;

        try {
            currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException exception) {
            Logger2.logErrorWithException("ConnectionManager", "Could not get package name", exception);
            // If the package lookup fails, Integer.MIN_VALUE forces a version mismatch unless that
            // same value was stored, so the registration is treated as missing.
            currentVersion = Integer.MIN_VALUE;
        }

        // A stored registration is only valid for the app version that created it
        if (registeredVersion != currentVersion) {
            // Example: stored version 12 and installed version 13. Version 13 is written when the
            // context is valid, and an empty id is returned.
            if (AppUtils.isValidContext(context)) {
                SharedPreferences.Editor edit = AppUtils.getPreferences(context).edit();
                edit.putInt("SHARED_PROPERTY_APP_VERSION", currentVersion);
                edit.apply();
            }

            Logger2.logDebug("ConnectionManager", "App version changed.");
            return "";
        }
        return registrationId;
    }
}
