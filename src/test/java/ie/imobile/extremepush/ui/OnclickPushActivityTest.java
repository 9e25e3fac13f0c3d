/*
 * Drives one posted push notification through OnclickPushActivity twice, first through the
 * notification body's content intent and then through its first action button. The body tap is
 * expected to start MainActivity flagged as coming from a notification, and MainActivity then
 * sends an actionHit. The action tap is expected to cancel the notification and send an actionHit
 * with action_extra 1. Both intents pass through delivered first, so their extras are parcelled as
 * they would be on a device.
 */
package ie.imobile.extremepush.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;

import app.notification.NotificationMessage;
import app.push2.PushMessageReceiver;

import com.example.starvegas.AppRun;
import com.example.starvegas.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** Job 9: taps on a notification and on its action go through OnclickPushActivity. */
@RunWith(RobolectricTestRunner.class)
public class OnclickPushActivityTest {

    @Test
    public void tapOpensActivityAndActionSendsHit() throws Exception {
        try (AppRun run = new AppRun("{}")) {
            run.launch();
            // The message id 301 is also the notification id looked up below, and the action's
            // dismiss value "1" is what the second half expects to cancel it.
            new PushMessageReceiver(run.app).onMessage("{\"messages\":[{\"id\":\"301\",\"title\":\"Deal\",\"text\":\"Open me\","
                    + "\"actions\":[{\"id\":\"later\",\"title\":\"Later\",\"mode\":\"background\",\"dismiss\":\"1\"}]}]}");
            ShadowNotificationManager notifications = shadowOf(run.app.getSystemService(NotificationManager.class));
            Notification shown = notifications.getNotification(301);

            // create() alone is enough, because the activity is expected to start MainActivity and
            // finish within onCreate.
            OnclickPushActivity tap = Robolectric.buildActivity(OnclickPushActivity.class, delivered(shown.contentIntent)).create().get();
            Intent opened = shadowOf(tap).getNextStartedActivity();
            assertTrue(tap.isFinishing());
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
            assertTrue(opened.getBooleanExtra("ie.imobile.extremepush.extras_from_notification", false));
            // MainActivity is set up with the started intent before the hit is awaited, so a hit
            // sent while it handles that intent is counted.
            Robolectric.buildActivity(MainActivity.class, opened).setup();
            JSONObject hit = run.server.await("actionHit", 5000).body;
            assertEquals("301", hit.getString("action_id"));

            // Clearing the requests lets the next await match only a request sent by the action
            // tap, not the hit from the body tap.
            run.server.requests.clear();
            Robolectric.buildActivity(OnclickPushActivity.class, delivered(shown.actions[0].actionIntent)).create();
            assertNull(notifications.getNotification(301));
            hit = run.server.await("actionHit", 5000).body;
            assertEquals("301", hit.getString("action_id"));
            assertEquals(1, hit.getInt("action_extra"));
        }
    }

    /** The intent as the system delivers it: through a Parcel. */
    private static Intent delivered(PendingIntent pending) {
        Parcel parcel = Parcel.obtain();
        shadowOf(pending).getSavedIntent().writeToParcel(parcel, 0);
        // This rewinds to the start, because reading from the write position would find no data.
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without this loader, extras of the app's own Parcelable types could not be unparcelled
        // when read.
        intent.setExtrasClassLoader(NotificationMessage.class.getClassLoader());
        return intent;
    }
}
