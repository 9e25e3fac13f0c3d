/*
 * Helpers for Android system tracing: checking whether tracing is on, and fitting section names to
 * the length limit.
 */
package app.util;

import android.os.Build;
import android.os.Trace;

/**
 * Tracing helpers.
 */
public final class Utils {
    public static boolean isTracingEnabled() {
        // Trace.isEnabled exists only from API 29, so the version check must short-circuit first.
        return Build.VERSION.SDK_INT >= 29 && Trace.isEnabled();
    }

    // Trace section names are limited to 127 characters.
    public static String traceSectionName(String name) {
        // A 200-character name keeps its first 127 characters.
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
