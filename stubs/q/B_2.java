// Stands in for AndroidX Biometric's FingerprintDialogFragment (obfuscated q.B): E0 its help text
// view, y0 its handler, z0 the reset that puts the touch-sensor hint back in the help text.
package q;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class B_2 extends Fragment {
    public final Handler y0 = new Handler(Looper.getMainLooper());
    public TextView E0;
    public final Runnable z0 = () -> {
        if (E0 != null) {
            E0.setText(2131820625);
        }
    };
}
