/*
 * Drives GeofenceMonitor.restart through a full app start against a local PushServer whose data
 * holds one location, r1, and one beacon. Before the restart, preferences enable geo and hold an
 * old location, "old", which is also put in GeofenceClient.REGISTERED, and the shadow
 * LocationManager is given a GPS fix at r1's coordinates. The test then waits for lastLocation and
 * checks that a locationCheck request carries the device id, that r1 replaces "old" among
 * registered geofences, and that a beacon action is queued.
 */
package beacon.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.util.Pair;

import app.util.AppUtils;

import beacon.Beacon;
import beacon.BeaconServiceController;

import com.example.starvegas.AppRun;

import location.GeofenceClient;
import location.GeofenceRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: location monitoring from a restart. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceMonitorTest {
    /**
     * The same UUID goes into the server data and into the Beacon expected in pendingActions.
     */
    static final String UUID = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6";

    @Test
    public void restartKeepsTheLastLocationAndReplacesTheGeofences() throws Exception {
        try (AppRun run = new AppRun("{\"locations\":[{\"id\":\"r1\",\"latitude\":53.35,\"longitude\":-6.26,\"radius\":150}],"
                + "\"beacons\":[{\"uuid\":\"" + UUID + "\"}]}")) {
            // launch returns only once a device id is stored, so the id compared with the
            // locationCheck body already exists.
            run.launch();
            AppUtils.getPreferences(run.app).edit().putBoolean("geo_enabled", true).putString("SHARED_LOCATIONS",
                    "{\"locations\":[{\"id\":\"old\",\"latitude\":1,\"longitude\":2,\"radius\":50}]}").commit();
            GeofenceClient.REGISTERED.put("old", new GeofenceRequest("old", 1, 2, 50));
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(53.35);
            here.setLongitude(-6.26);
            // The fix is stamped with the current time so it counts as recent.
            here.setTime(System.currentTimeMillis());
            shadowOf(run.app.getSystemService(LocationManager.class)).simulateLocation(here);

            GeofenceMonitor.getTertiaryInstance().restart();
            AppRun.waitFor(() -> GeofenceMonitor.lastLocation != null);
            // requestLocation(false) hands back the fix held after the restart, at r1's latitude.
            assertEquals(53.35, GeofenceMonitor.requestLocation(false).getLatitude(), 1e-9);
            assertEquals(AppUtils.getDeviceId(run.app), run.server.await("locationCheck", 5000).body.getString("device_id"));
            AppRun.waitFor(() -> GeofenceClient.REGISTERED.containsKey("r1") && !GeofenceClient.REGISTERED.containsKey("old"));
            // The Pair of 0 and a Beacon with null extra fields is matched by value, so contains
            // needs Pair and Beacon equality.
            assertTrue(BeaconServiceController.getInstance().pendingActions.contains(Pair.create(0, new Beacon(UUID, null, null))));
        }
    }
}
