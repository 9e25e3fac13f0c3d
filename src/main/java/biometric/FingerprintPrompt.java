/*
 * Fragment that, on attach, fetches the BiometricViewModel scoped to its host activity, so every
 * fragment of that activity using the same provider gets one shared instance; context() exposes
 * that activity.
 */
package biometric;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import androidx.biometric.BiometricViewModel;

/**
 * The fingerprint dialog of the biometric prompt; it shares the activity's biometric view model.
 * TaskDispatcher 23 resets it to the touch-sensor hint.
 */
public final class FingerprintPrompt extends Fragment {
    public BiometricViewModel viewModel;

    @Override
    public void onAttach(FragmentActivity activity) {
        super.onAttach(activity);
        viewModel = (BiometricViewModel) new ViewModelProvider(activity).get(BiometricViewModel.class);
    }

    /** The activity it is attached to, or null before that. */
    public Context context() {
        // This is also null again after the fragment detaches.
        return getActivity();
    }
}
