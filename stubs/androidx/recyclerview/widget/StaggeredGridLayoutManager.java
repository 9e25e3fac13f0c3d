// Stands in for AndroidX RecyclerView's StaggeredGridLayoutManager as far as its gap check goes:
// spanStarts holds where each span's first item starts, spanLookup which span each position was
// assigned; checkForGaps() finds spans that do not start level while the first item is shown,
// forgets the span assignments and asks for a new layout.
package androidx.recyclerview.widget;

import android.util.SparseIntArray;

public class StaggeredGridLayoutManager {
    public final RecyclerView recyclerView;
    public final int[] spanStarts;
    public final SparseIntArray spanLookup = new SparseIntArray();
    public int firstVisiblePosition;

    public StaggeredGridLayoutManager(RecyclerView recyclerView, int spanCount) {
        this.recyclerView = recyclerView;
        this.spanStarts = new int[spanCount];
    }

    /**
     * Only unequal span starts count as gaps here; AndroidX also checks its gap strategy and
     * full-span items.
     */
    public boolean checkForGaps() {
        if (recyclerView.getChildCount() == 0 || firstVisiblePosition != 0) {
            return false;
        }
        for (int start : spanStarts) {
            if (start != spanStarts[0]) {
                spanLookup.clear();
                recyclerView.requestLayout();
                return true;
            }
        }
        return false;
    }
}
