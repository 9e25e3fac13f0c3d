// Stand-in for an API-level helper of the obfuscated libraries (io.flutter.plugin.editing.i):
// l starts a filtered Bluetooth LE scan.
package io.flutter.plugin.editing;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;

import java.util.List;

public final class i_2 {
   public static void l(BluetoothLeScanner scanner, List filters, ScanSettings settings, ScanCallback callback) {
      scanner.startScan(filters, settings, callback);
   }
}
