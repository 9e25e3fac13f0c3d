package monitoring;

/**
 * Registered with BeaconManager's regionListeners: told of each monitoring result, whether the
 * device is inside (1) or outside (0) the region.
 */
public interface RegionListener {
    /**
     * The state arrives as an int and the region untyped, so listeners compare the code and cast
     * the region.
     */
    void onRegionState(int state, Object region);
}
