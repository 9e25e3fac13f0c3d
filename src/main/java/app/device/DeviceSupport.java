/*
 * Static helpers: two wire a PushConnector and an ElementListener into an ActivityCallbackAdapter
 * for a ConnectionManager, and two check runtime location permissions through
 * Context.checkSelfPermission.
 */
package app.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import app.push2.ActivityCallbackAdapter;
import app.push2.ConnectionManager;
import app.push2.ElementListener;
import app.push2.ListCallback;
import app.push2.PushConnector;

/**
 * Builds the manager's tag and element listeners and answers what the device lets the SDK do.
 */
public final class DeviceSupport {

    /**
     * Tags go through a connector (batching mode, store limit) to an element listener sending them
     * as tags; the connector is attached as the app comes to the foreground and goes to the
     * background.
     */
    public static ListCallback createTagListener(ConnectionManager manager, int mode, int limit) {
        return new ActivityCallbackAdapter(new PushConnector(mode, limit), new ElementListener(manager, 0), true, mode);
    }

    /**
     * Built like the tag listener, except that its ElementListener has kind 1 instead of 0.
     */
    public static ListCallback createElementListener(ConnectionManager manager, int mode, int limit) {
        return new ActivityCallbackAdapter(new PushConnector(mode, limit), new ElementListener(manager, 1), true, mode);
    }

    public static boolean hasLocationAccess(Context context) {
        // True with either fine or coarse location; coarse is checked only when fine is missing.
        return hasLocationPermission(context)
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationPermission(Context context) {
        // Fine location only; an app granted just coarse location gets false here.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
