/*
 * Resets a ServiceHost's connection state when run, reaching the host through the connection's
 * target, which must be a ServiceHost or the cast throws ClassCastException.
 */
package service;

import beacon.location.BoundServiceConnection;

/**
 * Posted on the host's handler when its service disconnects (kind 1): the binder is dropped, so
 * the next work binds the service again.
 */
public final class ServiceUnbinding implements Runnable {
   public final int kind;
   public final BoundServiceConnection connection;

   public ServiceUnbinding(int kind, BoundServiceConnection connection) {
      this.kind = kind;
      this.connection = connection;
   }

   @Override
   public void run() {
      ServiceHost host = (ServiceHost) connection.target;
      host.binder = null;
      // Clearing binding as well lets ServiceHost.run call bindService again instead of only
      // queueing work.
      host.binding = false;
   }
}
