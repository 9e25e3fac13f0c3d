// Stands in for the Flutter engine's TextInputPlugin (obfuscated io.flutter.plugin.editing.k):
// a the view, b the input method manager, c the autofill manager, e the input target, f the
// client's configuration, h its editable, i a pending input restart, m the last client rect,
// n the autofill configurations by id, o the last editing state from the framework, p whether the
// input connection is locked to a platform view. d tells autofill the field was left, e(config)
// keeps the client's autofill configuration.
package io.flutter.plugin.editing;

import android.graphics.Rect;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;

public final class k_2 {
    public final View a;
    public final InputMethodManager b;
    public final AutofillManager c;
    public j e = new j(1, 0);
    public M3.p_2 f;
    public f_2 h;
    public boolean i;
    public Rect m;
    public SparseArray<M3.p_2> n;
    public M3.r_2 o;
    public boolean p;

    public k_2(View view) {
        this.a = view;
        this.b = (InputMethodManager) view.getContext().getSystemService("input_method");
        this.c = Build.VERSION.SDK_INT >= 26 ? view.getContext().getSystemService(AutofillManager.class) : null;
        this.h = new f_2(null, view);
    }

    public void d() {
        if (c == null || f == null || f.j == null) {
            return;
        }
        c.notifyViewExited(a, f.j.a.hashCode());
    }

    public void e(M3.p_2 configuration) {
        if (configuration.j == null) {
            n = null;
            return;
        }
        n = new SparseArray<>();
        n.put(configuration.j.a.hashCode(), configuration);
    }
}
