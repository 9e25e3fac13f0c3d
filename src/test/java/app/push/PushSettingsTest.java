/*
 * Checks that restoring the push connector from stored settings does nothing for a null context.
 * Otherwise it creates one PushHandler, registers the device with the test server under the
 * configured app key and sets the ConnectionManager's tag listener. Repeated restores reuse the
 * existing handler, so the test clears PushHandler.instance whenever it needs the creation path to
 * run again: once from an activity context with location on, and once from the application with
 * beacons on. All of these are static singletons shared with other tests, so the beacon controller
 * is reset before leaving.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import app.push2.ConnectionManager;
import app.util.AppUtils;

import beacon.BeaconServiceController;

import com.example.starvegas.AppRun;

import ie.imobile.extremepush.ui.InboxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {

    @Test
    public void restoreConnectorWritesSettingsAndInitsTheConnectionManagerOnce() throws Exception {
        // AppRun is built from an empty JSON object and closed by try-with-resources once the
        // checks finish.
        try (AppRun run = new AppRun("{}")) {
            // A null context must leave the handler unset rather than throw.
            PushSettings.restoreConnector(null);
            assertNull(PushHandler.instance);

            PushSettings.restoreConnector(run.app);
            PushHandler handler = PushHandler.instance;
            assertNotNull(handler);
            assertEquals("YOUR_XTREMEPUSH_APP_KEY", AppUtils.getStoredAppKey(run.app));
            // Device registration reaches the server asynchronously, so the test waits up to 5000
            // ms for the deviceCreate request and reads the app key from its body.
            assertEquals("YOUR_XTREMEPUSH_APP_KEY", run.server.await("deviceCreate", 5000).body.getString("appkey"));
            // The device id is stored only after the registration reply is handled, so the test
            // polls until it is non-empty.
            AppRun.waitFor(() -> !AppUtils.getDeviceId(run.app).isEmpty());
            assertNotNull(ConnectionManager.getInstance().tagListener);

            // A second restore while a handler exists keeps the same instance; this is the "once"
            // in the test name.
            PushSettings.restoreConnector(run.app);
            assertSame(handler, PushHandler.instance);

            // Restored from the inbox screen with location on, the handler is made all the same.
            AppUtils.getPreferences(run.app).edit().putBoolean("geo_enabled", true).apply();
            // Clearing the static instance is what makes the next restore run the creation path
            // again.
            PushHandler.instance = null;
            PushSettings.restoreConnector(Robolectric.buildActivity(InboxActivity.class).get());
            assertNotNull(PushHandler.instance);
            AppUtils.getPreferences(run.app).edit().putBoolean("geo_enabled", false).apply();

            // With location granted and beacons on, a new restore starts the beacon service.
            shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN);
            AppUtils.getPreferences(run.app).edit().putBoolean("beacon_enabled", true).apply();
            PushHandler.instance = null;
            PushSettings.restoreConnector(run.app);
            assertTrue(BeaconServiceController.getInstance().bound);
            // The controller instance is static and would carry its bound state into later tests,
            // so it is cleared here.
            BeaconServiceController.instance = null;
        }
    }
}
