package app.inbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.util.AppUtils;
import app.core.Logger2;
import app.prefs.PushPreferences;
import ie.imobile.extremepush.ui.InboxActivity;

/**
 * Methods marked JavascriptInterface are called by the page's script, on a WebView background
 * thread rather than the main thread.
 */
public final class InboxJsBridge {
  public final InboxActivity activity;
  
  public InboxJsBridge(final InboxActivity activity) {
    this.activity = activity;
  }

  @JavascriptInterface
  public void messageFail(final String error) {
    Logger2.logDebug("InboxActivity", "JavaScript error: " + error);
    activity.finish();
    return;
  }

  @JavascriptInterface
  public void messageWarn(final String error) {
    Logger2.logDebug("InboxActivity", "JavaScript warning: " + error);
    return;
  }

  @JavascriptInterface
  public void returnMessages(final String jsonArray, final String badge) {
        Logger2.logDebug("InboxActivity", "Badge: " + badge + ",  messages: " + jsonArray);

        Context ctx = activity.getApplicationContext();

        if (AppUtils.isValidContext(ctx)) {
            String originalGroup = AppUtils.getCurrentId(ctx);
            String groupId = AppUtils.getStoredId(ctx);

            // Messages are cached only when the current id matches the stored one.
            if (originalGroup.equals(groupId)) {
                SharedPreferences.Editor editor = ((PushPreferences) AppUtils.getPreferences(ctx)).edit();
                editor.putString("SHARED_INBOX_MESSAGES", jsonArray);
                editor.apply();
            }
        }

        int defaultValue = 0;
        String old_badge = String.valueOf(
                AppUtils.getInt(defaultValue, activity.getApplicationContext(),
                        "SHARED_INBOX_BADGE"));

        // The stored int is compared as text: stored 3 matches "3" but not "03". An empty badge
        // never updates anything.
        boolean c_badge = TextUtils.isEmpty(badge);

        if ((c_badge == false) && (TextUtils.equals(old_badge, badge) == false)) {

            AppUtils.setInboxBadge(
                    activity.getApplicationContext(), badge);

            Intent courier = InboxActivity.w;
            courier.putExtra("badgeRefresh", 1);

            Intent courier_2 = InboxActivity.w;

            // When the activity is embedded, the result goes to its parent instead.
            if (activity.getParent() == null) {
                activity.setResult(Activity.RESULT_OK, courier_2);
            } else {
                activity.getParent().setResult(Activity.RESULT_OK, courier_2);
            }

            courier_2 = InboxActivity.w;

            if (courier_2 != null) {
                courier_2.putExtra("new_intent_from_inbox", true);
            }

            courier_2 = InboxActivity.w;

            AppUtils.storedIntent = courier_2;
        }

        activity.finish();

        return;
  }

  @JavascriptInterface
  public void returnPosition(final String pos) {
      boolean notLeft = !TextUtils.equals(pos, "left");
      InboxActivity.v = notLeft;
      Logger2.logDebug("InboxActivity", pos);
      return;
  }
}
