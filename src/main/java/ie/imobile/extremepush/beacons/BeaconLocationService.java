/*
 * Beacon service below API 26. onCreate binds to the beacon library, onBeaconServiceConnect then
 * registers rangeListener so ranging results arrive, and onDestroy removes that listener and
 * unbinds. startRanging turns a Beacon into a region to range. lostBeacons is static, so it
 * outlives any one service instance.
 */
package ie.imobile.extremepush.beacons;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import app.core.Logger2;

import beacon.Beacon;
import beacon.location.BeaconIdentifier;
import beacon.location.BeaconManager;
import beacon.location.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import proximity.BeaconBinder;
import proximity.RangeListener;

/**
 * The beacon service below API level 26. It binds the beacon library, ranges the region of each
 * beacon it is given, and keeps for GeofenceMonitor.handleBeaconIntent the beacons in range (inRange)
 * and the lost ones with the time they were lost (lostBeacons).
 */
public class BeaconLocationService extends Service {
   public static HashMap lostBeacons;
   public ArrayList inRange;
   public BeaconManager beaconManager;
   public final RangeListener rangeListener = new RangeListener(this);

   @Override
   public void onCreate() {
      super.onCreate();
      beaconManager = BeaconManager.getInstance(this);
      beaconManager.bind(this);
   }

   @Override
   public IBinder onBind(Intent intent) {
      return new BeaconBinder(this);
   }

   @Override
   public void onDestroy() {
      beaconManager.serviceHolders.remove(rangeListener);
      beaconManager.unbind(this);
      super.onDestroy();
   }

   /**
    * Ranges the region "xpush-" + uuid: the beacon's uuid, and its major and minor when given.
    */
   public void startRanging(Beacon beacon) {
      // A major is added only with a uuid, and a minor only with a major, so a minor without a
      // major is dropped; for example, a uuid with major 3 makes a two-identifier region.
      ArrayList identifiers = new ArrayList<>();
      identifiers.add(BeaconIdentifier.fromUuid(beacon.uuid));
      if (beacon.major != null) {
         identifiers.add(BeaconIdentifier.fromInt(beacon.major));
         if (beacon.minor != null) {
            identifiers.add(BeaconIdentifier.fromInt(beacon.minor));
         }
      }
      try {
         // Equality goes by the id alone, so two beacons with the same uuid but a different major
         // or minor give equal regions.
         beaconManager.startRanging(new SessionManager("xpush-" + beacon.uuid, identifiers));
         Logger2.logDebug("BeaconLocationService", "Start ranging: " + beacon.uuid);
      } catch (RemoteException e) {
         // On a RemoteException the failure is only logged, and ranging doesn't start.
         Logger2.logDebug("BeaconLocationService", e.getMessage());
      }
   }

   /** The beacon library is connected: its ranging results now reach this service. */
   public void onBeaconServiceConnect() {
      beaconManager.serviceHolders.add(rangeListener);
   }
}
