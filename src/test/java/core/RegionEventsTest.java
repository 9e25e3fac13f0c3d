/*
 * Tests RegionEvents.show against a com.sun HttpServer on loopback. The first test posts a
 * three-image carousel, counts image downloads, checks the carousel view, index and deeplink, runs
 * ImageHandlerJobService for the icon, presses the arrows through OnclickPushActivity and removes
 * the notification through CoreBroadcastReceiver. The second test serves bytes that are not an
 * image, with a sound and a priority, and checks that the notification still posts and that an
 * empty carousel keeps other stored carousels. Notifications are looked up by the message id as an
 * int.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.graphics.Bitmap;

import app.notification.NotificationMessage;

import com.example.starvegas.AppRun;
import com.example.starvegas.R;
import com.sun.net.httpserver.HttpServer;

import ie.imobile.extremepush.receivers.CoreBroadcastReceiver;
import ie.imobile.extremepush.ui.OnclickPushActivity;
import ie.imobile.extremepush.util.ImageHandlerJobService;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNotificationManager;

/** Job 8: a carousel downloads its images from a local server, is shown, and moves both ways. */
@RunWith(RobolectricTestRunner.class)
public class RegionEventsTest {
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    @Test
    public void carouselDownloadsImagesAndMoves() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x4 PNG is served so bitmap decoding succeeds.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicInteger downloads = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every request is counted, whether for the icon or for a carousel image.
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        NotificationMessage message = new NotificationMessage();
        message.messageId = "201";
        message.title = "Gallery";
        message.text = "Swipe";
        message.icon = base + "/icon.png";
        String image = "{\"image\":\"" + base + "/%d.png\",\"deeplink\":\"app://%<d\"}";
        message.data.put("carouselImages", String.format("[" + image + "," + image + "," + image + "]", 0, 1, 2));

        RegionEvents.show(message, app);
        AppRun.waitFor(() -> notifications.getNotification(201) != null);
        // 4 downloads are the three carousel images plus the icon.
        assertEquals(4, downloads.get());
        assertNotNull(notifications.getNotification(201).bigContentView);
        // With no icon stored, the small icon is the app's.
        assertEquals(R.drawable.ic_notification_action, notifications.getNotification(201).getSmallIcon().getResId());
        // The carousel starts at index 0, so the message carries the first image's deeplink.
        assertEquals(0, RegionEvents.carouselIndices.get("201"));
        assertEquals("app://0", message.deeplink);

        // The image job fetches the icon again and posts the notification with it.
        int job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getId();
        Robolectric.buildService(ImageHandlerJobService.class).create().bind().get()
                .onStartJob(new JobParameters(null, null, job, null, null, null, 0, false, false, false, null, null, null));
        AppRun.waitFor(() -> notifications.getNotification(201).getLargeIcon() != null);
        server.stop(0);
        // The fifth download is the icon fetched again by the job.
        assertEquals(5, downloads.get());

        // Left from index 0 wraps to the last index, 2; right from 2 then wraps to 0 and then
        // moves on to 1.
        assertEquals("app://2", press("201leftButton"));
        assertEquals(2, RegionEvents.carouselIndices.get("201"));
        assertEquals("app://0", press("201rightButton"));
        assertEquals("app://1", press("201rightButton"));

        // Delivering the delete intent's saved intent to the receiver removes the stored index for
        // "201".
        new CoreBroadcastReceiver().onReceive(app, shadowOf(notifications.getNotification(201).deleteIntent).getSavedIntent());
        assertFalse(RegionEvents.carouselIndices.containsKey("201"));
    }

    @Test
    public void oddValuesStillPostTheNotificationAndKeepStoredCarousels() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The 4-byte body "text" is not image data.
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("text".getBytes());
            exchange.close();
        });
        server.start();
        // With invalid data disallowed, Robolectric's BitmapFactory gives no bitmap for the bytes
        // above, so show must cope with failed decoding.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        NotificationMessage message = new NotificationMessage();
        message.messageId = "202";
        message.title = "Odd";
        message.sound = "chime";
        message.data.put("priority", "high");
        message.data.put("carouselImages", "[{\"image\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/0.png\"}]");
        RegionEvents.show(message, app);
        AppRun.waitFor(() -> notifications.getNotification(202) != null);
        server.stop(0);
        // Even with priority "high", the notification lands on the default channel.
        assertEquals("xp_default_channel", notifications.getNotification(202).getChannelId());
        // The sound name resolves to a raw resource URI under the app's package.
        assertEquals("android.resource://" + app.getPackageName() + "/raw/chime", notifications.getNotification(202).sound.toString());

        // A message with no carousel images leaves the stored images of others in place.
        message.messageId = "203";
        // The same message object is reused with a new id and an empty image list.
        message.data.put("carouselImages", "[]");
        RegionEvents.show(message, app);
        assertNotNull(notifications.getNotification(203));
        // The entry for "202" written by the earlier show is still in the carousel file.
        assertTrue(RegionEvents.readJsonFile(app.getFilesDir().getPath() + "ie.imobile.extremepush.CAROUSEL_IMAGES.json").has("202"));
    }

    /** Presses a carousel arrow of the shown notification; returns the deeplink then shown. */
    private String press(String button) {
        // FLAG_NO_CREATE returns only a PendingIntent the notification already registered for this
        // action, so a missing arrow makes the press fail.
        PendingIntent arrow = PendingIntent.getActivity(app, 0, new Intent(app, OnclickPushActivity.class).setAction(button),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        // Only create is run; handling the arrow there re-posts notification 201, whose content
        // intent then holds the new deeplink.
        Robolectric.buildActivity(OnclickPushActivity.class, shadowOf(arrow).getSavedIntent()).create();
        Intent content = shadowOf(notifications.getNotification(201).contentIntent).getSavedIntent();
        return ((NotificationMessage) content.getParcelableExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message")).deeplink;
    }
}
