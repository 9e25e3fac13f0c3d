/*
 * Immutable link between a ranging listener registration and the BeaconLocationService that
 * receives its results.
 */
package proximity;

import ie.imobile.extremepush.beacons.BeaconLocationService;

/**
 * Registered with BeaconManager once the beacon service is connected: ranging results are handed
 * to its BeaconLocationService, which keeps the beacons in range and reports enters and exits.
 */
public final class RangeListener {
   public final BeaconLocationService service;

   public RangeListener(BeaconLocationService service) {
      this.service = service;
   }
}
