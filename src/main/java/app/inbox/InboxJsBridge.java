/*
 * Methods exposed to the inbox page's JavaScript, each acting on the owning InboxActivity. Errors
 * close the activity and warnings are only logged. returnMessages caches the messages and may
 * update the badge before closing, and returnPosition records which side the page is on.
 */
package app.inbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.util.AppUtils;
import app.core.Logger2;
import ie.imobile.extremepush.ui.InboxActivity;

public final class InboxJsBridge {
  public final InboxActivity activity;
  
  public InboxJsBridge(final InboxActivity activity) {
    this.activity = activity;
  }

  @JavascriptInterface
  public void messageFail(final String error) {
    Logger2.logDebug("InboxActivity", "JavaScript error: " + error);
    activity.finish();
  }

  @JavascriptInterface
  public void messageWarn(final String error) {
    Logger2.logDebug("InboxActivity", "JavaScript warning: " + error);
  }

  @JavascriptInterface
  public void returnMessages(final String jsonArray, final String badge) {
        Logger2.logDebug("InboxActivity", "Badge: " + badge + ",  messages: " + jsonArray);

        Context ctx = activity.getApplicationContext();

        if (AppUtils.isValidContext(ctx)) {
            String originalGroup = AppUtils.getCurrentId(ctx);
            String groupId = AppUtils.getStoredId(ctx);

            // Messages are cached only when the id from getCurrentId equals the one from
            // getStoredId; otherwise nothing is written.
            if (originalGroup.equals(groupId)) {
                SharedPreferences.Editor editor = AppUtils.getPreferences(ctx).edit();
                editor.putString("SHARED_INBOX_MESSAGES", jsonArray);
                editor.apply();
            }
        }

        // The stored badge defaults to 0, so with nothing saved an incoming "3" differs from "0"
        // and triggers an update, while an incoming "0" does not.
        String oldBadge = String.valueOf(
                AppUtils.getInt(0, activity.getApplicationContext(),
                        "SHARED_INBOX_BADGE"));

        boolean emptyBadge = TextUtils.isEmpty(badge);

        // A null or empty badge, or one equal to the stored value, skips both the badge write and
        // the result intent; the activity still finishes below.
        if (!emptyBadge && !TextUtils.equals(oldBadge, badge)) {

            AppUtils.setInboxBadge(
                    activity.getApplicationContext(), badge);

            InboxActivity.resultIntent.putExtra("badgeRefresh", 1);

            Intent result = InboxActivity.resultIntent;

            // When the activity is nested in a parent, the result is set on the parent instead.
            if (activity.getParent() == null) {
                activity.setResult(Activity.RESULT_OK, result);
            } else {
                activity.getParent().setResult(Activity.RESULT_OK, result);
            }

            result = InboxActivity.resultIntent;

            if (result != null) {
                result.putExtra("new_intent_from_inbox", true);
            }

            result = InboxActivity.resultIntent;

            AppUtils.storedIntent = result;
        }

        activity.finish();
  }

  @JavascriptInterface
  public void returnPosition(final String pos) {
      // Any value other than exactly "left", including null, sets pageOnRight to true.
      InboxActivity.pageOnRight = !TextUtils.equals(pos, "left");
      Logger2.logDebug("InboxActivity", pos);
  }
}
