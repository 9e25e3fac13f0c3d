/*
 * Completion handler for a push token fetch. It saves the token together with the current app
 * version code in the SDK preferences.
 */
package app.token;

import android.content.Context;
import android.content.pm.PackageManager;

import app.core.Logger2;
import app.util.AppUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Stores the push token fetched, with the app version it was fetched for.
 */
public final class TokenListener implements OnCompleteListener {
    public Context context;

    @Override
    public void onComplete(Task task) {
        // A missing result or null context stores nothing, so any previously stored token stays.
        if (task.result == null || !AppUtils.isValidContext(context)) {
            Logger2.logDebug("ConnectionManager", "No push token");
            return;
        }
        int version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the token is still saved, with Integer.MIN_VALUE as its
            // version.
            version = Integer.MIN_VALUE;
        }
        // Both keys go in one edit, so they are written together; apply persists them
        // asynchronously.
        AppUtils.getPreferences(context).edit()
                .putString("registration_iid", (String) task.result)
                .putInt("SHARED_PROPERTY_APP_VERSION", version)
                .apply();
        Logger2.logDebug("ConnectionManager", "Push token stored");
    }
}
