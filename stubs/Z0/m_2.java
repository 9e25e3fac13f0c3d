// Stands in for two obfuscated classes of the merged libraries (Z0.m), by constructor: made with a
// FragmentActivity it is AndroidX's ViewModelProvider (H gives the activity's view model of a class,
// made on first use); made with a BiometricManager injector it is AndroidX's BiometricManager
// (y gives 0 when the authenticators can be used, or the error code).
package Z0;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

public final class m_2 {
    public final Object a;

    public m_2(FragmentActivity owner) {
        this.a = owner;
    }

    public m_2(H1.b_2 injector) {
        this.a = injector;
    }

    public Object H(Class modelClass) {
        HashMap<Class, Object> store = ((FragmentActivity) a).viewModels;
        Object model = store.get(modelClass);
        if (model == null) {
            try {
                model = modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
            store.put(modelClass, model);
        }
        return model;
    }

    public int y(int authenticators) {
        Context context = ((H1.b_2) a).a;
        if (Build.VERSION.SDK_INT >= 30) {
            return context.getSystemService(BiometricManager.class).canAuthenticate(authenticators);
        }
        FingerprintManager fingerprints = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprints == null || !fingerprints.isHardwareDetected()) {
            return 12;
        }
        return fingerprints.hasEnrolledFingerprints() ? 0 : 11;
    }
}
