// Stands in for AndroidX Fragment's DialogFragment (obfuscated androidx.fragment.app.s): t0 its
// dialog, l0 the listener told when the dialog is dismissed (the fragment itself, which then
// counts as dismissed).
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;

public class s_2 extends x_2 implements DialogInterface.OnDismissListener {
    public DialogInterface.OnDismissListener l0 = this;
    public Dialog t0;
    public boolean dismissed;

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismissed = true;
    }
}
