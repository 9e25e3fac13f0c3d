/*
 * Two UI tests. The first opens InboxActivity from MainActivity's inbox button and calls its
 * WebView's JavaScript bridge as the page would. It then checks that the messages are stored, that
 * the activity finishes with RESULT_OK and that MainActivity's badge shows the returned count. The
 * second builds WebViewActivity with a url extra and checks that its second button shares the URL
 * and its third opens it and finishes.
 */
package ie.imobile.extremepush.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.inbox.InboxJsBridge;
import app.util.AppUtils;

import com.example.starvegas.AppRun;
import com.example.starvegas.MainActivity;
import com.example.starvegas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest {

    @Test
    public void returnedMessagesAreCachedAndTheNewBadgeShows() throws Exception {
        try (AppRun run = new AppRun("{}")) {
            MainActivity main = run.launch();
            main.findViewById(R.id.inbox_button).performClick();
            // Robolectric records the started activity instead of launching it, so the test builds
            // InboxActivity itself from that intent.
            Intent open = shadowOf(run.app).getNextStartedActivity();
            assertEquals(InboxActivity.class.getName(), open.getComponent().getClassName());
            // Main is paused before the inbox activity comes up, following the platform's
            // lifecycle order.
            run.controller.pause();
            ActivityController<InboxActivity> inbox = Robolectric.buildActivity(InboxActivity.class, open).create().start().resume();
            // The WebView is the first child of the content frame.
            WebView page = (WebView) ((ViewGroup) inbox.get().findViewById(android.R.id.content)).getChildAt(0);
            // The shadow keeps interfaces added with addJavascriptInterface by name, so the bridge
            // can be called directly.
            InboxJsBridge bridge = (InboxJsBridge) shadowOf(page).getJavascriptInterface("InboxJsBridge");

            // "left" sets the static pageOnRight to false.
            bridge.returnPosition("left");
            assertFalse(InboxActivity.pageOnRight);
            // A JSON list and the count "3" make the activity store the list, set RESULT_OK and
            // finish.
            bridge.returnMessages("[{\"id\":\"m1\"}]", "3");
            assertTrue(inbox.get().isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(inbox.get()).getResultCode());
            assertEquals("[{\"id\":\"m1\"}]", AppUtils.getString(run.app, "SHARED_INBOX_MESSAGES", null));

            // Back on the activity beneath, the returned intent refreshes the badge view.
            inbox.pause();
            run.controller.resume();
            // storedIntent is empty again once resuming has used the returned intent.
            assertNull(AppUtils.storedIntent);
            TextView badge = main.findViewById(R.id.txtBadge);
            assertEquals("3", badge.getText().toString());
            assertEquals(View.VISIBLE, badge.getVisibility());
        }
    }

    @Test
    public void webViewButtonsShareOrOpenTheUrl() {
        Intent start = new Intent().putExtra("url", "http://127.0.0.1/page");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, start).setup().get();
        // The button row is the first child of the root layout, with the share button at index 1
        // and the open button at index 2.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        buttons.getChildAt(1).performClick();
        // Sharing starts a chooser; its EXTRA_INTENT holds the inner intent carrying the URL as
        // EXTRA_TEXT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1/page", share.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing leaves the activity open, while opening the URL finishes it.
        assertFalse(activity.isFinishing());
        buttons.getChildAt(2).performClick();
        assertEquals("http://127.0.0.1/page", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }
}
