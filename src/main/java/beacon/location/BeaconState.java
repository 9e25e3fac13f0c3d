/*
 * Per-consumer connection flag that BeaconManager keeps.
 */
package beacon.location;

/**
 * What BeaconManager keeps for each consumer: whether it has been told that the beacon service is
 * connected.
 */
public final class BeaconState {
   public boolean bound;
}
