// Stand-in for AltBeacon's ScanJob: a job that scans for beacons for the scan period of its
// state; when that runs out, TaskDispatcher 16 stops it and 15 schedules the next scan.
package org.altbeacon.beacon.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.ScanJobContext;
import app.dispatch.TaskDispatcher;

public class ScanJob extends JobService {
   /** The id scan jobs are scheduled under. */
   public static int immediateScanJobId = 208352939;
   public ScanState mScanState;
   public final Handler mStopHandler = new Handler(Looper.getMainLooper());
   public boolean scanning;
   public boolean passiveScan;

   @Override
   public boolean onStartJob(JobParameters params) {
      mScanState = ScanState.restore(this);
      // Marks a scan as running but starts none; AltBeacon's job starts a Bluetooth LE scan here.
      scanning = true;
      mStopHandler.postDelayed(new TaskDispatcher(16, new ScanJobContext(this, params)), mScanState.scanPeriod);
      return true;
   }

   @Override
   public boolean onStopJob(JobParameters params) {
      mStopHandler.removeCallbacksAndMessages(null);
      stopScanning();
      return false;
   }

   /** Starts the passive scan that runs between the scans of background mode. */
   public void startPassiveScanIfNeeded() {
      // Only sets the flag; AltBeacon's starts a background scan when in background mode.
      passiveScan = true;
   }

   public void stopScanning() {
      scanning = false;
   }
}
