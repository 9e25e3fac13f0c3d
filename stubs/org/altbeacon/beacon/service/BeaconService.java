// Stand-in for AltBeacon's BeaconService, the scanning service that BeaconManager binds: it takes
// the scan periods and the regions to range from the messages it is sent. While regions are ranged
// it scans with Bluetooth LE for the scan period, hands the iBeacons seen in each ranged region to
// GeofenceMonitor.handleBeaconIntent as "rangingData", waits the period between scans and scans
// again.
package org.altbeacon.beacon.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

import beacon.Beacon;
import beacon.location.BeaconIdentifier;
import beacon.location.BeaconManager;
import beacon.location.GeofenceMonitor;
import beacon.location.ScannedBeacon;
import beacon.location.SessionManager;

import ie.imobile.extremepush.beacons.BeaconLocationReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BeaconService extends Service {
   private final Set<SessionManager> rangedRegions = new CopyOnWriteArraySet<>();
   private final Set<Beacon> seen = new LinkedHashSet<>();
   private final Handler handler = new Handler(Looper.getMainLooper());
   private Bundle scanPeriods = new Bundle();
   private BluetoothLeScanner scanner;
   private boolean cycling;

   private final ScanCallback callback = new ScanCallback() {
      @Override
      public void onScanResult(int callbackType, ScanResult result) {
         Beacon beacon = BeaconLocationReceiver.parse(result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
         if (beacon != null) {
            seen.add(beacon);
         }
      }
   };

   private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), message -> {
      Bundle data = message.getData();
      data.setClassLoader(BeaconService.class.getClassLoader());
      if (message.what == BeaconManager.MSG_START_RANGING) {
         rangedRegions.add((SessionManager) data.getSerializable("region"));
         if (!cycling) {
            cycling = true;
            startScan();
         }
      } else if (message.what == BeaconManager.MSG_STOP_RANGING) {
         rangedRegions.remove(data.getSerializable("region"));
      } else if (message.what == BeaconManager.MSG_SET_SCAN_PERIODS) {
         scanPeriods = data;
      }
      // Any other message, including AltBeacon's monitoring requests, is dropped, since this stub
      // only ranges.
      return true;
   }));

   @Override
   public IBinder onBind(Intent intent) {
      return messenger.getBinder();
   }

   /** The cycle ends once no region is ranged. */
   private void startScan() {
      if (rangedRegions.isEmpty()) {
         cycling = false;
         return;
      }
      BluetoothAdapter adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
      scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
      if (scanner != null) {
         scanner.startScan(callback);
      }
      handler.postDelayed(this::endScan, period("SCAN_PERIOD"));
   }

   /** A beacon is in a region when its uuid, major and minor match those the region names. */
   private void endScan() {
      if (scanner != null) {
         scanner.stopScan(callback);
      }
      for (SessionManager region : rangedRegions) {
         ArrayList<ScannedBeacon> inRegion = new ArrayList<>();
         for (Beacon beacon : seen) {
            List<BeaconIdentifier> identifiers = Arrays.asList(BeaconIdentifier.fromUuid(beacon.uuid),
                    BeaconIdentifier.fromInt(beacon.major), BeaconIdentifier.fromInt(beacon.minor));
            // Compared by list equality, so a null identifier in the region matches no beacon,
            // whereas AltBeacon's Region treats a null identifier as matching any.
            if (identifiers.subList(0, Math.min(3, region.identifiers.size())).equals(region.identifiers)) {
               inRegion.add(new ScannedBeacon(identifiers));
            }
         }
         Bundle rangingData = new Bundle();
         rangingData.putSerializable("beacons", inRegion);
         rangingData.putSerializable("region", region);
         GeofenceMonitor.handleBeaconIntent(this, new Intent().putExtra("rangingData", rangingData));
      }
      seen.clear();
      handler.postDelayed(this::startScan, period("BETWEEN_SCAN_PERIOD"));
   }

   private long period(String name) {
      // A period never set reads as 0, so scans then run back to back; AltBeacon falls back to its
      // defaults, such as 1100 ms foreground scans.
      return scanPeriods.getLong((scanPeriods.getBoolean("backgroundFlag") ? "BACKGROUND_" : "FOREGROUND_") + name);
   }
}
