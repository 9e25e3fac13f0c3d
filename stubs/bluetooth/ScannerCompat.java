// Stand-in for an API-level helper of the merged libraries: startScan starts a filtered Bluetooth LE
// scan.
package bluetooth;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;

import java.util.List;

public final class ScannerCompat {
   public static void startScan(BluetoothLeScanner scanner, List filters, ScanSettings settings, ScanCallback callback) {
      scanner.startScan(filters, settings, callback);
   }
}
