// Stands in for AndroidX Fragment's DialogFragment: mDialog its dialog, mOnDismissListener the
// listener told when the dialog is dismissed (the fragment itself, which then counts as dismissed).
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;

public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {
    public DialogInterface.OnDismissListener mOnDismissListener = this;
    public Dialog mDialog;
    public boolean dismissed;

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismissed = true;
    }
}
