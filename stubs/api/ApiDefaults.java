// Stand-in for Play services' GoogleApi.Settings.DEFAULT_SETTINGS: results on the main looper.
package api;

import android.os.Looper;

public final class ApiDefaults {
   public static final ApiSettings SETTINGS = new ApiSettings(Looper.getMainLooper());
}
