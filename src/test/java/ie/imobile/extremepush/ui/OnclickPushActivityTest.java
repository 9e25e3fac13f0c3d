package ie.imobile.extremepush.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;

import app.notification.NotificationMessage;
import app.push2.PushMessageReceiver;
import app.util.AppUtils;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Job 9: taps on a notification and on its action go through OnclickPushActivity. */
@RunWith(RobolectricTestRunner.class)
public class OnclickPushActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tapOpensActivityAndActionSendsHit() throws Exception {
        LinkedBlockingQueue<String> hits = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        AppUtils.getPreferences(app).edit().putString("main_activity", "com.example.starvegas.MainActivity")
                .putString("server_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        new PushMessageReceiver(app).onMessage("{\"messages\":[{\"id\":\"301\",\"title\":\"Deal\",\"text\":\"Open me\","
                + "\"actions\":[{\"id\":\"later\",\"title\":\"Later\",\"mode\":\"background\"}]}]}");
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        Notification shown = notifications.getNotification(301);

        OnclickPushActivity tap = Robolectric.buildActivity(OnclickPushActivity.class, delivered(shown.contentIntent)).create().get();
        Intent opened = shadowOf(tap).getNextStartedActivity();
        assertEquals("com.example.starvegas.MainActivity", opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("ie.imobile.extremepush.extras_from_notification", false));
        assertEquals("301", ((NotificationMessage) opened.getParcelableExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message")).messageId);
        assertTrue(tap.isFinishing());

        OnclickPushActivity action = Robolectric.buildActivity(OnclickPushActivity.class, delivered(shown.actions[0].actionIntent)).create().get();
        assertNull(shadowOf(action).getNextStartedActivity());
        assertNull(notifications.getNotification(301));
        String hit = hits.poll(5, TimeUnit.SECONDS);
        server.stop(0);
        assertTrue(hit, hit.startsWith("/push/api/actionHit ") && hit.contains("301"));
    }

    /** The intent as the system delivers it: through a Parcel. */
    private static Intent delivered(PendingIntent pending) {
        Parcel parcel = Parcel.obtain();
        shadowOf(pending).getSavedIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        intent.setExtrasClassLoader(NotificationMessage.class.getClassLoader());
        return intent;
    }
}
