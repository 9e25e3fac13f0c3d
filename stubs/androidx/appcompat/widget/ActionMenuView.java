// Stands in for AndroidX AppCompat's androidx.appcompat.widget.ActionMenuView: M the listener its
// item clicks go to, H the menu callback it hands on to.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class ActionMenuView extends LinearLayout {
    public n.m_2 M;
    public m.j H;

    public ActionMenuView(Context context) {
        super(context);
    }
}
