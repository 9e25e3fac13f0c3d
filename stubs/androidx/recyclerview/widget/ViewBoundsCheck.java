// Stands in for AndroidX RecyclerView's ViewBoundsCheck, for its Callback: getChildAt the child at an
// index, getParentEnd the parent's end and getParentStart its start, getChildEnd a child's end and
// getChildStart its start (decorations and margins included).
package androidx.recyclerview.widget;

import android.view.View;

public final class ViewBoundsCheck {

    private ViewBoundsCheck() {
    }

    public interface Callback {
        View getChildAt(int index);

        int getParentEnd();

        int getParentStart();

        int getChildEnd(View view);

        int getChildStart(View view);
    }
}
