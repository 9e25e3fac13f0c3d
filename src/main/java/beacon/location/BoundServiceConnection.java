/*
 * Routes Android service connect and disconnect callbacks to one of three owners, chosen by
 * `kind`: 0 for a `BeaconManager`, 1 for a `ServiceHost`, and any other value for a
 * `BeaconServiceController`. `target` is cast to the matching owner inside each callback, so a
 * mismatched pair fails with ClassCastException only when the system calls back. On disconnect,
 * each branch undoes what its connect branch set up.
 */
package beacon.location;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import beacon.BeaconServiceController;

import binding.ServiceBinding;

import ie.imobile.extremepush.beacons.BeaconLocationService;

import app.core.Logger2;

import proximity.BeaconBinder;

import service.ServiceHost;
import service.ServiceUnbinding;

import app.util.AppUtils;

import java.util.Map;
import java.util.Set;

public final class BoundServiceConnection implements ServiceConnection {
   /**
    * Chooses the branch in both callbacks; it is fixed at construction, so one instance always
    * serves the same owner type.
    */
   public final int kind;
   public final Object target;

   public BoundServiceConnection(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      switch (kind) {
         case 0: {
            BeaconManager manager = (BeaconManager) target;
            // Only an unset flag is defaulted to FALSE; a value set earlier survives reconnects.
            if (manager.bindingFlag == null) {
               manager.bindingFlag = Boolean.FALSE;
            }
            // The messenger is stored before `bindServices` and the consumer loop run, so both see
            // the new connection.
            manager.messenger = new Messenger(binder);
            ((BeaconManager) target).bindServices();
            // Notify every consumer that has not been told about the connection yet
            synchronized (((BeaconManager) target).beaconRegions) {
               for (Map.Entry entry : (Set<Map.Entry>) ((BeaconManager) target).beaconRegions.entrySet()) {
                  // Disconnect does not reset this per-consumer flag, so after a reconnect a
                  // consumer that was already told is not notified again.
                  if (!((BeaconState) entry.getValue()).bound) {
                     ((BeaconLocationService) entry.getKey()).onBeaconServiceConnect();
                     ((BeaconState) entry.getValue()).bound = true;
                  }
               }
            }
            return;
         }
         case 1: {
            ServiceHost host = (ServiceHost) target;
            host.logger.info("ServiceConnectionImpl.onServiceConnected(%s)", name);
            // The binding work is posted to the host's handler rather than run inline, so it
            // executes on that handler's thread and not inside the system callback.
            ServiceBinding binding = new ServiceBinding(this, binder);
            host.getHandler().post(binding);
            return;
         }
         default: {
            BeaconServiceController controller = (BeaconServiceController) target;
            try {
               // A binder that is not a `BeaconBinder` throws here, and so does a failing
               // `onServiceBound`; the catch logs the message and leaves `bound` false, though
               // `service` may already be assigned.
               controller.service = ((BeaconBinder) binder).service;
               controller.bound = true;
               Logger2.logDebug("BeaconServiceController", "Service bound");
               controller.onServiceBound();
            } catch (Exception e) {
               Logger2.logDebug("BeaconServiceController", e.getMessage());
               controller.bound = false;
            }
            return;
         }
      }

   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      switch (kind) {
         case 0:
            AppUtils.logDebug("BeaconManager", "onServiceDisconnected");
            ((BeaconManager) target).messenger = null;
            return;
         case 1: {
            ServiceHost host = (ServiceHost) target;
            host.logger.info("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
            // Teardown also goes through the host's handler, so it stays ordered after any
            // `ServiceBinding` posted earlier.
            ServiceUnbinding unbinding = new ServiceUnbinding(1, this);
            host.getHandler().post(unbinding);
            return;
         }
         default:
            ((BeaconServiceController) target).bound = false;
            return;
      }

   }
}
