/*
 * Calls RegionEventRequest.onResponse directly, without a server. A failed or missing reply makes
 * it fall back to messages stored under SHARED_LOCATIONS for the matching region or beacon and
 * event type, and dispatch them as notifications. A locationCheck request dispatches nothing and
 * reports the failure to its listener. A reply with code 901 disables the ConnectionManager queue
 * and clears the stored device id.
 */
package app.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.location.Location;

import app.util.AppUtils;

import beacon.Beacon;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Job 16: what a region event request does with its reply. */
@RunWith(RobolectricTestRunner.class)
public class RegionEventRequestTest {
    /**
     * Kept in lower case while the stored beacon entry uses the upper-case form, so the beacon
     * lookup has to match regardless of case.
     */
    static final String UUID = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6";
    final Application app = RuntimeEnvironment.getApplication();

    static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void missingReplyDispatchesTheStoredOfflineMessage() {
        // Stored settings: region r1 has a locationHit message 301, and the beacon with this uuid
        // and major 1 has an iBeaconExit message 302.
        AppUtils.putString(app, "SHARED_LOCATIONS", "{\"locations\":[{\"id\":\"r1\",\"messages\":{\"locationHit\":"
                + "[{\"id\":\"301\",\"title\":\"Welcome\",\"text\":\"In r1\"}]}}],\"beacons\":[{\"uuid\":\"" + UUID.toUpperCase()
                + "\",\"major\":1,\"messages\":{\"iBeaconExit\":[{\"id\":\"302\",\"title\":\"Bye\",\"text\":\"Left\"}]}}]}");
        // Code -1 with an IOException is a request that got no reply at all.
        new RegionEventRequest(app, new PushMessageReceiver(app), new Location("gps"), "r1", "locationHit")
                .onResponse(-1, null, new IOException("offline"));
        // A 502 with a body and no exception is also treated as a failure; the beacon matches the
        // stored entry on uuid and major 1, even though the entry has no minor.
        new RegionEventRequest(app, new PushMessageReceiver(app), new Beacon(UUID, 1, 2), "iBeaconExit")
                .onResponse(502, "Bad gateway", null);
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        assertEquals("Welcome", title(notifications.getNotification(301)));
        assertEquals("Bye", title(notifications.getNotification(302)));

        // A location check dispatches nothing, but its listener hears of the failure.
        int[] failure = {0};
        RegionEventRequest check = new RegionEventRequest(app, new MessageListener() {
            public void onMessage(String message) {
            }

            public void onFailure(int code, String message, IOException exception) {
                failure[0] = code;
            }
        });
        // eventType is overwritten after construction; as locationCheck, the request only reports
        // the failure to its listener.
        check.eventType = "locationCheck";
        check.onResponse(-1, null, null);
        assertEquals(-1, failure[0]);
        // Still two notifications, so the check added none.
        assertEquals(2, notifications.size());
    }

    @Test
    public void code901DisablesTheQueueAndClearsTheDeviceId() {
        AppUtils.setSharedString(app, "device-1");
        // enabled is set first so that the assertion shows the reply turned it off.
        ConnectionManager.getInstance().enabled = true;
        new RegionEventRequest(app, new PushMessageReceiver(app), new Beacon(UUID, 1, 2), "iBeaconHit")
                .onResponse(200, "{\"code\":901}", null);
        assertFalse(ConnectionManager.getInstance().enabled);
        assertEquals("", AppUtils.getDeviceId(app));
    }
}
