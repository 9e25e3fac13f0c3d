// Stands in for AndroidX Biometric's BiometricManager (made with its DefaultInjector, the context the
// biometric services are looked up from): canAuthenticate gives 0 when the authenticators can be
// used, or the error code.
package androidx.biometric;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import static android.hardware.biometrics.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
import static android.hardware.biometrics.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
import static android.hardware.biometrics.BiometricManager.BIOMETRIC_SUCCESS;

public final class BiometricManager {
    public final DefaultInjector mInjector;

    public BiometricManager(DefaultInjector injector) {
        this.mInjector = injector;
    }

    public int canAuthenticate(int authenticators) {
        Context context = mInjector.mContext;
        if (Build.VERSION.SDK_INT >= 30) {
            return context.getSystemService(android.hardware.biometrics.BiometricManager.class).canAuthenticate(authenticators);
        }
        // Below API 30 the authenticators argument is ignored and only fingerprint hardware and
        // enrollment are checked, while AndroidX also weighs device credential and strong or weak
        // biometrics.
        FingerprintManager fingerprints = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprints == null || !fingerprints.isHardwareDetected()) {
            return BIOMETRIC_ERROR_NO_HARDWARE;
        }
        return fingerprints.hasEnrolledFingerprints() ? BIOMETRIC_SUCCESS : BIOMETRIC_ERROR_NONE_ENROLLED;
    }

    public static final class DefaultInjector {
        public final Context mContext;

        public DefaultInjector(Context context) {
            this.mContext = context;
        }
    }
}
