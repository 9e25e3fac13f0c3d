/*
 * Covers beacon detection on Robolectric. It feeds ranging and monitoring intents to
 * GeofenceMonitor.handleBeaconIntent and exercises the pre-API 26 path, where bound services scan
 * advertisements from ShadowBluetoothLeScanner and report iBeaconHit and iBeaconExit to the test
 * server. It also covers BeaconManager and BoundServiceConnection binding callbacks,
 * BeaconServiceController's action queue that runs only once bound, the BeaconLocationReceiver
 * scan loop, and ScanJob and BluetoothMedic timing. Singletons and static collections carry state
 * between tests, so reset clears them first, and tests that lower Build.VERSION.SDK_INT restore 35
 * in finally. Time-dependent steps advance the main looper with idleFor and poll through
 * AppRun.waitFor.
 */
package beacon.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import app.push.PushHandler;
import app.push.PushSettings;
import app.util.AppUtils;

import beacon.Beacon;
import beacon.BeaconServiceController;

import com.example.starvegas.AppRun;

import ie.imobile.extremepush.beacons.BeaconLocationReceiver;
import ie.imobile.extremepush.beacons.BeaconLocationService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HexFormat;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import monitoring.RegionListener;

import org.altbeacon.beacon.service.BeaconService;
import org.altbeacon.beacon.service.ScanJob;
import org.altbeacon.bluetooth.BluetoothMedic;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowJobService;
import org.robolectric.util.ReflectionHelpers;

import reporting.EventQueue;

/** Job 18: beacons from ranging and from the scan loop, the bindings and the queued actions. */
@RunWith(RobolectricTestRunner.class)
public class BeaconTest {
    /**
     * Both uuids are in lower case; where stored or watched uuids are upper-case, the tests use
     * toUpperCase.
     */
    static final String A = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6";
    static final String B = "e2c56db5-dffb-48d2-b060-d0f5a71096e0";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The BeaconService component name, passed to connection callbacks and used for bind
     * registrations.
     */
    final ComponentName name = new ComponentName(app, BeaconService.class);

    @Before
    public void reset() {
        BeaconManager.instance = null;
        BeaconServiceController.instance = null;
        EventQueue.instance = null;
        BeaconLocationService.lostBeacons = null;
        BeaconLocationReceiver.instance = null;
        BeaconLocationReceiver.uuids.clear();
        BeaconLocationReceiver.lostBeacons.clear();
    }

    /**
     * Packs the region and a list of beacons into a rangingData bundle; calling it with no beacons
     * gives an empty list, which means none are in range, unlike removing the key.
     */
    static Intent ranging(SessionManager region, ScannedBeacon... beacons) {
        Bundle data = new Bundle();
        data.putSerializable("beacons", new ArrayList<>(Arrays.asList(beacons)));
        data.putSerializable("region", region);
        return new Intent().putExtra("rangingData", data);
    }

    @Test
    public void rangingReportsEnterAndDelayedExitOnce() throws Exception {
        try (AppRun run = new AppRun("{}")) {
            run.launch();
            // The 0.2 exit delay is just under the 250 ms sleep used below, so the second loss
            // outlasts it.
            AppUtils.getPreferences(app).edit().putFloat("SHARED_BEACON_EXIT_DELAY", 0.2F).commit();
            // Binding to BeaconService from the application now returns a real service binder.
            shadowOf(app).setComponentNameAndServiceForBindService(name, Robolectric.setupService(BeaconService.class).onBind(null));
            BeaconLocationService service = Robolectric.setupService(BeaconLocationService.class);
            // Waits until the location service has registered with BeaconManager, so ranging
            // intents reach it.
            AppRun.waitFor(() -> !BeaconManager.getInstance(app).serviceHolders.isEmpty());

            // The region's unique id is "xpush-" followed by the uuid, and it is identified by the
            // uuid alone.
            SessionManager region = new SessionManager("xpush-" + A, Collections.singletonList(BeaconIdentifier.fromUuid(A)));
            ScannedBeacon seen = new ScannedBeacon(Arrays.asList(BeaconIdentifier.fromUuid(A), BeaconIdentifier.fromInt(1), BeaconIdentifier.fromInt(2)));
            GeofenceMonitor.handleBeaconIntent(app, ranging(region, seen));
            // The minor 2 comes from the third identifier of the seen beacon.
            assertEquals(2, run.server.await("iBeaconHit", 5000).body.getInt("minor"));
            // No beacons collection: the beacons in range are kept.
            Intent none = ranging(region);
            none.getBundleExtra("rangingData").remove("beacons");
            // The beacons key is removed entirely here, so the bundle has no beacons collection.
            GeofenceMonitor.handleBeaconIntent(app, none);
            assertEquals(1, service.inRange.size());
            // Lost, seen again before the delay (no exit), lost again and reported after the delay.
            GeofenceMonitor.handleBeaconIntent(app, ranging(region));
            GeofenceMonitor.handleBeaconIntent(app, ranging(region, seen));
            GeofenceMonitor.handleBeaconIntent(app, ranging(region));
            long lost = System.currentTimeMillis() / 1000L;
            Thread.sleep(250);
            // This ranging comes after the delay has passed, so the exit is sent with the time of
            // the loss; a tolerance of 1 allows for the seconds being truncated on both sides.
            GeofenceMonitor.handleBeaconIntent(app, ranging(region));
            assertTrue(Math.abs(run.server.await("iBeaconExit", 5000).body.getLong("timestamp") - lost) <= 1);
            // A further empty ranging after the exit must send nothing; the 300 ms sleep lets any
            // stray request arrive before counting.
            GeofenceMonitor.handleBeaconIntent(app, ranging(region));
            Thread.sleep(300);
            // One enter and one exit only.
            assertEquals(2, run.server.requests.stream().filter(r -> r.path.contains("iBeacon")).count());
        }
    }

    @Test
    public void monitoringTellsTheRegionListenersAndTheRegionStateWhetherInside() {
        // Monitoring needs only the unique id, so the identifiers are null.
        SessionManager region = new SessionManager("xpush-" + A, null);
        BeaconManager manager = BeaconManager.getInstance(app);
        ArrayList<String> told = new ArrayList<>();
        // The listener records the state and the region id; with inside set to true the state
        // arrives as 1.
        manager.regionListeners.add((RegionListener) (state, r) -> told.add(state + " " + ((SessionManager) r).uniqueId));
        CarouselPreloadTask task = new CarouselPreloadTask();
        // The preload task is keyed by the region and receives that region's state.
        manager.preloadTasks.put(region, task);
        Bundle data = new Bundle();
        data.putSerializable("region", region);
        data.putBoolean("inside", true);
        GeofenceMonitor.handleBeaconIntent(app, new Intent().putExtra("monitoringData", data));
        // Listeners and the task are told through the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("1 xpush-" + A), told);
        // regionState holds another MutableLiveData, whose mData is the 1 for inside.
        assertEquals(1, ((MutableLiveData) task.regionState.getValue()).mData);
    }

    @Test
    public void belowApi26TheBoundServiceScansAndReportsHitsThenAnExit() throws Exception {
        try (AppRun run = new AppRun("{\"beacons\":[{\"uuid\":\"" + A + "\",\"major\":1,\"minor\":2},"
                + "{\"uuid\":\"" + B + "\",\"major\":3,\"minor\":4}]}")) {
            run.launch();
            // SDK_INT is changed through reflection so the code under test takes its pre-API 26
            // branch.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
            try {
                ShadowBluetoothLeScanner scanner = restoreScanningBelowApi26(run);
                // B stops advertising: lost after the next scan, exited once the delay has passed.
                ReflectionHelpers.<Set<ScanResult>>getField(scanner, "scanResults").removeIf(result -> result.getDevice().getAddress().endsWith("04"));
                scanUntil(run, "iBeaconExit", 1);
                assertEquals(B, run.server.await("iBeaconExit", 0).body.getString("uuid"));
                // A keeps being scanned, yet still only one hit per beacon is reported.
                assertEquals(2, count(run, "iBeaconHit"));
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
            }
        }
    }

    @Test
    public void belowApi26AReplyThatDropsAUuidStopsRangingItAndForgetsItsBeacons() throws Exception {
        try (AppRun run = new AppRun("{\"beacons\":[{\"uuid\":\"" + A + "\",\"major\":1},{\"uuid\":\"" + B + "\"}]}")) {
            run.launch();
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
            try {
                restoreScanningBelowApi26(run);
                BeaconLocationService service = BeaconServiceController.getInstance().service;
                // Held on the server's lock, the same one count uses to read the server's
                // requests.
                synchronized (run.server) {
                    // Removing index 1 drops B from the beacons in every later reply.
                    ReflectionHelpers.<JSONObject>getField(run.server, "data").getJSONArray("beacons").remove(1);
                }
                // Restarting monitoring reads the changed reply, and the service stops ranging B's
                // region.
                GeofenceMonitor.startLocationMonitoring();
                AppRun.waitFor(() -> service.beaconManager.rangedRegions.size() == 1);
                assertEquals(Collections.singleton(new SessionManager("xpush-" + A, null)), service.beaconManager.rangedRegions);
                // inRange now holds only A's beacon; B's has been forgotten.
                assertEquals(Collections.singletonList(A), service.inRange.stream().map(beacon -> ((Beacon) beacon).uuid).toList());
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
            }
        }
    }

    /**
     * Below API 26 with beacons on: A/1/2 and B/3/4 advertise, both services are bound, the app is
     * restored from its stored settings and scans until both beacons are reported.
     */
    static ShadowBluetoothLeScanner restoreScanningBelowApi26(AppRun run) {
        Application app = run.app;
        // Location plus the pre-API 31 Bluetooth permissions that scanning below API 26 needs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN);
        AppUtils.getPreferences(app).edit().putBoolean("beacon_enabled", true).putFloat("SHARED_BEACON_EXIT_DELAY", 0.2F).commit();
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        adapter.enable();
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // Both advertisements are present on every scan until the test removes one.
        scanner.addScanResult(advertisement(adapter, A, "00010002"));
        scanner.addScanResult(advertisement(adapter, B, "00030004"));
        // Android creates both services when they are bound.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BeaconService.class),
                new ComponentName(app, BeaconService.class), Robolectric.setupService(BeaconService.class).onBind(null));
        Intent locationService = new Intent(app, BeaconLocationService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(locationService, locationService.getComponent(),
                Robolectric.setupService(BeaconLocationService.class).onBind(null));
        // Clearing the handler makes the restore run in full, and with beacon_enabled stored it
        // starts the beacon path.
        PushHandler.instance = null;
        PushSettings.restoreConnector(app);
        // The beacon list in the server reply is requested here, and scanning then runs until both
        // hits have arrived.
        GeofenceMonitor.startLocationMonitoring();
        scanUntil(run, "iBeaconHit", 2);
        return scanner;
    }

    /** Flags, then iBeacon manufacturer data: the uuid, major and minor (hex), tx power. */
    static ScanResult advertisement(BluetoothAdapter adapter, String uuid, String majorMinor) {
        // The uuid's dashes are removed so it joins the other hex parts as one unbroken hex
        // string, which is parsed into bytes for ScanRecord.parseFromBytes.
        ScanRecord record = ScanRecord.parseFromBytes(HexFormat.of().parseHex("0201061AFF4C000215" + uuid.replace("-", "") + majorMinor + "C5"));
        // The address's last byte is the last two hex digits of majorMinor; for example "00010002"
        // gives 00:11:22:33:44:02. The signal strength is -60.
        return new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:" + majorMinor.substring(6)), record, -60, 0L);
    }

    /** Runs the scan cycles until the server has had the number of requests to the path. */
    static void scanUntil(AppRun run, String path, int number) {
        AppRun.waitFor(() -> {
            // Each poll advances 500 ms of main-looper time, so scan cycles and the exit delay
            // move forward.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return count(run, path) == number;
        });
    }

    static long count(AppRun run, String path) {
        synchronized (run.server) {
            // Matching on "/" plus the path counts only that exact endpoint.
            return run.server.requests.stream().filter(r -> r.path.endsWith("/" + path)).count();
        }
    }

    @Test
    public void boundServiceConnectionConnectsAndDisconnectsEachKind() throws Exception {
        // 0: the beacon library's messenger; registered consumers are told once.
        BeaconManager manager = new BeaconManager(app);
        BeaconLocationService consumer = Robolectric.buildService(BeaconLocationService.class).get();
        consumer.beaconManager = manager;
        manager.beaconRegions.put(consumer, new BeaconState());
        // Connecting sets the messenger, clears bindingFlag, marks the consumer's state bound and
        // adds its rangeListener to serviceHolders.
        manager.connection.onServiceConnected(name, Robolectric.setupService(BeaconService.class).onBind(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(manager.messenger);
        assertFalse(manager.bindingFlag);
        assertTrue(((BeaconState) manager.beaconRegions.get(consumer)).bound);
        assertTrue(manager.serviceHolders.contains(consumer.rangeListener));
        manager.connection.onServiceDisconnected(name);
        assertNull(manager.messenger);

        // 1: work given to the host waits for the connection, then runs on the host's thread.
        service.ServiceHost host = new service.ServiceHost(app, "host", new Intent(app, BeaconService.class));
        // The kind 1 connection delivers its binder to the ServiceHost.
        BoundServiceConnection connection = new BoundServiceConnection(1, host);
        CountDownLatch ran = new CountDownLatch(1);
        // Work is queued before the connection exists and runs only after onServiceConnected.
        host.run(ran::countDown);
        Binder binder = new Binder();
        connection.onServiceConnected(name, binder);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertSame(binder, host.binder);
        connection.onServiceDisconnected(name);
        CountDownLatch handled = new CountDownLatch(1);
        // The disconnect is handled on the host's handler, so a later post is awaited to be sure
        // it has been processed before binder is checked.
        host.getHandler().post(handled::countDown);
        handled.await(5, TimeUnit.SECONDS);
        assertNull(host.binder);
        // 2 (BeaconServiceController) below.
    }

    @Test
    public void queuedActionsWaitUntilBoundThenRunInOrder() {
        BeaconServiceController controller = BeaconServiceController.getInstance();
        controller.pendingActions.add(Pair.create(0, new Beacon(A, null, null)));
        controller.pendingActions.add(Pair.create(0, new Beacon(B, null, null)));
        controller.pendingActions.add(Pair.create(1, new Beacon(A, null, null)));
        // Kind 2 of BoundServiceConnection: only the service's own binder binds the controller.
        controller.serviceConnection.onServiceConnected(name, new Binder());
        controller.process();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.bound);
        assertEquals(3, controller.pendingActions.size());

        BeaconLocationService service = Robolectric.buildService(BeaconLocationService.class).get();
        service.beaconManager = new BeaconManager(app);
        // With the service's binder, the queue is drained in order: kind 0 for A and B, then kind
        // 1 for A, which leaves only B's upper-cased uuid and one scan filter.
        controller.serviceConnection.onServiceConnected(name, service.onBind(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(service, controller.service);
        assertTrue(controller.pendingActions.isEmpty());
        assertEquals(Collections.singleton(B.toUpperCase()), BeaconLocationReceiver.uuids);
        assertEquals(1, BeaconLocationReceiver.scanFilters.size());

        // Below API 26 the service ranges the regions itself, and 2 and 3 switch background mode.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            // These fields are set by hand because the pre-API 26 branch uses the service's region
            // state, bindingFlag, inRange list and lostBeacons map.
            service.beaconManager.beaconRegions.put(service, new BeaconState());
            service.beaconManager.bindingFlag = true;
            service.inRange = new ArrayList<>();
            BeaconLocationService.lostBeacons = new java.util.HashMap<>();
            controller.pendingActions.add(Pair.create(0, new Beacon(A, null, null)));
            controller.pendingActions.add(Pair.create(0, new Beacon(B, null, null)));
            controller.pendingActions.add(Pair.create(2, new Beacon("", null, null)));
            controller.pendingActions.add(Pair.create(1, new Beacon(A, null, null)));
            controller.process();
            shadowOf(Looper.getMainLooper()).idle();
            // After kind 0 for A and B, kind 2, and kind 1 for A, only B's region is ranged and
            // background mode is on.
            assertEquals(Collections.singleton(new SessionManager("xpush-" + B, null)), service.beaconManager.rangedRegions);
            assertTrue(service.beaconManager.backgroundMode);
            // Kind 3, run through the same queue, switches background mode off again.
            controller.pendingActions.add(Pair.create(3, new Beacon("", null, null)));
            controller.process();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(service.beaconManager.backgroundMode);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // Disconnecting the controller's own connection leaves it unbound.
        controller.serviceConnection.onServiceDisconnected(name);
        assertFalse(controller.bound);
    }

    @Test
    public void scanLoopScansForWatchedUuidsAndReportsFoundBeacons() throws Exception {
        try (AppRun run = new AppRun("{}")) {
            run.launch();
            // The BLE feature is declared so that the receiver is able to scan.
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
            BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
            adapter.enable();
            // The uuid is watched in upper case.
            BeaconLocationReceiver.uuids.add(A.toUpperCase());
            BeaconLocationReceiver receiver = BeaconLocationReceiver.getInstance();
            // Context, settings and adapter are set up before start, which begins scanning with
            // them.
            BeaconLocationReceiver.appContext = app;
            BeaconLocationReceiver.loadSettings(app);
            BeaconLocationReceiver.refreshAdapter();
            receiver.start();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
            assertEquals(1, scanner.getScanCallbacks().size());

            // The result is fed straight to the static callback: A with major 3 and minor 4.
            BeaconLocationReceiver.scanCallback.onScanResult(1, advertisement(adapter, A, "00030004"));
            // Advancing 2100 ms of main-looper time ends the scan; its callback is unregistered
            // and the found beacon is reported.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            assertTrue(scanner.getScanCallbacks().isEmpty());
            JSONObject hit = run.server.await("iBeaconHit", 5000).body;
            // Concatenating the three fields checks uuid, major and minor in one comparison.
            assertEquals(A + 3 + 4, hit.getString("uuid") + hit.getInt("major") + hit.getInt("minor"));
        }
    }

    @Test
    public void scanJobExpiryReschedulesAndStuckAdapterIsCycled() {
        ScanJob job = Robolectric.setupService(ScanJob.class);
        // The job runs with null parameters; after 1100 ms the scan has stopped, the job has
        // finished and the immediate scan job is pending.
        job.onStartJob(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(job.scanning);
        assertTrue(((ShadowJobService) Shadow.extract(job)).getIsJobFinished());
        assertEquals(ScanJob.immediateScanJobId, app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getId());
        // Saving background mode in the scan state makes the next run a passive scan.
        job.mScanState.backgroundMode = true;
        job.mScanState.save();
        job.onStartJob(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(job.passiveScan);

        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        adapter.enable();
        // cycleBluetooth turns the adapter off at once and turns it back on after 1000 ms of
        // looper time.
        new BluetoothMedic(adapter).cycleBluetooth();
        assertFalse(adapter.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(adapter.isEnabled());
    }
}
