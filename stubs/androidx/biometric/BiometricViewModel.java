// Stands in for AndroidX Biometric's BiometricViewModel: the executor and callback of the client, the
// prompt info, the crypto object, the negative button text set by the fragment, whether it awaits a
// result and whether the prompt is delayed.
package androidx.biometric;

import java.util.concurrent.Executor;

public final class BiometricViewModel {
    public Executor mClientExecutor;
    public localauth.AuthenticationCallback mClientCallback;
    public BiometricPrompt.PromptInfo mPromptInfo;
    public android.hardware.biometrics.BiometricPrompt.CryptoObject mCryptoObject;
    public CharSequence mNegativeButtonTextOverride;
    public boolean mIsAwaitingResult;
    public boolean mIsDelayingPrompt;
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
