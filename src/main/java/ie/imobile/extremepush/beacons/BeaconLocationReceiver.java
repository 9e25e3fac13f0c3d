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

import bluetooth.AdapterHolder;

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

import reporting.EventQueue;

/**
 * The beacon scanner from API level 26 on, where a background service can't be kept running. Its
 * loop (TaskDispatcher 28, on the main thread) waits i ms, scans with Bluetooth LE for j ms for
 * the iBeacon uuids in n, then reports what the scan found: an enter for each new beacon and an
 * exit for each beacon missing longer than the stored exit delay. After a refused scan it waits h
 * ms. g is the wait in force; the loop compares it with i by reference.
 */
public final class BeaconLocationReceiver {
   public static BeaconLocationReceiver instance;
   /** The uuids to scan for, upper-cased, and the scan filters made from them. */
   public static final Set n = Collections.synchronizedSet(new LinkedHashSet<>());
   public static ArrayList b = new ArrayList<>();
   public static ScanSettings c;
   public static ScanCallback d;
   public static BluetoothAdapter e;
   public static Integer g;
   public static Integer h = 60000;
   public static Integer i;
   public static Integer j;
   public static Handler l;
   public static Context m;
   /** When the current step of the loop started. */
   public static long o;
   /** Lost beacons with the time they were lost. */
   public static HashMap q = new HashMap<>();
   /** Beacons the running scan has found. */
   public static final Set scanned = new LinkedHashSet<>();
   /** Beacons in range after the last scan. */
   public Collection a = new ArrayList<>();
   private boolean started;

   public static synchronized BeaconLocationReceiver a() {
      if (instance == null) {
         instance = new BeaconLocationReceiver();
      }
      return instance;
   }

   /** One filter per uuid: Apple (0x4C) manufacturer data 02 15 followed by the uuid. */
   public static ArrayList b() {
      ArrayList filters = new ArrayList<>();
      synchronized (n) {
         for (String uuid : (Set<String>) n) {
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
   public static void c(Context context) {
      j = Math.round(AppUtils.getFloatPreference(context, "SHARED_BEACON_SCAN_TIME", 2.1F) * 1000.0F);
      i = Math.round(AppUtils.getFloatPreference(context, "SHARED_BEACON_SCAN_INTERVAL", 4F) * 1000.0F);
      g = i;
      if (l == null) {
         l = new Handler(Looper.getMainLooper());
      }
      c = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
      // Kept once made: a running scan is stopped with the callback it was started with.
      if (d == null) {
         d = new ScanCallback() {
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
                  new AdapterHolder(e).powerCycle();
               }
            }
         };
      }
      b = b();
   }

   /** Reports the beacons of the scan that has just ended. */
   public void d() {
      ArrayList found;
      synchronized (scanned) {
         found = new ArrayList<>(scanned);
         scanned.clear();
      }
      long now = o;
      long exitDelay = (long) (AppUtils.getFloatPreference(m, "SHARED_BEACON_EXIT_DELAY", 13.0F) * 1000.0F);
      EventQueue queue = EventQueue.getInstance();
      for (Beacon beacon : (ArrayList<Beacon>) found) {
         // A lost beacon seen again is neither entered nor exited.
         if (q.remove(beacon) == null && !a.contains(beacon)) {
            Logger2.logDebug("BeaconLocationReceiver", "Beacon enter: " + beacon.uuid + ", " + beacon.major + ", " + beacon.minor);
            queue.pending.offer(new BeaconEvent(m, beacon, now, 1));
         }
      }
      // Exits report the time the beacon was lost.
      for (Iterator iterator = q.entrySet().iterator(); iterator.hasNext(); ) {
         Map.Entry lost = (Map.Entry) iterator.next();
         if (now - (Long) lost.getValue() >= exitDelay) {
            queue.pending.offer(new BeaconEvent(m, (Beacon) lost.getKey(), (Long) lost.getValue(), 0));
            iterator.remove();
         }
      }
      for (Beacon beacon : (Collection<Beacon>) a) {
         if (!found.contains(beacon)) {
            q.put(beacon, now);
         }
      }
      a = found;
      queue.flush();
   }

   /** The adapter is taken anew at each step, as Bluetooth may have been switched off and on. */
   public static void e() {
      e = ((BluetoothManager) m.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
   }

   /** Starts the loop once. */
   public void f() {
      if (!started) {
         started = true;
         l.post(new TaskDispatcher(28, this));
      }
   }

   /** Ends the scan; the loop then waits i ms. */
   public static void g() {
      g = i;
      BluetoothLeScanner scanner = e.getBluetoothLeScanner();
      if (scanner != null) {
         scanner.stopScan(d);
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
      new MultiDelegate(25, record).parseSegments(segments, 0, record.length);
      for (Pdu segment : (ArrayList<Pdu>) segments) {
         int start = segment.mStartIndex;
         if ((segment.mType & 0xFF) == 0xFF && segment.mEndIndex - start + 1 >= 24 && record[start] == 0x4C
                 && record[start + 1] == 0 && record[start + 2] == 0x02 && record[start + 3] == 0x15) {
            return new Beacon(new BeaconIdentifier(Arrays.copyOfRange(record, start + 4, start + 20)).toUuid().toString(),
                    new BeaconIdentifier(Arrays.copyOfRange(record, start + 20, start + 22)).toInt(),
                    new BeaconIdentifier(Arrays.copyOfRange(record, start + 22, start + 24)).toInt());
         }
      }
      return null;
   }
}
