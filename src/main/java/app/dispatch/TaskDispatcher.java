/*
 * Runs one of many small deferred jobs on a handler, thread or view. The id given at construction
 * picks a case in run(), which casts the held object to the type that case needs and acts on it.
 * Some cases post a new dispatcher that wraps this one, so the follow-up case reaches the first
 * object through two target hops: drainWorkQueue does this with case 7, and case 16 with case 15.
 * Cases 9 and 28 post this same instance again to repeat. Private helpers do the work for cases 8,
 * 14 and 27.
 */
package app.dispatch;

import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import appbar.PanelCallback;
import appbar.ToolbarBar;

import background.ActivityRegistry;
import background.MessageParser;

import beacon.Beacon;
import beacon.BeaconServiceController;
import beacon.SetFactory;

import biometric.FingerprintPrompt;

import callbacks.CallbackTask;

import collect.EmptyValues;

import com.example.starvegas.R;

import core.ContextTask;
import app.core.Logger2;

import drag.DragHelper;

import helpers.AppUtils;

import holders.Holder;

import ie.imobile.extremepush.beacons.BeaconLocationReceiver;
import ie.imobile.extremepush.beacons.BeaconLocationService;

import invalidation.InvalidationObserver;
import invalidation.WriterConnectionPair;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import iteration.EntryIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Lock;
import java.util.logging.Level;
import java.util.logging.Logger;

import jobs.JobEngine;
import jobs.JobWorkItemWrapper;
import jobs.WorkItem;

import menus.MenuModel;

import org.altbeacon.beacon.service.ScanJob;
import org.altbeacon.beacon.service.ScanJobScheduler;
import org.altbeacon.beacon.service.ScanState;
import org.altbeacon.bluetooth.BluetoothMedic;

import playservices.AvailabilityFlags;
import playservices.ConnectionStatus;

import app.push.PushHandler;

import query.SqlQuery;

import recycler.ChangeRecord;
import recycler.FastScrollBar;
import recycler.ItemAnimation;
import recycler.ItemHolder;
import recycler.MoveRecord;
import recycler.PendingAnimationRunner;
import recycler.RemoveAnimationListener;
import recycler.StandardItemAnimator;

import beacon.location.SessionManager;

import results.ResultHandler;
import results.ResultSink;

import scroll.AutoScroller;
import scroll.ScrollRamp;

import sets.BuilderSet;

import sqlite.SqlDatabase;
import sqlite.SqlStatement;

import tasks.ScheduledQueue;
import tasks.ScheduledTask;
import tasks.TaskScheduler;

import wakelock.TimedWakeLock;

import widget.HoverListView;

/**
 * Runnable that performs one of several small deferred tasks, selected by {@link #taskId}, on {@link #target}.
 */
public final class TaskDispatcher implements Runnable {
    /**
     * Picks the branch of run() to take. Ids 0 to 28 have their own cases, and every other value
     * falls to the default beacon-action case. Because the id is final, an instance that posts
     * itself again repeats the same job.
     */
    public final int taskId;
    /**
     * The object the chosen case works on, cast without checks to the type that case expects. A
     * mismatch between id and object throws ClassCastException when run() executes. For cases 7
     * and 15 this is another TaskDispatcher, whose own target holds the real object.
     */
    public final Object target;

    /**
     * General constructor with no checks. The caller must pair the id with an object of the
     * matching type, since run() only casts.
     */
    public TaskDispatcher(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Dispatches on taskId. Every branch returns after its own work, so cases never fall through
     * into each other.
     */
    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                RegionEvents regionEvents = (RegionEvents) target;
                Context context = regionEvents.context;
                // getAndSet(true) on a shared flag makes only the first dispatcher to reach here
                // cancel the notification. Later runs return at once, even if the first attempt
                // failed with a SecurityException.
                if (!AvailabilityFlags.notificationCanceled.getAndSet(true)) {
                    try {
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            // The id is fixed here. It must match the id used when the
                            // notification was posted, or nothing is cancelled.
                            notificationManager.cancel(10436);
                        }
                        return;
                    } catch (SecurityException e) {
                        // A SecurityException is only logged at debug level. The flag is already
                        // set, so no later run retries the cancel.
                        Log.d("GooglePlayServicesUtil", "Suppressing Security Exception %s in cancelAvailabilityErrorNotifications.", e);
                        return;
                    }
                }
                return;
            }
            case 1: {
                ((ClientConnection) target).handleConnected();
                return;
            }
            case 2: {
                // The connection arrives wrapped in a Holder, not directly. The message is built
                // from the runtime class name of the client, for example "SomeClient disconnecting
                // because it was signed out."
                ClientConnection connection = (ClientConnection) ((Holder) target).value;
                String message = connection.client.getClass().getName().concat(" disconnecting because it was signed out.");
                ((com.google.android.gms.common.internal.BaseGmsClient) connection.client).disconnect(message);
                return;
            }
            case 3: {
                // Reports failure to the manager's callbacks with a fresh status built from the
                // fixed code 4. This case does not check whether the connection ever started.
                ConnectionStatus status = new ConnectionStatus(4);
                ((ConnectionManager) target).callbacks.onConnectionFailed(status);
                return;
            }
            case 4:
                try {
                    // The context comes from a weak-style reference on the PushHandler singleton.
                    // A missing instance, a cleared reference or any exception thrown by runWith
                    // is swallowed, so this task fails silently.
                    Context appContext = (Context) PushHandler.instance.contextRef.get();
                    ((ContextTask) target).runWith(appContext);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 5: {
                TaskScheduler scheduler = (TaskScheduler) target;
                ScheduledTask task;
                // runCount is raised and the first task taken under the scheduler lock. The task
                // bodies then run outside the lock, so other threads can use the scheduler while a
                // task executes.
                synchronized (scheduler) {
                    scheduler.runCount++;
                    task = scheduler.nextTask();
                }
                if (task != null) {
                    // The thread name is saved here and restored when the loop ends, whether it
                    // finds no more tasks or a task throws. In between the thread carries each
                    // task's name for debugging.
                    Thread currentThread = Thread.currentThread();
                    String name = currentThread.getName();
                    try {
                        while (true) {
                            currentThread.setName(task.name);
                            Logger logger = scheduler.logger;
                            ScheduledQueue queue = task.queue;
                            Objects.requireNonNull(queue);
                            // FINE logging is checked once per task. When it is off, nanoTime
                            // stays -1 and no duration is computed or logged.
                            boolean isLoggable = logger.isLoggable(Level.FINE);
                            long nanoTime;
                            if (isLoggable) {
                                nanoTime = System.nanoTime();
                                AppUtils.logTaskEvent(logger, task, queue, "starting");
                            } else {
                                nanoTime = -1L;
                            }
                            long delay;
                            try {
                                // runOnce returns the delay handed to afterRun, which decides
                                // whether and when the task runs again. If it throws, the failure
                                // is logged with its duration and rethrown to the outer catch.
                                delay = task.runOnce();
                            } catch (Throwable runFailure) {
                                if (isLoggable) {
                                    AppUtils.logTaskEvent(logger, task, queue, "failed a run in " + AppUtils.formatDuration(System.nanoTime() - nanoTime));
                                }
                                throw runFailure;
                            }
                            if (isLoggable) {
                                AppUtils.logTaskEvent(logger, task, queue, "finished run in " + AppUtils.formatDuration(System.nanoTime() - nanoTime));
                            }
                            // Finishing one task and taking the next share one lock hold. That way
                            // no other thread sees the scheduler between the two steps. The loop
                            // goes on while tasks are ready.
                            synchronized (scheduler) {
                                TaskScheduler.afterRun(scheduler, task, delay, true);
                                task = scheduler.nextTask();
                            }
                            if (task == null) {
                                currentThread.setName(name);
                                return;
                            }
                        }
                    } catch (Throwable failure) {
                        // On any failure the task is reported with delay -1 and success false
                        // before the Throwable propagates, so the scheduler is never left thinking
                        // the task is still running.
                        synchronized (scheduler) {
                            TaskScheduler.afterRun(scheduler, task, -1L, false);
                        }
                        throw failure;
                    } finally {
                        currentThread.setName(name);
                    }
                }
                return;
            }
            case 6: {
                TimedWakeLock wakeLock = (TimedWakeLock) target;
                // Runs as a timeout under the wake lock's own lock, so it cannot race a normal
                // release. If the lock is still held, work sources are cleared first.
                synchronized (wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        String tag = String.valueOf(wakeLock.tag);
                        Log.e("WakeLock", tag.concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.clearWorkSources();
                        if (wakeLock.isHeld()) {
                            // acquireCount is forced to 1 so that a single release() drops the
                            // lock entirely. Otherwise a lock acquired three times would stay held
                            // after one release.
                            wakeLock.acquireCount = 1;
                            wakeLock.release();
                        }
                    }
                }
                return;
            }
            case 7:
                ((io.flutter.plugins.firebase.messaging.JobIntentService) ((ActivityRegistry) ((TaskDispatcher) target).target).service).processorFinished();
                return;
            case 8:
                drainWorkQueue();
                return;
            case 9: {
                // One animation frame of auto-scrolling. While it keeps scrolling it posts this
                // same dispatcher back on the view, so it runs once per frame until a stop
                // condition is met.
                AutoScroller autoScroller = (AutoScroller) target;
                if (autoScroller.animating) {
                    boolean needsReset = autoScroller.needsReset;
                    ScrollRamp ramp = autoScroller.ramp;
                    // A pending reset restarts the ramp at the current time with no stop time. The
                    // stop value is set to 0.5, and lastTime is set so the first delta below
                    // measures from now.
                    if (needsReset) {
                        autoScroller.needsReset = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        ramp.startTime = currentAnimationTimeMillis;
                        ramp.stopTime = -1L;
                        ramp.lastTime = currentAnimationTimeMillis;
                        ramp.stopValue = 0.5f;
                    }
                    // Once a stop time is set, scrolling ends only after the ramp-down period has
                    // also passed. For example, with stopTime 1000 and rampDownDuration 500,
                    // frames continue until the clock passes 1500.
                    if (ramp.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.rampDownDuration) {
                        autoScroller.animating = false;
                        return;
                    }
                    if (autoScroller.shouldAnimate()) {
                        boolean needsCancel = autoScroller.needsCancel;
                        View view = autoScroller.targetView;
                        if (needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // ACTION_CANCEL is sent once, so the view
                            // drops any touch gesture in progress before scrolling starts.
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            view.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // lastTime is 0 only if no start or reset has set it. Computing a delta
                        // then would measure from the clock origin, so this throws.
                        if (ramp.lastTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        float value = ramp.valueAt(now);
                        long elapsed = now - ramp.lastTime;
                        ramp.lastTime = now;
                        // 4v − 4v² is 0 at v = 0 and at v = 1, and peaks at 1 when v = 0.5. With v
                        // = 0.25 the scale is 0.75. With elapsed 16 ms, scale 1 and velocity 2,
                        // the delta is (int) 32 pixels.
                        float scale = ((-4.0f) * value * value) + (4.0f * value);
                        int delta = (int) (elapsed * scale * ramp.velocity);
                        autoScroller.listView.scrollListBy(delta);
                        // Posting this instance again schedules the next frame. The flags checked
                        // at the top decide when the chain stops.
                        view.postOnAnimation(this);
                        return;
                    }
                    // shouldAnimate returned false, so the flag is cleared and no further frame is
                    // posted.
                    autoScroller.animating = false;
                    return;
                }
                return;
            }
            case 10:
                ((DragHelper) target).setDragState(0);
                return;
            case 11:
                ((androidx.fragment.app.DialogFragment) target).mOnDismissListener.onDismiss(((androidx.fragment.app.DialogFragment) target).mDialog);
                return;
            case 12: {
                androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) target;
                // The postponed enter transition starts only if the fragment has a view, so the
                // post is ignored when the view was never created or has been destroyed.
                if (fragment.mView != null) {
                    fragment.startPostponedEnterTransition();
                    return;
                }
                return;
            }
            case 13:
                ((FragmentManager) target).execPendingActions(true);
                return;
            case 14:
                dispatchPendingValue();
                return;
            case 15: {
                // Posted by case 16 with that dispatcher as target, so two hops reach the scan
                // job. If the scan state is null, nothing happens.
                ScanJob scanJob = (ScanJob) ((ScanJobContext) ((TaskDispatcher) target).target).job;
                ScanState session = scanJob.mScanState;
                if (session != null) {
                    // Outside background mode the job is scheduled again. In background mode
                    // startPassiveScanIfNeeded() is called instead. With no session, nothing is done.
                    if (!session.backgroundMode) {
                        // The scan state is restored for this job and handed to the scheduler,
                        // with false as the last argument.
                        ScanJobScheduler.getInstance().schedule(scanJob, ScanState.restore(scanJob), false);
                        return;
                    } else {
                        scanJob.startPassiveScanIfNeeded();
                        return;
                    }
                }
                return;
            }
            case 16: {
                // Fires when a scan job's runtime ends. Scanning stops and the state is saved
                // before the job is finished, so the follow-up in case 15 reads the saved state.
                ScanJobContext jobContext = (ScanJobContext) target;
                ScanJob scanJob = (ScanJob) jobContext.job;
                AppUtils.logDebug("ScanJob", "Scan job runtime expired: " + scanJob);
                scanJob.stopScanning();
                scanJob.mScanState.save();
                // false means the system is not asked to reschedule this job. Rescheduling, if
                // any, is left to case 15 posted just below.
                scanJob.jobFinished((JobParameters) jobContext.params, false);
                // Wraps this dispatcher, not the job, so case 15 uses the same ScanJobContext
                // through its target's target.
                scanJob.mStopHandler.post(new TaskDispatcher(15, this));
                return;
            }
            case 17:
                ((ResultSink) target).deliver(Boolean.TRUE);
                return;
            case 18:
                ((ResultHandler) target).deliver(Boolean.TRUE);
                return;
            case 19:
                // Turns Bluetooth back on through the adapter held by the medic object. With no
                // adapter nothing is done, and the return value of enable() is ignored.
                BluetoothAdapter bluetoothAdapter = (BluetoothAdapter) ((BluetoothMedic) target).adapter;
                if (bluetoothAdapter != null) {
                    bluetoothAdapter.enable();
                    return;
                }
                return;
            case 20:
                ToolbarBar toolbarBar = (ToolbarBar) target;
                // Rebuilds the toolbar's panel menu. If the menu is a MenuModel, change notices
                // are paused so that clearing and refilling does not fire one update per item.
                PanelCallback panelCallback = toolbarBar.windowCallback;
                Menu menu = toolbarBar.menu();
                MenuModel menuModel = menu instanceof MenuModel ? (MenuModel) menu : null;
                if (menuModel != null) {
                    menuModel.stopDispatchingChanges();
                }
                try {
                    menu.clear();
                    // The menu is cleared again if the callback declines to create it or to
                    // prepare it, so a half-built menu is never shown.
                    if (!panelCallback.onCreatePanelMenu(0, menu) || !panelCallback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    // Resuming in finally means an exception from a callback still turns change
                    // notices back on.
                    if (menuModel != null) menuModel.startDispatchingChanges();
                }
                return;
            case 21:
                HoverListView hoverListView = (HoverListView) target;
                // The reference to this pending runnable is cleared before the state refresh, so
                // the list knows no hover update is still queued.
                hoverListView.pendingHoverRunnable = null;
                hoverListView.drawableStateChanged();
                return;
            case 22:
                ((Toolbar) target).showOverflowMenu();
                return;
            case 23: {
                FingerprintPrompt prompt = (FingerprintPrompt) target;
                Context context = prompt.context();
                // The prompt may no longer be attached to a context. In that case the reset is
                // skipped with a warning, because the message string cannot be loaded.
                if (context == null) {
                    Log.w("FingerprintFragment", "Not resetting the dialog. Context is null.");
                    return;
                } else {
                    // Puts the view model back to state 1 and restores the touch-sensor prompt
                    // text from resources.
                    prompt.viewModel.setState(1);
                    prompt.viewModel.setMessage(context.getString(R.string.fingerprint_dialog_touch_sensor));
                    return;
                }
            }
            case 24: {
                FastScrollBar fastScrollBar = (FastScrollBar) target;
                // Only states 1 and 2 go on. In state 1 the running animator is cancelled first,
                // and in state 2 it is reused as is. Any other state returns without change.
                int state = fastScrollBar.animationState;
                ValueAnimator valueAnimator = fastScrollBar.animator;
                if (state != 1) {
                    if (state != 2) return;
                } else {
                    valueAnimator.cancel();
                }
                // State 3 is set and the animator runs from its current value down to 0 over 500
                // ms. For example, a bar at 0.6 animates 0.6 to 0.0, so the hide starts from
                // wherever it was.
                fastScrollBar.animationState = 3;
                valueAnimator.setFloatValues(new float[]{((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f});
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            }
            case 25: {
                RecyclerView recyclerView = (RecyclerView) target;
                // Starts all pending item animations for the RecyclerView. Removals start at once.
                // Moves and changes follow after removeDuration if there were removals. Additions
                // wait for removals plus the longer of the move and change phases.
                ItemAnimation itemAnimation = recyclerView.mItemAnimator;
                if (itemAnimation != null) {
                    StandardItemAnimator animator = (StandardItemAnimator) itemAnimation;
                    ArrayList pendingRemovals = animator.pendingRemovals;
                    final boolean removalsEmpty = pendingRemovals.isEmpty();
                    ArrayList pendingMoves = animator.pendingMoves;
                    final boolean movesEmpty = pendingMoves.isEmpty();
                    ArrayList pendingChanges = animator.pendingChanges;
                    final boolean changesEmpty = pendingChanges.isEmpty();
                    ArrayList pendingAdditions = animator.pendingAdditions;
                    final boolean additionsEmpty = pendingAdditions.isEmpty();
                    // With nothing pending, no animation work is done, but the posted-runner flag
                    // below is still cleared.
                    if (!removalsEmpty || !movesEmpty || !additionsEmpty || !changesEmpty) {
                        Iterator it = pendingRemovals.iterator();
                        while (it.hasNext()) {
                            final ItemHolder holder = (ItemHolder) it.next();
                            final View view = holder.itemView;
                            final ViewPropertyAnimator viewAnimator = view.animate();
                            // Each removed holder is tracked in removeAnimations before its fade
                            // to alpha 0 starts. The listener can then remove it from that list
                            // when the fade ends.
                            animator.removeAnimations.add(holder);
                            viewAnimator.setDuration(animator.removeDuration).alpha(0.0f).setListener(new RemoveAnimationListener(animator, holder, viewAnimator, view)).start();
                        }
                        pendingRemovals.clear();
                        if (!movesEmpty) {
                            // Pending moves are copied into a new batch list that is also stored
                            // on the animator. The pending list can then be cleared and refilled
                            // while this batch is still delayed.
                            ArrayList moves = new ArrayList();
                            moves.addAll(pendingMoves);
                            animator.movesList.add(moves);
                            pendingMoves.clear();
                            PendingAnimationRunner mover = new PendingAnimationRunner(animator, moves, 0);
                            if (!removalsEmpty) {
                                View view = ((MoveRecord) moves.get(0)).holder.itemView;
                                // The delayed start is posted on the first moved item's view. That
                                // view is only used as a clock, and the runner handles the whole
                                // batch.
                                view.postOnAnimationDelayed(mover, animator.removeDuration);
                            } else {
                                mover.run();
                            }
                        }
                        if (!changesEmpty) {
                            ArrayList changes = new ArrayList();
                            changes.addAll(pendingChanges);
                            animator.changesList.add(changes);
                            pendingChanges.clear();
                            // Change batches are handled like move batches. They start after
                            // removeDuration only if removals were pending, otherwise at once.
                            PendingAnimationRunner changer = new PendingAnimationRunner(animator, changes, 1);
                            if (!removalsEmpty) {
                                View view = ((ChangeRecord) changes.get(0)).holder.itemView;
                                view.postOnAnimationDelayed(changer, animator.removeDuration);
                            } else {
                                changer.run();
                            }
                        }
                        if (!additionsEmpty) {
                            ArrayList additions = new ArrayList();
                            additions.addAll(pendingAdditions);
                            animator.additionsList.add(additions);
                            pendingAdditions.clear();
                            PendingAnimationRunner adder = new PendingAnimationRunner(animator, additions, 2);
                            // Additions start at once only when there are no removals, moves or
                            // changes.
                            if (removalsEmpty && movesEmpty && changesEmpty) {
                                adder.run();
                            } else {
                                // For example, with removeDuration 120, moveDuration 250 and
                                // changeDuration 180, and all three pending, additions wait 120 +
                                // max(250, 180) = 370 ms. With only changes pending they wait
                                // max(0, 180) + 0 = 180 ms.
                                long removeDelay = removalsEmpty ? 0L : animator.removeDuration;
                                long totalDelay = Math.max(!movesEmpty ? animator.moveDuration : 0L, !changesEmpty ? animator.changeDuration : 0L) + removeDelay;
                                View view = ((ItemHolder) additions.get(0)).itemView;
                                view.postOnAnimationDelayed(adder, totalDelay);
                            }
                        }
                    }
                }
                // Cleared in every path so a later update can post the runner again.
                recyclerView.mPostedAnimatorRunner = false;
                return;
            }
            case 26:
                ((StaggeredGridLayoutManager) target).checkForGaps();
                return;
            case 27:
                // Refreshes the database's invalidation state; see refreshInvalidatedTables.
                refreshInvalidatedTables();
                return;
            case 28: {
                // One step of a repeating scan cycle. Each run either starts a scan or ends one,
                // then posts itself again after currentWait. It keeps doing so even when a step
                // throws.
                BeaconLocationReceiver beaconLocationReceiver = (BeaconLocationReceiver) target;
                boolean bleSupported = true;
                try {
                    // The adapter is refreshed and the step start time recorded first, so both are
                    // set even if the step fails later.
                    BeaconLocationReceiver.refreshAdapter();
                    BeaconLocationReceiver.stepStart = System.currentTimeMillis();
                    // On the wait scanInterval, the receiver switches to scanTime and starts a
                    // BLE scan. The scan starts only if the device has BLE, the filter list is
                    // non-empty and a scanner is available.
                    if (BeaconLocationReceiver.currentWait == BeaconLocationReceiver.scanInterval) {
                        BeaconLocationReceiver.currentWait = BeaconLocationReceiver.scanTime;
                        // Without BLE hardware, the wait still switches to scanTime but no scan
                        // starts. The next run then takes the stop-and-report branch.
                        if (!BeaconLocationReceiver.appContext.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                            Logger2.logDebug("BeaconLocationReceiver", "BLE is not supported.");
                            bleSupported = false;
                        }
                        if (bleSupported) {
                            ArrayList filters = BeaconLocationReceiver.scanFilters;
                            if (filters != null && filters.size() > 0 && BeaconLocationReceiver.adapter.getBluetoothLeScanner() != null) {
                                bluetooth.ScannerCompat.startScan(BeaconLocationReceiver.adapter.getBluetoothLeScanner(), BeaconLocationReceiver.scanFilters, BeaconLocationReceiver.scanSettings, BeaconLocationReceiver.scanCallback);
                            }
                        }
                    } else {
                        // Any wait other than scanInterval ends the scan and reports what was
                        // found.
                        BeaconLocationReceiver.stopScan();
                        beaconLocationReceiver.reportScan();
                    }
                } catch (SecurityException e) {
                    Logger2.logDebug("BeaconLocationReceiver", e.getMessage());
                    // A SecurityException switches the repost interval to refusedWait. Other
                    // exceptions keep the current interval.
                    BeaconLocationReceiver.currentWait = BeaconLocationReceiver.refusedWait;
                } catch (NullPointerException e) {
                    Logger2.logError("BeaconLocationReceiver", e.getMessage());
                } catch (Exception e) {
                    Logger2.logDebug("BeaconLocationReceiver", e.getMessage());
                }
                // Always reached, so the cycle never ends by itself. The delay is whatever
                // currentWait holds after this step, including refusedWait after a
                // SecurityException.
                BeaconLocationReceiver.handler.postDelayed(this, BeaconLocationReceiver.currentWait.intValue());
                return;
            }
            default: {
                // Drains the queued beacon actions while the service is bound. The queue is read
                // from the controller singleton, while the service comes from target. If the
                // target is not bound, the actions stay queued.
                BeaconServiceController controller = BeaconServiceController.getInstance();
                BeaconServiceController serviceController = (BeaconServiceController) target;
                if (!serviceController.bound) {
                    Logger2.logDebug("BeaconServiceController", "Beacon Service is not bound");
                    return;
                }
                while (!controller.pendingActions.isEmpty()) {
                    Pair pair = (Pair) controller.pendingActions.poll();
                    // Each entry pairs an action code with a Beacon. Action 0 adds, action 1
                    // removes, action 2 sets background mode and action 3 sets foreground mode. On
                    // API 26 and above the receiver's uuid set is used, and below 26 the location
                    // service and beacon manager are used.
                    if (pair != null) {
                        int action = ((Integer) pair.first).intValue();
                        if (action == 0) {
                            // On API 26 and above, ranging is not started directly. The identifier
                            // joins the receiver's uuid set, and the next scan step of case 28
                            // uses the rebuilt filters. Any exception, such as a null uuid, is
                            // swallowed.
                            if (Build.VERSION.SDK_INT >= 26) {
                                BeaconLocationReceiver receiver = BeaconLocationReceiver.getInstance();
                                String identifier = ((Beacon) pair.second).uuid;
                                try {
                                    // Identifiers are stored upper-cased. The filter list
                                    // scanFilters is rebuilt only when the set actually changes.
                                    if (!BeaconLocationReceiver.uuids.contains(identifier.toUpperCase())) {
                                        BeaconLocationReceiver.uuids.add(identifier.toUpperCase());
                                        BeaconLocationReceiver.scanFilters = BeaconLocationReceiver.buildScanFilters();
                                    }
                                } catch (Exception ignored) {
                                }
                            } else {
                                // Below API 26 the location service starts ranging for the beacon
                                // at once.
                                serviceController.service.startRanging((Beacon) pair.second);
                            }
                        } else {
                            if (action != 1) {
                                if (action != 2) {
                                    // Actions 2 and 3 only matter below API 26. They switch the
                                    // beacon manager's background mode, and only while the manager
                                    // is bound to the service.
                                    if (action == 3 && Build.VERSION.SDK_INT < 26) {
                                        BeaconLocationService locationService = serviceController.service;
                                        if (locationService.beaconManager.isBound(locationService)) {
                                            Logger2.logDebug("BeaconLocationService", "Beacon library in foreground");
                                            locationService.beaconManager.setBackgroundMode(false);
                                        }
                                    }
                                } else if (Build.VERSION.SDK_INT < 26) {
                                    BeaconLocationService locationService = serviceController.service;
                                    if (locationService.beaconManager.isBound(locationService)) {
                                        Logger2.logDebug("BeaconLocationService", "Beacon library in background");
                                        locationService.beaconManager.setBackgroundMode(true);
                                    }
                                }
                            } else if (Build.VERSION.SDK_INT >= 26) {
                                // Removal on API 26 and above drops the upper-cased identifier
                                // from the uuid set and rebuilds the filters. It then removes
                                // matching beacons from the in-range list and from the lost-beacon
                                // map.
                                BeaconLocationReceiver receiver = BeaconLocationReceiver.getInstance();
                                String identifier = ((Beacon) pair.second).uuid;
                                try {
                                    if (BeaconLocationReceiver.uuids.contains(identifier.toUpperCase())) {
                                        BeaconLocationReceiver.uuids.remove(identifier.toUpperCase());
                                        BeaconLocationReceiver.scanFilters = BeaconLocationReceiver.buildScanFilters();
                                    }
                                    Collection monitored = receiver.inRange;
                                    // A null in-range collection is replaced by an empty list just
                                    // for this loop, so the loop runs with nothing to remove.
                                    if (monitored == null) monitored = new ArrayList<>();
                                    for (Iterator beacons = monitored.iterator(); beacons.hasNext();) {
                                        if (((Beacon) beacons.next()).uuid.equals(identifier)) {
                                            beacons.remove();
                                        }
                                    }
                                    for (Iterator beacons = BeaconLocationReceiver.lostBeacons.keySet().iterator(); beacons.hasNext();) {
                                        if (((Beacon) beacons.next()).uuid.equals(identifier)) {
                                            beacons.remove();
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            } else {
                                // Removal below API 26 works on the beacon manager's ranged
                                // regions. A beacon with a null identifier is skipped with
                                // continue, and the loop moves to the next queued action.
                                BeaconLocationService locationService = serviceController.service;
                                Beacon beacon = (Beacon) pair.second;
                                try {
                                    String identifier = beacon.uuid;
                                    if (identifier == null) {
                                        continue;
                                    } else {
                                        // An empty identifier stops ranging for every region, then
                                        // replaces both the in-range list and the lost-beacon map
                                        // with empty ones.
                                        if (identifier.equals("")) {
                                            Logger2.logDebug("BeaconLocationService", "Remove all regions.");
                                            // The loop runs over an unmodifiable view of the
                                            // ranged regions while stopRanging is called.
                                            for (Iterator regionIterator = Collections.unmodifiableSet(locationService.beaconManager.rangedRegions).iterator(); regionIterator.hasNext();) {
                                                SessionManager region = (SessionManager) regionIterator.next();
                                                locationService.beaconManager.stopRanging(region);
                                            }
                                            locationService.inRange = new ArrayList<>();
                                            BeaconLocationService.lostBeacons = new HashMap<>();
                                        } else {
                                            Logger2.logDebug("BeaconLocationService", "Remove region.");
                                            // "*" is mapped to a beacon with an empty identifier
                                            // before the region name is built. The region stopped
                                            // is then "xpush-" with nothing after it.
                                            if (beacon.uuid.equals("*")) {
                                                beacon = new Beacon("", null, null);
                                            }
                                            String regionId = beacon.uuid;
                                            // Regions are keyed by "xpush-" followed by the
                                            // identifier. For example, identifier "ABC" stops
                                            // region "xpush-ABC", and stored beacons whose uuid
                                            // equals "ABC" are removed.
                                            locationService.beaconManager.stopRanging(new SessionManager("xpush-" + regionId, null));
                                            for (Iterator stored = locationService.inRange.iterator(); stored.hasNext();) {
                                                if (((Beacon) stored.next()).uuid.equals(regionId)) {
                                                    stored.remove();
                                                }
                                            }
                                            for (Iterator stored = BeaconLocationService.lostBeacons.keySet().iterator(); stored.hasNext();) {
                                                if (((Beacon) stored.next()).uuid.equals(regionId)) {
                                                    stored.remove();
                                                }
                                            }
                                        }
                                    }
                                } catch (RemoteException | NullPointerException ignored) {
                                }
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Fixes the id to 1, so run() calls handleConnected on the connection. A null connection fails
     * here instead of later in run().
     */
    public TaskDispatcher(ClientConnection connection) {
        this.taskId = 1;
        Objects.requireNonNull(connection);
        this.target = connection;
    }

    /**
     * Fixes the id to 3, so run() reports a connection failure to the manager. Null is rejected at
     * construction.
     */
    public TaskDispatcher(ConnectionManager manager) {
        this.taskId = 3;
        Objects.requireNonNull(manager);
        this.target = manager;
    }

    /**
     * The pending value is read and replaced with NOT_SET under mDataLock, so each value is taken once.
     * setValue is called after the lock is released.
     */
    private final void dispatchPendingValue() {
        Object pendingValue;
        synchronized (((androidx.lifecycle.LiveData) target).mDataLock) {
            pendingValue = ((androidx.lifecycle.LiveData) target).mPendingData;
            ((androidx.lifecycle.LiveData) target).mPendingData = androidx.lifecycle.LiveData.NOT_SET;
        }
        ((androidx.lifecycle.LiveData) target).setValue(pendingValue);
    }

    /** Handles queued work items one by one until none are left, then schedules the service to stop. */
    private final void drainWorkQueue() {
        // Work comes from the job engine queue first and from the service's own list
        // mCompatQueue only when the engine yields nothing.
        while (true) {
            // The service is read again on each pass through the registry held in target. Queued
            // work goes to whatever service is current.
            io.flutter.plugins.firebase.messaging.JobIntentService service = (io.flutter.plugins.firebase.messaging.JobIntentService) ((ActivityRegistry) target).service;
            JobEngine engine = service.mJobImpl;
            WorkItem workItem = null;
            if (engine != null) {
                JobWorkItem jobWorkItem = null;
                // Work is taken under the engine lock. If the engine has no parameters, or
                // dequeueWork throws a SecurityException, nothing comes from the engine this pass.
                synchronized (engine.lock) {
                    JobParameters params = engine.params;
                    if (params != null) {
                        try {
                            jobWorkItem = params.dequeueWork();
                        } catch (SecurityException e) {
                            Log.e("JobServiceEngineImpl", "Failed to run mParams.dequeueWork()!", e);
                        }
                    }
                }
                if (jobWorkItem != null) {
                    // The service's class loader is set on the intent before it is wrapped, so
                    // extras packed by the app can be unpacked later.
                    jobWorkItem.getIntent().setExtrasClassLoader(engine.service.getClassLoader());
                    workItem = new JobWorkItemWrapper(engine, jobWorkItem);
                }
            }
            if (workItem == null) {
                // The compat list is read under its own lock, so concurrent enqueueing cannot race
                // the size check and the removal.
                synchronized (service.mCompatQueue) {
                    if (service.mCompatQueue.size() > 0) {
                        workItem = service.mCompatQueue.remove(0);
                    }
                }
            }
            if (workItem == null) {
                ((ActivityRegistry) target).handler.post(new TaskDispatcher(7, this));
                return;
            }
            io.flutter.plugins.firebase.messaging.JobIntentService currentService = (io.flutter.plugins.firebase.messaging.JobIntentService) ((ActivityRegistry) target).service;
            Intent intent = workItem.getIntent();
            Context context = (FlutterFirebaseMessagingBackgroundService) currentService;
            // A stored callback handle of 0 means no background handler is registered. The message
            // is then only logged as unhandled, and the work item is still completed.
            if (MessageParser.appContext.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).getLong("callback_handle", 0L) != 0L) {
                List queuedIntents = FlutterFirebaseMessagingBackgroundService.messagingQueue;
                boolean queued = false;
                synchronized (queuedIntents) {
                    // While the Dart side is not ready, intents are added to a shared list under
                    // its lock. Dispatch is left to whatever drains that list later.
                    if (!FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor.isCallbackDispatcherReady.get()) {
                        Log.i("FLTFireMsgService", "Service has not yet started, messages will be queued.");
                        queuedIntents.add(intent);
                        queued = true;
                    }
                }
                if (!queued) {
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    // The intent is handed to the main looper, and this worker thread blocks until
                    // the latch reaches zero. Messages therefore go to Dart one at a time. An
                    // interrupt only logs and moves on.
                    new Handler(context.getMainLooper()).post(new CallbackTask(intent, 8, countDownLatch));
                    try {
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        Log.i("FLTFireMsgService", "Exception waiting to execute Dart callback", e);
                    }
                }
            } else {
                Log.w("FLTFireMsgService", "A background message could not be handled in Dart as no onBackgroundMessage handler has been registered.");
            }
            // Every item is completed, whether it was dispatched, queued for later or dropped for
            // lack of a handler. The loop then fetches the next item.
            workItem.complete();
        }
    }

    private final void refreshInvalidatedTables() {
        Set tableIds;
        WriterConnectionPair tracker = (WriterConnectionPair) target;
        // The read lock on the database's close lock stops the database from closing while the log
        // is read. It is released in finally on every path, including the early returns.
        Lock lock = tracker.database.closeLock.readLock();
        lock.lock();
        try {
            if (!tracker.ensureInitialized()) {
                return;
            }
            // compareAndSet clears the refresh flag atomically. Several posted refreshes for one
            // change collapse into a single query, and a run with no pending request returns.
            if (!tracker.pendingRefresh.compareAndSet(true, false)) {
                return;
            }
            // If the writable database is already inside a transaction, this refresh is skipped.
            // The refresh flag was already cleared above.
            if (tracker.database.openHelper().writableDatabase().inTransaction()) {
                return;
            }
            SqlDatabase database = tracker.database.openHelper().writableDatabase();
            database.beginTransaction();
            try {
                // The modified-table query and its cleanup run inside one transaction, so reading
                // the flagged rows and executing the cleanup statement are committed together.
                tableIds = queryInvalidatedTableIds();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (IllegalStateException e) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
            // A closed or failing database yields an empty set, so observers are not notified on
            // errors.
            tableIds = EmptyValues.INSTANCE;
        } catch (SQLiteException e) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
            tableIds = EmptyValues.INSTANCE;
        } finally {
            lock.unlock();
        }
        if (tableIds.isEmpty()) {
            return;
        }
        // Observers are notified under the observer map's lock, so adding or removing an observer
        // cannot change the map during this pass. Each observer gets the same set of table ids.
        synchronized (tracker.observerMap) {
            Iterator it = tracker.observerMap.iterator();
            while (true) {
                EntryIterator entries = (EntryIterator) it;
                if (entries.hasNext()) {
                    ((InvalidationObserver) entries.next().getValue()).onInvalidated(tableIds);
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Collects column 0 of every log row flagged invalidated = 1 into a set. For example, rows
     * with ids 2, 5 and 2 give {2, 5}. The cursor is closed on success and on failure.
     */
    public BuilderSet queryInvalidatedTableIds() {
        WriterConnectionPair tracker = (WriterConnectionPair) target;
        BuilderSet tableIds = new BuilderSet();
        Cursor cursor = tracker.database.query(new SqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 3));
        try {
            while (cursor.moveToNext()) {
                tableIds.add(Integer.valueOf(cursor.getInt(0)));
            }
        } catch (Throwable failure) {
            // On failure the cursor is closed with the original error kept, then that error is
            // rethrown unchanged.
            AppUtils.closeFinally(cursor, failure);
            throw failure;
        }
        cursor.close();
        BuilderSet builtIds = SetFactory.build(tableIds);
        // The cleanup statement runs only when at least one table was found. An empty result
        // leaves the log untouched and returns the empty built set.
        if (!builtIds.backingMap.isEmpty()) {
            // The cleanup statement must have been prepared by the tracker before any refresh
            // finds invalidated rows. Otherwise this throws IllegalStateException.
            if (((WriterConnectionPair) target).cleanupStatement == null) {
                throw new IllegalStateException("Required value was null.");
            }
            SqlStatement cleanupStatement = ((WriterConnectionPair) target).cleanupStatement;
            if (cleanupStatement == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            cleanupStatement.execute();
            return builtIds;
        }
        return builtIds;
    }
}
