// Stands in for AndroidX Biometric's BiometricFragment: mViewModel its view model (the activity's),
// mHandler its handler; isManagingDeviceCredentialButton tells whether it manages the device
// credential button itself (API 28 and below), launchConfirmCredentialActivity asks for the device
// credential, showBiometricPromptForAuthentication shows the platform biometric prompt.
package androidx.biometric;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager.Authenticators;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.lang.ref.WeakReference;

public final class BiometricFragment extends Fragment {
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public BiometricViewModel mViewModel;

    @Override
    public void onAttach(FragmentActivity activity) {
        super.onAttach(activity);
        mViewModel = (BiometricViewModel) new ViewModelProvider(activity).get(BiometricViewModel.class);
    }

    public boolean isManagingDeviceCredentialButton() {
        return Build.VERSION.SDK_INT <= 28 && (mViewModel.mPromptInfo.mAllowedAuthenticators & Authenticators.DEVICE_CREDENTIAL) != 0;
    }

    /**
     * Unlike AndroidX, this gives the confirm intent no subtitle or description and starts it from
     * the activity, not the fragment. On a null intent it calls the client callback directly
     * without dismissing the fragment.
     */
    public void launchConfirmCredentialActivity() {
        KeyguardManager keyguard = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        Intent intent = keyguard.createConfirmDeviceCredentialIntent(mViewModel.mPromptInfo.mTitle, null);
        if (intent == null) {
            mViewModel.mClientCallback.onAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_NO_DEVICE_CREDENTIAL, "No device credential");
            return;
        }
        getActivity().startActivityForResult(intent, 1);
    }

    public void showBiometricPromptForAuthentication() {
        final BiometricViewModel model = mViewModel;
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(getActivity()).setTitle(model.mPromptInfo.mTitle);
        if (Build.VERSION.SDK_INT >= 30) {
            builder.setAllowedAuthenticators(model.mPromptInfo.mAllowedAuthenticators == 0 ? Authenticators.BIOMETRIC_WEAK : model.mPromptInfo.mAllowedAuthenticators);
        }
        if ((model.mPromptInfo.mAllowedAuthenticators & Authenticators.DEVICE_CREDENTIAL) == 0) {
            final CharSequence negativeText = model.mNegativeButtonTextOverride != null
                    ? model.mNegativeButtonTextOverride : model.mPromptInfo.mNegativeButtonText;
            builder.setNegativeButton(negativeText, model.mClientExecutor,
                    (dialog, which) -> model.mClientCallback.onAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_NEGATIVE_BUTTON, negativeText));
        }
        BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                model.mClientCallback.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                model.mClientCallback.onAuthenticationSucceeded();
            }
        };
        // The CancellationSignal is not kept, so the prompt can't be cancelled later, unlike
        // AndroidX, which holds it in a provider.
        if (model.mCryptoObject != null) {
            builder.build().authenticate(model.mCryptoObject, new CancellationSignal(), model.mClientExecutor, callback);
        } else {
            builder.build().authenticate(new CancellationSignal(), model.mClientExecutor, callback);
        }
    }

    // Shows the prompt of the fragment if it is still there.
    public static final class ShowPromptForAuthenticationRunnable implements Runnable {
        public final WeakReference<BiometricFragment> fragment;

        public ShowPromptForAuthenticationRunnable(BiometricFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            BiometricFragment target = fragment.get();
            if (target != null) {
                target.showBiometricPromptForAuthentication();
            }
        }
    }
}
