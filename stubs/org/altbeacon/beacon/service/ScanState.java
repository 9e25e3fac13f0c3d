// Stand-in for AltBeacon's ScanState: background mode and scan periods of the scan jobs, kept in
// preferences from one job to the next.
package org.altbeacon.beacon.service;

import android.content.Context;
import android.content.SharedPreferences;

public final class ScanState {
   public final SharedPreferences store;
   public boolean backgroundMode;
   public long scanPeriod;
   public long betweenScanPeriod;

   public ScanState(Context context) {
      // AltBeacon serializes its scan state to a file; this stub keeps it in shared preferences
      // instead.
      store = context.getSharedPreferences("org.altbeacon.scanstate", Context.MODE_PRIVATE);
      backgroundMode = store.getBoolean("backgroundMode", false);
      scanPeriod = store.getLong("scanPeriod", 1100L);
      betweenScanPeriod = store.getLong("betweenScanPeriod", 0L);
   }

   public static ScanState restore(ScanJob job) {
      return new ScanState(job);
   }

   public void save() {
      store.edit().putBoolean("backgroundMode", backgroundMode).putLong("scanPeriod", scanPeriod)
              .putLong("betweenScanPeriod", betweenScanPeriod).apply();
   }
}
