// Stands in for AndroidX Biometric's BiometricViewModel (obfuscated q.u): d the executor and e the
// callback of the client, f the prompt info, g the crypto object, k the negative button text set
// by the fragment, n awaiting a result, p whether the prompt is delayed.
package q;

import android.hardware.biometrics.BiometricPrompt;

import java.util.concurrent.Executor;

public final class u_2 {
    public Executor d;
    public V3.b_2 e;
    public io.flutter.plugin.platform.f_2 f;
    public BiometricPrompt.CryptoObject g;
    public CharSequence k;
    public boolean n;
    public boolean p;
    // The fingerprint dialog's state (1: touch the sensor) and help message, as live data.
    public final androidx.lifecycle.LiveData fingerprintDialogState = new androidx.lifecycle.LiveData();
    public final androidx.lifecycle.LiveData fingerprintHelpMessage = new androidx.lifecycle.LiveData();

    public void setState(int state) {
        fingerprintDialogState.setValue(state);
    }

    public void setMessage(CharSequence message) {
        fingerprintHelpMessage.setValue(message);
    }
}
