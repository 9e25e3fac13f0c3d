// Stand-in for AltBeacon's ScanJobScheduler: schedules the next ScanJob with the JobScheduler
// after the period between scans, or at once for a background wake-up.
package org.altbeacon.beacon.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

public final class ScanJobScheduler {
   public static ScanJobScheduler instance;

   public static synchronized ScanJobScheduler getInstance() {
      if (instance == null) {
         instance = new ScanJobScheduler();
      }
      return instance;
   }

   public void schedule(ScanJob job, ScanState session, boolean backgroundWakeUp) {
      JobScheduler scheduler = (JobScheduler) job.getSystemService(Context.JOB_SCHEDULER_SERVICE);
      // Always a one-off job under the immediate id; AltBeacon also schedules a periodic job under
      // another id.
      scheduler.schedule(new JobInfo.Builder(ScanJob.immediateScanJobId, new ComponentName(job, ScanJob.class))
              .setMinimumLatency(backgroundWakeUp ? 0L : session.betweenScanPeriod).build());
   }
}
