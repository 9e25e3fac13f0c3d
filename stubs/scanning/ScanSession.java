// Stand-in for AltBeacon's ScanState: background mode and scan periods of the scan jobs, kept in
// preferences from one job to the next.
package scanning;

import android.content.Context;
import android.content.SharedPreferences;

import org.altbeacon.beacon.service.ScanJob;

public final class ScanSession {
   public final SharedPreferences store;
   public boolean backgroundMode;
   public long scanPeriod;
   public long betweenScanPeriod;

   public ScanSession(Context context) {
      store = context.getSharedPreferences("org.altbeacon.scanstate", Context.MODE_PRIVATE);
      backgroundMode = store.getBoolean("backgroundMode", false);
      scanPeriod = store.getLong("scanPeriod", 1100L);
      betweenScanPeriod = store.getLong("betweenScanPeriod", 0L);
   }

   public static ScanSession forJob(ScanJob job) {
      return new ScanSession(job);
   }

   public void persist() {
      store.edit().putBoolean("backgroundMode", backgroundMode).putLong("scanPeriod", scanPeriod)
              .putLong("betweenScanPeriod", betweenScanPeriod).apply();
   }
}
