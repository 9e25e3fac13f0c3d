/*
 * onReceive drops a cleared message's carousel state from RegionEvents. The static has* methods
 * test the runtime permissions that geofences and beacons rely on.
 */
package ie.imobile.extremepush.receivers;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import app.notification.NotificationMessage;

import core.RegionEvents;

/**
 * Hears of notifications cleared without being opened, and tells whether the location and
 * Bluetooth permissions that geofences and beacons need are granted.
 */
public class CoreBroadcastReceiver extends BroadcastReceiver {
    public static final String NOTIFICATION_CLEARED = "ie.imobile.extremepush.NOTIFICATION_CLEARED";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (NOTIFICATION_CLEARED.equals(intent.getAction())) {
            NotificationMessage message = intent.getParcelableExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message");
            // An intent without the message extra changes nothing.
            if (message != null) {
                // A cleared carousel no longer needs its position or icon.
                RegionEvents.carouselIndices.remove(message.messageId);
                RegionEvents.carouselImageData.remove(message.messageId);
            }
        }
    }

    public static boolean hasBluetoothPermission(Context context) {
        // From API 31 on, scanning needs only BLUETOOTH_SCAN; earlier, both BLUETOOTH and
        // BLUETOOTH_ADMIN must be granted.
        if (Build.VERSION.SDK_INT >= 31) {
            return granted(context, Manifest.permission.BLUETOOTH_SCAN);
        }
        return granted(context, Manifest.permission.BLUETOOTH) && granted(context, Manifest.permission.BLUETOOTH_ADMIN);
    }

    public static boolean hasLocationPermission(Context context) {
        // Either location permission is enough, so coarse alone passes.
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION) || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static boolean granted(Context context, String permission) {
        // During IPC this checks the calling process; otherwise it checks this app itself.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
