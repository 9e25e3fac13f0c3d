// Stands in for AndroidX RecyclerView's RecyclerView, on the platform's view group: mItemAnimator
// its item animator (the standard one unless replaced), mPostedAnimatorRunner whether the animator
// runner (TaskDispatcher 25) is posted.
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.FrameLayout;

import recycler.ItemAnimation;
import recycler.StandardItemAnimator;

public class RecyclerView extends FrameLayout {
    public ItemAnimation mItemAnimator = new StandardItemAnimator();
    public boolean mPostedAnimatorRunner;

    public RecyclerView(Context context) {
        super(context);
    }
}
