// Stands in for a string and preference helper of the merged libraries: concat joins two strings,
// appendAndBuild appends a value and builds the text, putBoolean puts a boolean preference.
package util;

import android.content.SharedPreferences;

public final class Helpers {
    private Helpers() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String appendAndBuild(StringBuilder builder, Object value) {
        builder.append(value);
        return builder.toString();
    }

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
