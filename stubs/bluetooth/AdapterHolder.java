// Stand-in for AltBeacon's BluetoothMedic: switches a stuck Bluetooth adapter off and, a second
// later, on again (TaskDispatcher 19).
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.TaskDispatcher;

public final class AdapterHolder {
   public final Object adapter;

   public AdapterHolder(BluetoothAdapter adapter) {
      this.adapter = adapter;
   }

   public void powerCycle() {
      if (adapter != null) {
         ((BluetoothAdapter) adapter).disable();
         new Handler(Looper.getMainLooper()).postDelayed(new TaskDispatcher(19, this), 1000L);
      }
   }
}
