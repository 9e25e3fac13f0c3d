/*
 * Scan-period settings for the beacon library. Each constant pairs a preference key with a default
 * in seconds, and converts the stored value to milliseconds.
 */
package beacon.location;

import android.content.Context;

import app.util.AppUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The scan periods the beacon library is given, each stored in seconds under its key (written by
 * PushSettings.saveSettings) and sent in milliseconds.
 */
public enum BeaconConfig {
   FOREGROUND_SCAN_PERIOD("SHARED_BEACON_FOREGROUND_SCAN", 2.1F),
   FOREGROUND_BETWEEN_SCAN_PERIOD("SHARED_BEACON_FOREGROUND_TIMEOUT", 4F),
   BACKGROUND_SCAN_PERIOD("SHARED_BEACON_BACKGROUND_SCAN", 2.1F),
   BACKGROUND_BETWEEN_SCAN_PERIOD("SHARED_BEACON_BACKGROUND_TIMEOUT", 4F);

   /**
    * All constants in declaration order; BeaconManager iterates this list to build the scan-period
    * bundle.
    */
   public static final List entries = Collections.unmodifiableList(Arrays.asList(values()));

   public final String key;
   public final float defaultSeconds;

   BeaconConfig(String key, float defaultSeconds) {
      this.key = key;
      this.defaultSeconds = defaultSeconds;
   }

   public long millis(Context context) {
      // The cast truncates toward zero; for example, a stored 4 seconds gives 4000 ms. With a null
      // context the default is used.
      return (long) (AppUtils.getFloatPreference(context, key, defaultSeconds) * 1000.0F);
   }
}
