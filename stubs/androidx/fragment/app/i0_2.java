// Stands in for an obfuscated string and preference helper of the merged libraries
// (androidx.fragment.app.i0): h joins two strings, i appends a value and builds the text, r puts a
// boolean preference.
package androidx.fragment.app;

import android.content.SharedPreferences;

public final class i0_2 {
    private i0_2() {
    }

    public static String h(String first, String second) {
        return first + second;
    }

    public static String i(StringBuilder builder, Object value) {
        builder.append(value);
        return builder.toString();
    }

    public static void r(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
