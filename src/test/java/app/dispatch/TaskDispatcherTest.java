/*
 * Runs TaskDispatcher with different integer codes and targets, where each code selects one job:
 * cancelling a notification, connection callbacks, wake-lock release, scheduler runs, handing on
 * background messages, list auto-scrolling, item animations, toolbar menu rebuilds and table
 * invalidation refresh. Each test builds its target and calls run on the test thread, or on a
 * worker where the job waits for the main looper. Robolectric's paused main looper stands in for
 * time: idle advances its clock so that posted and delayed work runs at chosen moments.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import appbar.PanelCallback;
import appbar.ToolbarBar;
import background.ActivityRegistry;
import background.MessageParser;
import holders.Holder;
import invalidation.WriterConnectionPair;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import jobs.WorkItem;
import recycler.ChangeRecord;
import recycler.ItemHolder;
import recycler.MoveRecord;
import recycler.StandardItemAnimator;
import scroll.AutoScroller;
import sqlite.SqlDatabase;
import tasks.ScheduledQueue;
import tasks.ScheduledTask;
import tasks.TaskScheduler;
import wakelock.TimedWakeLock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper clock by millis and runs whatever falls due; callers pass computed
     * deltas so that each step lands on an absolute time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playServicesCasesAndWakeLockForceRelease() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(context, "misc").setSmallIcon(android.R.drawable.ic_dialog_alert).build();
        manager.notify(10436, notification);
        // Code 0 with RegionEvents cancels notification 10436, leaving the manager empty.
        new TaskDispatcher(0, new RegionEvents(context)).run();
        assertEquals(0, shadowOf(manager).size());
        manager.notify(10436, notification);
        new TaskDispatcher(0, new RegionEvents(context)).run();
        // A second run leaves the re-posted notification in place, so that cancel happens only on
        // the first run.
        assertEquals(1, shadowOf(manager).size());
        // 1 runs the calls queued until the connection; 2 signs the client out; 3 reports code 4.
        int[] ran = {0, 0};
        ClientConnection connection = new ClientConnection(new com.google.android.gms.common.internal.BaseGmsClient());
        connection.queuedCalls.add(() -> ran[0]++);
        // With a connection alone, the dispatcher marks it connected, runs its one queued call and
        // empties the queue; ran[0] counts that call.
        new TaskDispatcher(connection).run();
        assertTrue(connection.connected && ran[0] == 1 && connection.queuedCalls.isEmpty());
        // Code 2 with a Holder disconnects the client, and the message begins with the client's
        // class name.
        new TaskDispatcher(2, new Holder(connection)).run();
        assertEquals("com.google.android.gms.common.internal.BaseGmsClient disconnecting because it was signed out.",
                ((com.google.android.gms.common.internal.BaseGmsClient) connection.client).disconnectMessage);
        // The status code the callback receives is kept in ran[1].
        new TaskDispatcher(new ConnectionManager(status -> ran[1] = status.code)).run();
        assertEquals(4, ran[1]);

        TimedWakeLock wakeLock = new TimedWakeLock(context, "disp:test");
        wakeLock.wakeLock.acquire();
        // Three outstanding acquisitions are simulated; code 6 still releases fully, leaving
        // neither the wrapper nor the inner lock held.
        wakeLock.acquireCount = 3;
        new TaskDispatcher(6, wakeLock).run();
        assertFalse(wakeLock.isHeld());
        assertFalse(wakeLock.wakeLock.isHeld());
    }

    @Test
    public void schedulerRunsTasksUnderTheirNamesAndRecordsAFailingOne() {
        // A FINE-level logger with a collecting handler, so the scheduler's log lines can be
        // checked by position.
        Logger logger = Logger.getLogger("TaskDispatcherTest");
        logger.setLevel(Level.FINE);
        List<String> log = new ArrayList<>();
        logger.addHandler(new java.util.logging.Handler() {
            @Override public void publish(LogRecord record) { log.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
        TaskScheduler scheduler = new TaskScheduler(new Holder(null), logger);
        ScheduledQueue queue = new ScheduledQueue(scheduler, "Q1");
        List<String> ran = new ArrayList<>();
        ScheduledTask repeating = new ScheduledTask("first") {
            @Override public long runOnce() {
                ran.add(Thread.currentThread().getName());
                // The first run returns 0 and the task is queued again; the second returns -1 and
                // the task is not.
                return ran.size() == 1 ? 0L : -1L;
            }
        };
        ScheduledTask failing = new ScheduledTask("second") {
            @Override public long runOnce() {
                throw new IllegalStateException("boom");
            }
        };
        // Both tasks are due at once, and repeating is scheduled first, so it runs before failing.
        queue.schedule(repeating, 0L);
        queue.schedule(failing, 0L);
        String threadName = Thread.currentThread().getName();
        try {
            // Code 5 drains the scheduler; the failing task's exception comes out of run, so
            // fail() is reached only if it is swallowed.
            new TaskDispatcher(5, scheduler).run();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("boom", expected.getMessage());
        }
        // The repeating task ran once and was queued again behind the failing one.
        assertEquals(List.of("first"), ran);
        assertEquals(List.of(failing), scheduler.failedTasks);
        assertEquals(List.of(repeating), queue.futureTasks);
        // The task ran under its own name, yet the thread's original name is back after the
        // failure.
        assertEquals(threadName, Thread.currentThread().getName());
        assertTrue(log.get(0).startsWith("Q1 starting"));
        assertTrue(log.get(0).endsWith(": first"));
        // The failure is logged as the fourth message.
        assertTrue(log.get(3).startsWith("Q1 failed a run in"));

        // A second drain runs the re-queued task, which now returns -1, so the queue empties and
        // runCount reaches 2 across both drains.
        new TaskDispatcher(5, scheduler).run();
        assertEquals(List.of("first", "first"), ran);
        assertTrue(queue.futureTasks.isEmpty());
        assertEquals(2, scheduler.runCount);
    }

    /**
     * A minimal WorkItem whose completed flag shows that the processor finished with it; the id
     * extra only keeps the intents apart.
     */
    private static final class Work implements WorkItem {
        final Intent intent;
        boolean completed;

        Work(String id) {
            intent = new Intent().putExtra("id", id);
        }

        @Override public Intent getIntent() { return intent; }

        @Override public void complete() { completed = true; }
    }

    @Test
    public void backgroundMessagesAreQueuedUntilTheServiceStartsThenHandedOn() throws Exception {
        // The static context and the stored callback handle are put in place before the service is
        // created.
        MessageParser.appContext = context;
        context.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).edit().putLong("callback_handle", 42L).commit();
        FlutterFirebaseMessagingBackgroundService service = Robolectric.setupService(FlutterFirebaseMessagingBackgroundService.class);
        ActivityRegistry processor = new ActivityRegistry(service, new Handler(Looper.getMainLooper()));
        Work early = new Work("early");
        service.mCompatQueue.add(early);
        // While the callback dispatcher is not ready, code 8 completes the work and moves its
        // intent onto the static messagingQueue.
        new TaskDispatcher(8, processor).run();
        assertTrue(early.completed);
        assertEquals(List.of(early.intent), FlutterFirebaseMessagingBackgroundService.messagingQueue);

        // Marking the dispatcher ready changes the path, so the next intent goes to dartMessages
        // instead.
        FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor.isCallbackDispatcherReady.set(true);
        Work late = new Work("late");
        service.mCompatQueue.add(late);
        // The drain waits for the Dart callback posted to the main looper, so it runs on a worker.
        Thread worker = new Thread(new TaskDispatcher(8, processor));
        worker.start();
        // Idling the main looper here while joining in short steps lets the posted callback run so
        // the worker can finish; a plain join would block the only thread that can run it.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        assertTrue(late.completed);
        assertEquals(List.of(late.intent), FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor.dartMessages);
        // Stopping the service is posted too, so one more idle is needed before checking that it
        // stopped itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void autoScrollerScrollsByTheRampDeltaAndStopsAfterRampDown() {
        List<Integer> scrolled = new ArrayList<>();
        ListView list = new ListView(context) {
            // The overrides record every scroll amount and always allow scrolling, so the
            // scroller's deltas land in scrolled.
            @Override public void scrollListBy(int y) { scrolled.add(y); }

            @Override public boolean canScrollList(int direction) { return true; }
        };
        AutoScroller scroller = new AutoScroller(list);
        // Velocity and flags are set directly, so the scroller animates without any touch input.
        scroller.ramp.velocity = 2.0f;
        scroller.animating = true;
        scroller.needsReset = true;
        scroller.needsCancel = true;
        TaskDispatcher frame = new TaskDispatcher(9, scroller);
        frame.run();
        // Frames run at 0, 234 and 250 ms, so the third frame comes 16 ms after the second.
        idle(234);
        frame.run();
        idle(16);
        frame.run();
        // 250 ms into a 500 ms ramp-up the value is 0.25: 16 ms at velocity 2 scroll 24 pixels.
        assertEquals(24, (int) scrolled.get(2));
        // Setting stopTime starts the ramp-down; once 501 ms have passed it is over, so the next
        // frame ends the animation without scrolling.
        scroller.ramp.stopTime = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
        idle(501);
        frame.run();
        assertFalse(scroller.animating);
        // Only the three earlier frames scrolled; the final frame added nothing.
        assertEquals(3, scrolled.size());
    }

    @Test
    public void pendingItemAnimationsStartInOrderAfterTheirDelays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        activity.setContentView(recyclerView);
        // The animator is read from the RecyclerView and its change duration is set to 180, below
        // 250, so the addition delay takes the larger 250.
        StandardItemAnimator animator = (StandardItemAnimator) recyclerView.mItemAnimator;
        animator.changeDuration = 180L;
        ItemHolder[] holders = new ItemHolder[4];
        for (int i = 0; i < holders.length; i++) {
            View view = new View(activity);
            // The views are attached to the RecyclerView so their holders can be animated.
            recyclerView.addView(view, new FrameLayout.LayoutParams(10, 10));
            holders[i] = new ItemHolder(view);
        }
        animator.pendingRemovals.add(holders[0]);
        animator.pendingMoves.add(new MoveRecord(holders[1]));
        animator.pendingChanges.add(new ChangeRecord(holders[2], null));
        animator.pendingAdditions.add(holders[3]);
        // The runner is marked as posted, and code 25 runs it as the posted runner would, clearing
        // the flag.
        recyclerView.mPostedAnimatorRunner = true;
        // Robolectric idles through a running animation at once: end the animations in one frame,
        // so only the runner delays take time.
        android.animation.ValueAnimator.setDurationScale(0.0f);
        long start = SystemClock.uptimeMillis();
        try {
            new TaskDispatcher(25, recyclerView).run();
            assertFalse(recyclerView.mPostedAnimatorRunner);
            // Removals start at once, while the other pending lists are moved into delayed
            // batches.
            assertEquals(List.of(holders[0]), animator.removeAnimations);
            assertTrue(animator.pendingMoves.isEmpty() && animator.pendingChanges.isEmpty() && animator.pendingAdditions.isEmpty());
            // Moves and changes wait for the 120 ms removal; additions for 120 + max(250, 180) ms.
            idle(start + 119 - SystemClock.uptimeMillis());
            assertEquals(1, animator.movesList.size());
            assertEquals(1, animator.changesList.size());
            idle(start + 140 - SystemClock.uptimeMillis());
            assertTrue(animator.movesList.isEmpty() && animator.changesList.isEmpty());
            // Additions wait 120 + 250 = 370 ms, so at 369 ms the batch is still waiting and by
            // 390 ms it has run.
            idle(start + 369 - SystemClock.uptimeMillis());
            assertEquals(1, animator.additionsList.size());
            idle(start + 390 - SystemClock.uptimeMillis());
            assertTrue(animator.additionsList.isEmpty());
        } finally {
            // The global duration scale is restored in finally so that later tests keep normal
            // animation timing.
            android.animation.ValueAnimator.setDurationScale(1.0f);
        }
        // With the animations ended, the removal list is empty and the removed view's alpha is
        // back at 1.
        assertTrue(animator.removeAnimations.isEmpty());
        assertEquals(1.0f, holders[0].itemView.getAlpha(), 0.0f);
    }

    @Test
    public void toolbarMenuIsRebuiltOrLeftEmpty() {
        Toolbar toolbar = new Toolbar(context);
        // A stale item is added first, so the test shows that the menu is cleared before it is
        // rebuilt.
        toolbar.getMenu().add("Old");
        boolean[] prepare = {true};
        ToolbarBar bar = new ToolbarBar(toolbar, new PanelCallback() {
            @Override public boolean onCreatePanelMenu(int featureId, Menu menu) {
                menu.add("Share");
                menu.add("Delete");
                return true;
            }

            @Override public boolean onPreparePanel(int featureId, View view, Menu menu) {
                return prepare[0];
            }
        });
        // Code 20 clears the menu, lets the callback create its two items, and keeps them because
        // onPreparePanel returns true.
        new TaskDispatcher(20, bar).run();
        assertEquals(2, toolbar.getMenu().size());
        assertEquals("Share", toolbar.getMenu().getItem(0).getTitle());
        prepare[0] = false;
        // When preparing returns false, the menu is left empty instead of showing the created
        // items.
        new TaskDispatcher(20, bar).run();
        assertEquals(0, toolbar.getMenu().size());
    }

    @Test
    public void invalidationRefreshReadsFlaggedTablesResetsThemAndTellsObservers() {
        // An in-memory database; ensureInitialized sets up the modification log table that the
        // inserts below write to.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        WriterConnectionPair tracker = new WriterConnectionPair(new SqlDatabase(db));
        List<Set> told = new ArrayList<>();
        tracker.observerMap.put("observer", told::add);
        assertTrue(tracker.ensureInitialized());
        // Each row is a table id and an invalidated flag: tables 3 and 7 are flagged, 4 is not.
        for (int[] row : new int[][] {{3, 1}, {4, 0}, {7, 1}}) {
            db.execSQL("INSERT INTO room_table_modification_log VALUES (?, ?)", new Object[] {row[0], row[1]});
        }
        TaskDispatcher refresh = new TaskDispatcher(27, tracker);
        // Without pendingRefresh set, the run reads nothing and the observers hear nothing.
        refresh.run();
        assertTrue(told.isEmpty());
        tracker.pendingRefresh.set(true);
        // With the flag set, the run collects the flagged ids {3, 7}, hands them to the observer,
        // clears pendingRefresh and resets the rows.
        refresh.run();
        assertEquals(List.of(Set.of(3, 7)), told);
        assertFalse(tracker.pendingRefresh.get());
        try (Cursor flagged = db.rawQuery("SELECT table_id FROM room_table_modification_log WHERE invalidated = ?", new String[] {"1"})) {
            assertEquals(0, flagged.getCount());
        }
        tracker.pendingRefresh.set(true);
        // A further refresh finds no flagged rows, so the observer is not called again.
        refresh.run();
        assertEquals(1, told.size());
    }
}
