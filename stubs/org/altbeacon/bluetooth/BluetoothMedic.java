// Stand-in for AltBeacon's BluetoothMedic: switches a stuck Bluetooth adapter off and, a second
// later, on again (TaskDispatcher 19).
package org.altbeacon.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.TaskDispatcher;

public final class BluetoothMedic {
   public final Object adapter;

   public BluetoothMedic(BluetoothAdapter adapter) {
      this.adapter = adapter;
   }

   public void cycleBluetooth() {
      if (adapter != null) {
         ((BluetoothAdapter) adapter).disable();
         new Handler(Looper.getMainLooper()).postDelayed(new TaskDispatcher(19, this), 1000L);
      }
   }
}
