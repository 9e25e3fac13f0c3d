// Stands in for AndroidX RecyclerView's RecyclerView, on the platform's view group: T its item
// animator (the standard one unless replaced), u0 whether the animator runner (TaskDispatcher 25)
// is posted.
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.FrameLayout;

import recycler.ItemAnimation;
import recycler.StandardItemAnimator;

public class RecyclerView extends FrameLayout {
    public ItemAnimation T = new StandardItemAnimator();
    public boolean u0;

    public RecyclerView(Context context) {
        super(context);
    }
}
