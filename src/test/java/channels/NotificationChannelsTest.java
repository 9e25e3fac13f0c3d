/*
 * Checks that createChannels builds the notification channels from stored preferences: a channel
 * name, a dots setting and a sound map from "chime" to "Chime". The preferences are written before
 * the call, and the channels are then read back from NotificationManager to check importance,
 * badge, lights, vibration, colour, lock-screen visibility and sound.
 */
package channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import app.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 14: the SDK's channels, made through the ApiCompat channel helpers. */
@RunWith(RobolectricTestRunner.class)
public class NotificationChannelsTest {

    @Test
    public void createsDefaultPriorityAndSoundChannels() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are on disk and in memory before
        // createChannels runs.
        AppUtils.getPreferences(context).edit().putString("SHARED_NOTIFICATION_CHANNEL_NAME", "Offers")
                .putBoolean("SHARED_NOTIFICATION_DOTS_ENABLED", false)
                .putString("SHARED_NOTIFICATION_SOUNDS", "{\"chime\":\"Chime\"}").commit();
        // The default channel must be absent first, so the later checks see channels made by this
        // call.
        assertFalse(NotificationChannels.channelExists(context, "xp_default_channel"));

        NotificationChannels.createChannels(context);

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        NotificationChannel normal = manager.getNotificationChannel("xp_default_channel");
        assertEquals("Offers", normal.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, normal.getImportance());
        // SHARED_NOTIFICATION_DOTS_ENABLED set to false turns the badge off on the default
        // channel.
        assertFalse(normal.canShowBadge());
        NotificationChannel priority = manager.getNotificationChannel("xp_nd_priority_channel");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, priority.getImportance());
        assertTrue(priority.shouldShowLights() && priority.shouldVibrate());
        assertEquals(0xFFFF0000, priority.getLightColor());
        assertEquals(Notification.VISIBILITY_PRIVATE, priority.getLockscreenVisibility());
        // The sound key "chime" yields a channel with id "chimepriority" whose sound is a raw
        // resource URI built from the package and the key.
        assertEquals("android.resource://com.example.starvegas/raw/chime", manager.getNotificationChannel("chimepriority").getSound().toString());
        // A channel with the bare key as its id is made too.
        assertTrue(NotificationChannels.channelExists(context, "chime"));
    }
}
