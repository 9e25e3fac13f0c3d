package app.push;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ie.imobile.extremepush.ui.InboxActivity;

import java.lang.ref.WeakReference;

/**
 * Opens the inbox screen over the activity whose inbox button was clicked.
 */
public final class InboxButtonClickListener implements View.OnClickListener {
    public final PushHandler pushHandler;
    public final WeakReference<Activity> activityRef;

    public InboxButtonClickListener(PushHandler pushHandler, WeakReference<Activity> activityRef) {
        this.pushHandler = pushHandler;
        this.activityRef = activityRef;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = activityRef.get();
        if (activity != null) {
            // The screen's result comes back through AppUtils.storedIntent and handleInboxIntent.
            activity.startActivity(new Intent(activity, InboxActivity.class));
        }
    }
}
