/*
 * Singleton bridge to the beacon library's service. bind records a consumer and starts binding;
 * the connection later sets messenger. send goes through messenger, and bindServices replays the
 * scan settings and ranged regions. unbind releases the service when the last consumer leaves, and
 * clears messenger so that later sends are dropped.
 */
package beacon.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.core.Logger2;

import ie.imobile.extremepush.beacons.BeaconLocationService;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.altbeacon.beacon.service.BeaconService;

/**
 * The app's side of the beacon library: binds its scanning service for the consumers
 * (BeaconLocationService), talks to it through a Messenger and keeps the listeners that ranging and
 * monitoring results are handed to. Messages sent while unbound are sent again on connection.
 */
public final class BeaconManager {
   /**
    * Message codes for the service; send places each one in Message.what.
    */
   public static final int MSG_START_RANGING = 2;
   public static final int MSG_STOP_RANGING = 3;
   public static final int MSG_SET_SCAN_PERIODS = 6;
   public static BeaconManager instance;
   public final Context context;
   /** Whether scans run as scheduled jobs instead of in the bound service. */
   public Boolean bindingFlag;
   public Messenger messenger;
   /** Each consumer with whether it has been told of the connection. */
   public final HashMap beaconRegions = new HashMap<>();
   public final Set serviceHolders = new CopyOnWriteArraySet<>();
   public final Set regionListeners = new CopyOnWriteArraySet<>();
   public final HashMap preloadTasks = new HashMap<>();
   /** The regions being ranged. */
   public final Set rangedRegions = new CopyOnWriteArraySet<>();
   public boolean backgroundMode;
   /**
    * Handed to bindService and unbindService, so the same connection object must be used for both.
    */
   public final BoundServiceConnection connection = new BoundServiceConnection(0, this);

   public BeaconManager(Context context) {
      this.context = context;
   }

   public static synchronized BeaconManager getInstance(Context context) {
      if (instance == null) {
         // The application context is kept so the singleton holds no activity.
         instance = new BeaconManager(context.getApplicationContext());
      }
      return instance;
   }

   /**
    * A consumer added while the service is connected is told at once; the others when the
    * connection is made.
    */
   public void bind(BeaconLocationService consumer) {
      // The lock keeps the messenger check and map update consistent with a concurrent unbind.
      synchronized (beaconRegions) {
         BeaconState state = new BeaconState();
         beaconRegions.put(consumer, state);
         if (messenger != null) {
            // Marked so that the consumer is not told a second time when the connection completes.
            state.bound = true;
            consumer.onBeaconServiceConnect();
            return;
         }
      }
      // Called outside the lock for each consumer added while disconnected.
      context.bindService(new Intent(context, BeaconService.class), connection, Context.BIND_AUTO_CREATE);
   }

   /** The service is unbound when its last consumer leaves. */
   public void unbind(BeaconLocationService consumer) {
      synchronized (beaconRegions) {
         beaconRegions.remove(consumer);
         // The service stays bound while any consumer remains.
         if (!beaconRegions.isEmpty()) {
            return;
         }
      }
      context.unbindService(connection);
      // With messenger null, send drops messages until the next connection.
      messenger = null;
   }

   /**
    * Gives the connected service the scan periods, the background mode and every region being
    * ranged.
    */
   public void bindServices() {
      try {
         Bundle periods = new Bundle();
         for (BeaconConfig entry : (List<BeaconConfig>) BeaconConfig.entries) {
            // Keyed by enum constant name, with values in milliseconds.
            periods.putLong(entry.name(), entry.millis(context));
         }
         periods.putBoolean("backgroundFlag", backgroundMode);
         send(MSG_SET_SCAN_PERIODS, periods);
         // Replays every recorded region, so ranging started while disconnected reaches the
         // service now.
         for (SessionManager region : (Set<SessionManager>) rangedRegions) {
            send(MSG_START_RANGING, regionData(region));
         }
      } catch (RemoteException e) {
         Logger2.logDebug("BeaconManager", "Failed to apply settings: " + e.getMessage());
      }
   }

   public void startRanging(SessionManager region) throws RemoteException {
      // Recorded before sending, so a region added while disconnected is still replayed by
      // bindServices.
      rangedRegions.add(region);
      send(MSG_START_RANGING, regionData(region));
   }

   /** Stops ranging the region equal to the one given, that is with the same unique id. */
   public void stopRanging(SessionManager region) throws RemoteException {
      rangedRegions.remove(region);
      send(MSG_STOP_RANGING, regionData(region));
   }

   /** Whether the consumer is registered and the scans run. */
   public boolean isBound(Context consumer) {
      synchronized (beaconRegions) {
         // bindingFlag may be null, and Boolean.TRUE.equals treats null as false.
         return beaconRegions.containsKey(consumer) && (Boolean.TRUE.equals(bindingFlag) || messenger != null);
      }
   }

   public void setBackgroundMode(boolean background) {
      // The settings are resent only on an actual change.
      if (background != backgroundMode) {
         backgroundMode = background;
         bindServices();
      }
   }

   private static Bundle regionData(SessionManager region) {
      Bundle data = new Bundle();
      data.putSerializable("region", region);
      return data;
   }

   private void send(int what, Bundle data) throws RemoteException {
      // Drops the message silently when no service is connected.
      if (messenger != null) {
         Message message = Message.obtain(null, what);
         message.setData(data);
         messenger.send(message);
      }
   }
}
