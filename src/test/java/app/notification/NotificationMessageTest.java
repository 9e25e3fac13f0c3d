/*
 * Round-trips a fully populated NotificationMessage through its JSON form, MessageParser.parse and
 * a Parcel, comparing toJson output at each step. It also checks what parse returns for text that
 * is not JSON and for JSON with no messages. The second test checks the text of
 * NotificationAction.toString, how GeoRegion compares and how it prints.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import app.network.MessageParser;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 15: the message model through JSON and a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class NotificationMessageTest {

    @Test
    public void messageSurvivesJsonAndParcel() throws Exception {
        NotificationMessage message = new NotificationMessage();
        message.type = "push";
        message.messageId = "1001";
        message.title = "Sale";
        message.text = "Half price";
        message.inApp = "<p>in app</p>";
        message.icon = "http://127.0.0.1/icon.png";
        // Only the first action sets mode and dismiss; the second relies on defaults, which are
        // checked later as foreground and 0.
        message.parseActions(new JSONArray("[{\"id\":\"a1\",\"title\":\"Open\",\"url\":\"https://example.com\",\"mode\":\"background\",\"dismiss\":\"1\"},"
                + "{\"id\":\"a2\",\"title\":\"Share\",\"intent\":{\"action\":\"android.intent.action.SEND\",\"type\":\"text/plain\"}}]"));
        message.data.put("priority", "1");
        message.data.put("carouselImages", "[{\"image\":\"x\"}]");
        String json = message.toJson();

        // The trailing 5 in the array is not a message object and is dropped, so exactly one
        // message comes back.
        List<NotificationMessage> parsed = (List<NotificationMessage>) MessageParser.parse("{\"messages\":[" + json + ", 5]}", null).value;
        assertEquals(1, parsed.size());
        // Equal JSON strings show that every field, actions and data included, survived parsing.
        assertEquals(json, parsed.get(0).toJson());

        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        // The position must be rewound to 0 before reading back what was written.
        parcel.setDataPosition(0);
        NotificationMessage copy = NotificationMessage.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(json, copy.toJson());
        NotificationAction share = (NotificationAction) copy.actions.get(1);
        assertEquals("android.intent.action.SEND", share.intent.getString("action"));
        assertEquals("foreground", share.mode);
        assertEquals("0", share.dismiss);

        // Text that is not JSON gives null, while JSON without a messages key gives an empty list.
        assertNull(MessageParser.parse("not json", null));
        assertTrue(((List<?>) MessageParser.parse("{\"code\":200}", null).value).isEmpty());
    }

    @Test
    public void actionTextAndRegionEquality() {
        NotificationAction action = new NotificationAction();
        action.dismiss = "0";
        action.actionId = "a1";
        assertEquals("\n{dismiss=0,id=a1,intent=null,deeplink=null,url=null,mode=foreground}\n", action.toString());

        GeoRegion a = new GeoRegion();
        GeoRegion b = new GeoRegion();
        a.id = "Shop";
        b.id = "shop";
        a.latitude = b.latitude = 53.3;
        a.longitude = b.longitude = -6.2;
        a.radius = 100f;
        // The ids differ only in case and only a has a radius, yet the regions are equal; changing
        // the longitude alone makes them unequal.
        assertTrue(a.equals(b));
        b.longitude = -6.3;
        assertFalse(a.equals(b));
        // toString keeps the id in its original case.
        assertEquals("id: Shop latitude: 53.3 longitude -6.2 radius: 100.0", a.toString());
    }
}
