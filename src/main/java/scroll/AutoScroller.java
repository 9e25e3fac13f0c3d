/*
 * State of one auto-scroll: the list and its view, a ScrollRamp whose velocity gives the
 * direction, and flags for the frame callback.
 */
package scroll;

import android.view.View;
import android.widget.ListView;

/**
 * Scrolls a list view while a drag rests near its edge; TaskDispatcher 9 is its frame callback.
 */
public final class AutoScroller {
    public final View targetView;
    public final ListView listView;
    public final ScrollRamp ramp = new ScrollRamp();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public AutoScroller(ListView listView) {
        this.targetView = listView;
        this.listView = listView;
    }

    /** Whether the ramp has a direction and the list can still scroll that way. */
    public boolean shouldAnimate() {
        // signum maps any velocity to -1, 0 or 1; a velocity of -3.5 gives -1, meaning toward the
        // top, and canScrollList then checks whether the list can still move that way.
        int direction = (int) Math.signum(ramp.velocity);
        return direction != 0 && listView.canScrollList(direction);
    }
}
