package biometric;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import q.u_2;

/**
 * The fingerprint dialog of the biometric prompt; it shares the activity's biometric view model.
 * TaskDispatcher 23 resets it to the touch-sensor hint.
 */
public final class FingerprintPrompt extends Fragment {
    public u_2 viewModel;

    @Override
    public void onAttach(FragmentActivity activity) {
        super.onAttach(activity);
        viewModel = (u_2) new Z0.m_2(activity).H(u_2.class);
    }

    /** The activity it is attached to, or null before that. */
    public Context context() {
        return getActivity();
    }
}
