/*
 * Holds the drag state and the captured view, which setDragState releases when the state returns
 * to idle.
 */
package drag;

import android.view.View;

/**
 * Tracks a view being dragged within its parent; TaskDispatcher 10 sets it idle.
 */
public final class DragHelper {
    /** 0 idle, 1 dragging, 2 settling. */
    public int dragState;
    public View capturedView;

    /** Going idle drops the captured view. */
    public void setDragState(int state) {
        // Setting the same state again changes nothing.
        if (dragState != state) {
            dragState = state;
            if (state == 0) {
                capturedView = null;
            }
        }
    }
}
