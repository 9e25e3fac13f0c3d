/*
 * Registers a broadcast receiver and passes the export flags only on API 33 and later.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers a receiver with the export flags where the platform takes them (API 33 on).
 */
public final class ReceiverRegistrar {
    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, flags);
        } else {
            // Older platforms take no flags, so the flags argument is ignored there.
            context.registerReceiver(receiver, filter);
        }
    }
}
