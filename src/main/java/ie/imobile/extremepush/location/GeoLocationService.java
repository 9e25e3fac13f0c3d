/*
 * Unbound service that runs GeofenceMonitor's start steps on every start command, in order: the
 * location service first, then monitoring.
 */
package ie.imobile.extremepush.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import beacon.location.GeofenceMonitor;

/**
 * The location service below API level 26: each start starts the location client and the
 * monitoring of the geofences.
 */
public class GeoLocationService extends Service {
   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      GeofenceMonitor.startLocationService(this);
      GeofenceMonitor.startLocationMonitoring();
      // START_STICKY has the system recreate the service after killing it and call this again with
      // a null intent.
      return START_STICKY;
   }

   @Override
   public IBinder onBind(Intent intent) {
      return null;
   }
}
