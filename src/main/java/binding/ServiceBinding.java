/*
 * Runnable that stores the binder on the connection's ServiceHost target, marks the binding as
 * finished, then drains the host's pending queue.
 */
package binding;

import android.os.IBinder;

import beacon.location.BoundServiceConnection;

import service.ServiceHost;

/**
 * Posted on the host's handler when its service connects: keeps the binder and runs the work that
 * waited for it, in order.
 */
public final class ServiceBinding implements Runnable {
   public final BoundServiceConnection connection;
   public final IBinder binder;

   public ServiceBinding(BoundServiceConnection connection, IBinder binder) {
      this.connection = connection;
      this.binder = binder;
   }

   @Override
   public void run() {
      ServiceHost host = (ServiceHost) connection.target;
      // The binder and the flag are set before the queued work runs, so every queued work finds
      // the binder already in place.
      host.binder = binder;
      host.binding = false;
      for (Runnable work : host.pending) {
         work.run();
      }
      host.pending.clear();
   }
}
