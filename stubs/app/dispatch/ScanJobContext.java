// Stand-in for AltBeacon's scan job timeout runnable's captured state: the ScanJob and the job
// parameters it finishes with (TaskDispatcher 16).
package app.dispatch;

public final class ScanJobContext {
   public final Object job;
   public final Object params;

   public ScanJobContext(Object job, Object params) {
      this.job = job;
      this.params = params;
   }
}
