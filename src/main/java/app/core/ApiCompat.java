/*
 * Groups stateless one-line static wrappers around platform calls: notification channel creation
 * and settings, the sRGB color space, java.time date formatting and UTC conversion, locale
 * language ranges, autofill importance and a StrictMode check. The class is abstract and holds no
 * fields, so every method is called statically and acts only on the object it is given.
 */
package app.core;

import android.app.NotificationChannel;
import android.graphics.ColorSpace;
import android.os.StrictMode;
import android.view.View;

import app.widget.AutofillView;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public abstract class ApiCompat {
    /**
     * Importance 4 is NotificationManager.IMPORTANCE_HIGH, so the channel makes noise and can show
     * as a heads-up notification.
     */
    public static NotificationChannel createHighImportanceChannel(String channelId, String channelName) {
        return new NotificationChannel(channelId, channelName, 4);
    }

    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void setLightColorRed(NotificationChannel channel) {
        // -65536 is 0xFFFF0000 in ARGB, which is fully opaque red.
        channel.setLightColor(-65536);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    /**
     * Importance 3 is NotificationManager.IMPORTANCE_DEFAULT.
     */
    public static NotificationChannel createDefaultChannel(String channelId, String channelName) {
        return new NotificationChannel(channelId, channelName, 3);
    }

    public static ColorSpace getSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static String formatIsoDate(LocalDateTime dateTime) {
        // ISO_LOCAL_DATE prints only the date part as yyyy-MM-dd and drops the time of day.
        return dateTime.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    public static OffsetDateTime toUtcOffsetDateTime(Instant instant) {
        return instant.atOffset(ZoneOffset.UTC);
    }

    public static Locale.LanguageRange languageRange(String range) {
        return new Locale.LanguageRange(range);
    }

    public static void noOp() {
    }

    public static void enableAutofill(AutofillView target) {
        target.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    /**
     * This only adds the check to the builder; the caller must still build the policy and apply
     * it.
     */
    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder policyBuilder) {
        policyBuilder.detectUnbufferedIo();
    }
}
