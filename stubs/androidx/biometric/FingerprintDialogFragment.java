// Stands in for AndroidX Biometric's FingerprintDialogFragment: mHelpMessageView its help text view,
// mHandler its handler, mResetDialogRunnable the reset that puts the touch-sensor hint back in the
// help text.
package androidx.biometric;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.starvegas.R;

public final class FingerprintDialogFragment extends Fragment {
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public TextView mHelpMessageView;
    /**
     * This only resets the help text, while AndroidX's reset also moves the view model back to the
     * fingerprint state.
     */
    public final Runnable mResetDialogRunnable = () -> {
        if (mHelpMessageView != null) {
            mHelpMessageView.setText(R.string.fingerprint_dialog_touch_sensor);
        }
    };
}
