// Stands in for AndroidX RecyclerView's RecyclerView, on the platform's view group: mItemAnimator
// its item animator (the standard one unless replaced), mPostedAnimatorRunner whether the animator
// runner (TaskDispatcher 25) is posted.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import recycler.ItemAnimation;
import recycler.StandardItemAnimator;

/**
 * Extends FrameLayout here; AndroidX's RecyclerView extends ViewGroup directly.
 */
public class RecyclerView extends FrameLayout {
    public ItemAnimation mItemAnimator = new StandardItemAnimator();
    public boolean mPostedAnimatorRunner;

    public RecyclerView(Context context) {
        super(context);
    }

    // The layout manager of a list (mRecyclerView): mWidth its width, getChildAt the child at an index,
    // getPaddingLeft and getPaddingRight the list's left and right padding.
    public static class LayoutManager {
        public ViewGroup mRecyclerView;
        public int mWidth;

        public View getChildAt(int index) {
            return mRecyclerView.getChildAt(index);
        }

        public int getPaddingLeft() {
            // Throws without a list here; AndroidX gives 0 then.
            return mRecyclerView.getPaddingLeft();
        }

        public int getPaddingRight() {
            return mRecyclerView.getPaddingRight();
        }
    }

    // A child's layout params: margins and mDecorInsets, the insets of its item decorations.
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public final Rect mDecorInsets = new Rect();

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
