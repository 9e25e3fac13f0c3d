/*
 * On API 26 and later, createChannels resolves a display name, creates the four fixed channels,
 * then creates a default and priority pair for each configured sound. Every channel is built by
 * channel(), which sets importance, lights, vibration, lock-screen visibility, badge and sound.
 * channelExists checks for a channel by id.
 */
package channels;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.core.ApiCompat;
import app.core.Logger2;
import app.util.AppUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's notification channels (API 26+): a default and a priority channel, each also as an
 * "nd" channel whose content stays hidden on the lock screen, and a default and a priority
 * channel for each sound in SHARED_NOTIFICATION_SOUNDS, named after the sound file.
 */
public final class NotificationChannels {
    private NotificationChannels() {
    }

    public static boolean channelExists(Context context, String channelId) {
        // Channels don't exist before API 26, so every id counts as missing there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.getNotificationChannel(channelId) != null;
    }

    public static void createChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String name = AppUtils.getString(context, "SHARED_NOTIFICATION_CHANNEL_NAME", null);
        // A missing or empty SHARED_NOTIFICATION_CHANNEL_NAME falls back to the application's
        // label, so the channels always get a name.
        if (TextUtils.isEmpty(name)) {
            name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        // The four fixed channels differ only in priority and lock-screen visibility: the nd ones
        // pass lockScreen false, and none of them has a sound.
        manager.createNotificationChannel(channel(context, "xp_default_channel", name, false, true, null));
        manager.createNotificationChannel(channel(context, "xp_priority_channel", name, true, true, null));
        manager.createNotificationChannel(channel(context, "xp_nd_channel", name, false, false, null));
        manager.createNotificationChannel(channel(context, "xp_nd_priority_channel", name, true, false, null));
        String sounds = AppUtils.getString(context, "SHARED_NOTIFICATION_SOUNDS", null);
        if (sounds != null) {
            try {
                // The setting maps raw resource names to channel names; for example
                // {"chime":"Bell"} creates channels chime and chimepriority, both named Bell and
                // playing this package's raw resource chime.
                JSONObject soundNames = new JSONObject(sounds);
                Iterator<String> keys = soundNames.keys();
                while (keys.hasNext()) {
                    String sound = keys.next();
                    String soundName = soundNames.optString(sound, sound);
                    Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + sound);
                    // Unlike the fixed channels, sound channels take their lock-screen visibility
                    // from AppUtils.isLockScreenEnabled.
                    manager.createNotificationChannel(channel(context, sound, soundName, false, AppUtils.isLockScreenEnabled(context), uri));
                    manager.createNotificationChannel(channel(context, sound + "priority", soundName, true, AppUtils.isLockScreenEnabled(context), uri));
                }
            } catch (JSONException e) {
                Logger2.logDebug("NotificationChannels", "Unreadable notification sounds: " + e.getMessage());
            }
        }
    }

    private static NotificationChannel channel(Context context, String channelId, String name, boolean priority, boolean lockScreen, Uri sound) {
        NotificationChannel channel;
        // Priority channels get high importance with red lights and vibration; all others use
        // default importance.
        if (priority) {
            channel = ApiCompat.createHighImportanceChannel(channelId, name);
            ApiCompat.enableLights(channel);
            ApiCompat.setLightColorRed(channel);
            ApiCompat.enableVibration(channel);
        } else {
            channel = ApiCompat.createDefaultChannel(channelId, name);
        }
        if (!lockScreen) {
            // VISIBILITY_PRIVATE shows only basic notification information on a secure lock screen
            // and hides the content.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        }
        // Badges stay on unless the setting is explicitly false.
        if (!AppUtils.getBoolean(context, "SHARED_NOTIFICATION_DOTS_ENABLED", true)) {
            ApiCompat.hideBadge(channel);
        }
        if (sound != null) {
            channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        }
        return channel;
    }
}
