// Stands in for AndroidX Biometric's BiometricFragment (obfuscated q.n): j0 its view model (the
// activity's), i0 its handler; Q tells whether it manages the device credential button itself
// (API 28 and below), S asks for the device credential, X shows the platform biometric prompt.
package q;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

public final class n_2 extends Fragment {
    public final Handler i0 = new Handler(Looper.getMainLooper());
    public u_2 j0;

    @Override
    public void onAttach(FragmentActivity activity) {
        super.onAttach(activity);
        j0 = (u_2) new Z0.m_2(activity).H(u_2.class);
    }

    public boolean Q() {
        return Build.VERSION.SDK_INT <= 28 && (j0.f.b & 32768) != 0;
    }

    public void S() {
        KeyguardManager keyguard = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        Intent intent = keyguard.createConfirmDeviceCredentialIntent(j0.f.a, null);
        if (intent == null) {
            j0.e.onAuthenticationError(14, "No device credential");
            return;
        }
        getActivity().startActivityForResult(intent, 1);
    }

    public void X() {
        final u_2 model = j0;
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(getActivity()).setTitle(model.f.a);
        if (Build.VERSION.SDK_INT >= 30) {
            builder.setAllowedAuthenticators(model.f.b == 0 ? 255 : model.f.b);
        }
        if ((model.f.b & 32768) == 0) {
            final CharSequence negativeText = model.k != null ? model.k : model.f.c;
            builder.setNegativeButton(negativeText, model.d, (dialog, which) -> model.e.onAuthenticationError(13, negativeText));
        }
        BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                model.e.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                model.e.onAuthenticationSucceeded();
            }
        };
        if (model.g != null) {
            builder.build().authenticate(model.g, new CancellationSignal(), model.d, callback);
        } else {
            builder.build().authenticate(new CancellationSignal(), model.d, callback);
        }
    }
}
