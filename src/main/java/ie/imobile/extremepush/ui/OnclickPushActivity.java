/*
 * Handles a notification click and passes control on: the launching intent goes to a
 * MultiDelegate, and the intent it returns, if any, is started before this activity closes.
 */
package ie.imobile.extremepush.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.bridge.MultiDelegate;

/**
 * Opened by a tap on a notification, one of its actions or a carousel button: the click is
 * handled and the activity it names, if any, is started.
 */
public class OnclickPushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent next = new MultiDelegate(0).handlePushClick(this, getIntent());
        if (next != null) {
            startActivity(next);
        }
        // Finishing on every path, even when nothing was started, keeps this screen, which never
        // sets any content, off the back stack.
        finish();
    }
}
