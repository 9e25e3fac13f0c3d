/*
 * Singleton scanner driven by a main-thread loop. loadSettings has to run before start, since it
 * makes the handler that start posts to, the callback that stopScan passes and the filters;
 * refreshAdapter needs appContext. The scan callback adds parsed beacons to scanned under that
 * set's lock. reportScan drains scanned, compares it with inRange and lostBeacons, and queues
 * enter and exit events on EventQueue.
 */
package ie.imobile.extremepush.beacons;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.bridge.MultiDelegate;
import app.core.Logger2;
import app.dispatch.TaskDispatcher;
import app.push2.BeaconEvent;
import app.util.AppUtils;

import beacon.Beacon;
import beacon.location.BeaconIdentifier;

import org.altbeacon.beacon.Pdu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.altbeacon.bluetooth.BluetoothMedic;

import reporting.EventQueue;

/**
 * The beacon scanner from API level 26 on, where a background service can't be kept running. Its
 * loop (TaskDispatcher 28, on the main thread) waits scanInterval ms, scans with Bluetooth LE for
 * scanTime ms for the iBeacon uuids, then reports what the scan found: an enter for each new beacon
 * and an exit for each beacon missing longer than the stored exit delay. After a refused scan it
 * waits refusedWait ms. currentWait is the wait in force; the loop compares it with scanInterval by
 * reference.
 */
public final class BeaconLocationReceiver {
   public static BeaconLocationReceiver instance;
   /** The uuids to scan for, upper-cased, and the scan filters made from them. */
   public static final Set uuids = Collections.synchronizedSet(new LinkedHashSet<>());
   /**
    * Rebuilt only by loadSettings, so uuids added later aren't scanned for until the next load.
    */
   public static ArrayList scanFilters = new ArrayList<>();
   public static ScanSettings scanSettings;
   public static ScanCallback scanCallback;
   public static BluetoothAdapter adapter;
   public static Integer currentWait;
   public static Integer refusedWait = 60000;
   public static Integer scanInterval;
   public static Integer scanTime;
   public static Handler handler;
   public static Context appContext;
   /** When the current step of the loop started. */
   public static long stepStart;
   /** Lost beacons with the time they were lost. */
   public static HashMap lostBeacons = new HashMap<>();
   /** Beacons the running scan has found. */
   public static final Set scanned = new LinkedHashSet<>();
   /** Beacons in range after the last scan. */
   public Collection inRange = new ArrayList<>();
   private boolean started;

   public static synchronized BeaconLocationReceiver getInstance() {
      if (instance == null) {
         instance = new BeaconLocationReceiver();
      }
      return instance;
   }

   /** One filter per uuid: Apple (0x4C) manufacturer data 02 15 followed by the uuid. */
   public static ArrayList buildScanFilters() {
      ArrayList filters = new ArrayList<>();
      // Iterating a synchronized set needs the set's own lock held, or concurrent adds may break
      // the iteration.
      synchronized (uuids) {
         for (String uuid : (Set<String>) uuids) {
            // The data holds the two prefix bytes, then the 16 uuid bytes copied from the
            // identifier's value; the all-0xFF mask makes every byte required to match.
            byte[] data = new byte[18];
            byte[] mask = new byte[18];
            data[0] = 0x02;
            data[1] = 0x15;
            System.arraycopy(BeaconIdentifier.fromUuid(uuid).value, 0, data, 2, 16);
            Arrays.fill(mask, (byte) 0xFF);
            filters.add(new ScanFilter.Builder().setManufacturerData(0x004C, data, mask).build());
         }
      }
      return filters;
   }

   /** Reads the scan time and interval (seconds) from the settings and makes the scan parts. */
   public static void loadSettings(Context context) {
      // Seconds become rounded milliseconds: the defaults 2.1 and 4 give scanTime 2100 and
      // scanInterval 4000.
      scanTime = Math.round(AppUtils.getFloatPreference(context, "SHARED_BEACON_SCAN_TIME", 2.1F) * 1000.0F);
      scanInterval = Math.round(AppUtils.getFloatPreference(context, "SHARED_BEACON_SCAN_INTERVAL", 4F) * 1000.0F);
      // currentWait shares scanInterval's object, so each load puts the loop back on the normal
      // interval.
      currentWait = scanInterval;
      // Made once on the main looper and kept across reloads, so the loop's posted steps always go
      // to one handler.
      if (handler == null) {
         handler = new Handler(Looper.getMainLooper());
      }
      scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
      // Kept once made: a running scan is stopped with the callback it was started with.
      if (scanCallback == null) {
         scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
               Beacon beacon = parse(result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
               if (beacon != null) {
                  synchronized (scanned) {
                     scanned.add(beacon);
                  }
               }
            }

            @Override
            public void onScanFailed(int errorCode) {
               Logger2.logDebug("BeaconLocationReceiver", "Scan failed: " + errorCode);
               // The Bluetooth stack takes no new scanner until it is switched off and on again.
               if (errorCode == SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
                  new BluetoothMedic(adapter).cycleBluetooth();
               }
            }
         };
      }
      scanFilters = buildScanFilters();
   }

   /** Reports the beacons of the scan that has just ended. */
   public void reportScan() {
      ArrayList found;
      // Copying and clearing under one lock means results that arrive meanwhile count toward the
      // next scan and are neither lost nor counted twice.
      synchronized (scanned) {
         found = new ArrayList<>(scanned);
         scanned.clear();
      }
      // Every enter and every new loss in this report is stamped with the step's start time, not
      // the clock.
      long now = stepStart;
      // The default is 13 seconds, or 13000 ms; it is read on every report, so a change applies at
      // once.
      long exitDelay = (long) (AppUtils.getFloatPreference(appContext, "SHARED_BEACON_EXIT_DELAY", 13.0F) * 1000.0F);
      EventQueue queue = EventQueue.getInstance();
      for (Beacon beacon : (ArrayList<Beacon>) found) {
         // A lost beacon seen again is neither entered nor exited.
         if (lostBeacons.remove(beacon) == null && !inRange.contains(beacon)) {
            Logger2.logDebug("BeaconLocationReceiver", "Beacon enter: " + beacon.uuid + ", " + beacon.major + ", " + beacon.minor);
            queue.pending.offer(new BeaconEvent(appContext, beacon, now, 1));
         }
      }
      // Exits report the time the beacon was lost.
      for (Iterator iterator = lostBeacons.entrySet().iterator(); iterator.hasNext(); ) {
         Map.Entry lost = (Map.Entry) iterator.next();
         // Example with exitDelay 13000: a beacon lost at 10000 is still lost at now 20000 (10000
         // elapsed) and exits at now 24000 (14000 elapsed), reported with time 10000.
         if (now - (Long) lost.getValue() >= exitDelay) {
            queue.pending.offer(new BeaconEvent(appContext, (Beacon) lost.getKey(), (Long) lost.getValue(), 0));
            iterator.remove();
         }
      }
      // New losses are recorded after the exit check, so a beacon lost in this scan exits at the
      // next report at the earliest, even with a zero delay.
      for (Beacon beacon : (Collection<Beacon>) inRange) {
         if (!found.contains(beacon)) {
            lostBeacons.put(beacon, now);
         }
      }
      // found becomes the in-range set; any beacon that was found and had been lost was removed
      // from lostBeacons above.
      inRange = found;
      queue.flush();
   }

   /** The adapter is taken anew at each step, as Bluetooth may have been switched off and on. */
   public static void refreshAdapter() {
      adapter = ((BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
   }

   /** Starts the loop once. */
   public void start() {
      if (!started) {
         started = true;
         handler.post(new TaskDispatcher(28, this));
      }
   }

   /** Ends the scan; the loop then waits scanInterval ms. */
   public static void stopScan() {
      currentWait = scanInterval;
      // getBluetoothLeScanner gives null while Bluetooth is off, and then there is no scan to
      // stop.
      BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
      if (scanner != null) {
         scanner.stopScan(scanCallback);
      }
   }

   /**
    * The iBeacon in an advertisement: manufacturer data 4C 00 02 15, the uuid (16 bytes), then
    * major and minor (2 bytes each).
    */
   public static Beacon parse(byte[] record) {
      if (record == null) {
         return null;
      }
      ArrayList segments = new ArrayList<>();
      // parseSegments fills segments with the record's Pdu entries across all of its bytes.
      new MultiDelegate(25, record).parseSegments(segments, 0, record.length);
      for (Pdu segment : (ArrayList<Pdu>) segments) {
         int start = segment.mStartIndex;
         // Type 0xFF is manufacturer-specific data. The 24 bytes are company id (2), prefix (2),
         // uuid (16), major (2) and minor (2), with the end index counted inclusively.
         if ((segment.mType & 0xFF) == 0xFF && segment.mEndIndex - start + 1 >= 24 && record[start] == 0x4C
                 && record[start + 1] == 0 && record[start + 2] == 0x02 && record[start + 3] == 0x15) {
            // Example: a segment starting at 5 takes the uuid from bytes 9 to 24, the major from
            // 25 and 26, and the minor from 27 and 28.
            return new Beacon(new BeaconIdentifier(Arrays.copyOfRange(record, start + 4, start + 20)).toUuid().toString(),
                    new BeaconIdentifier(Arrays.copyOfRange(record, start + 20, start + 22)).toInt(),
                    new BeaconIdentifier(Arrays.copyOfRange(record, start + 22, start + 24)).toInt());
         }
      }
      return null;
   }
}
