/*
 * Local binder: a client in the same process can cast the IBinder it receives to this class and
 * call the beacon service directly through its field.
 */
package proximity;

import android.os.Binder;

import ie.imobile.extremepush.beacons.BeaconLocationService;

/**
 * The binder BeaconLocationService returns to clients in its own process: it hands them the
 * service itself.
 */
public final class BeaconBinder extends Binder {
   public final BeaconLocationService service;

   public BeaconBinder(BeaconLocationService service) {
      this.service = service;
   }
}
