/*
 * onCreate may switch to fullscreen, resets the shared result intent and stores the user id. It
 * then creates a JavaScript-enabled WebView with InboxJsBridge, slides it in from the side that
 * pageOnRight names, and loads the inbox URL with the app key, device id and user id.
 */
package ie.imobile.extremepush.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;

import app.inbox.InboxJsBridge;
import app.inbox.WebViewAnimationListener;
import app.util.AppUtils;

/**
 * The inbox screen: the server's inbox page in a WebView, whose script talks to InboxJsBridge.
 */
public class InboxActivity extends Activity {
    /**
     * The result handed back to the activity beneath when the page returns a new badge.
     */
    public static Intent resultIntent;
    /**
     * Where the page sits, as it last told: true unless on the left. The page slides in from
     * that side.
     */
    public static boolean pageOnRight = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.getBoolean(this, "SHARED_INBOX_FULLSCREEN", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // A new, empty result intent is made on each creation, so nothing from an earlier inbox
        // carries over.
        resultIntent = new Intent();
        AppUtils.putString(this, "SHARED_INBOX_USER_ID", AppUtils.getUserId(this));
        WebView webView = new WebView(this);
        // JavaScript must be on for the page's script to reach the bridge, which it finds under
        // the name InboxJsBridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new InboxJsBridge(this), "InboxJsBridge");
        setContentView(webView);
        // X moves from one parent width to the right (1) or left (-1) back to its resting place,
        // while Y stays at 0.
        TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, pageOnRight ? 1f : -1f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
        slideIn.setDuration(300L);
        slideIn.setAnimationListener(new WebViewAnimationListener(webView));
        webView.startAnimation(slideIn);
        // appendQueryParameter encodes each value, so ids with special characters still make a
        // valid query.
        webView.loadUrl(Uri.parse(AppUtils.getServerUrl(this) + "/push/inbox").buildUpon()
                .appendQueryParameter("appkey", AppUtils.getStoredAppKey(this))
                .appendQueryParameter("device_id", AppUtils.getDeviceId(this))
                .appendQueryParameter("user_id", AppUtils.getUserId(this))
                .build().toString());
    }
}
