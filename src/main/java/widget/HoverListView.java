/*
 * While pendingHoverRunnable is set, drawableStateChanged returns without calling the ListView
 * version, so drawable state stays as it was until a change arrives after the field is cleared.
 */
package widget;

import android.content.Context;
import android.widget.ListView;

/**
 * A drop-down list view; while a hover-to-pressed change is pending (pendingHoverRunnable), drawable
 * state updates wait for it. TaskDispatcher 21 ends the wait.
 */
public class HoverListView extends ListView {
    public Runnable pendingHoverRunnable;

    public HoverListView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        if (pendingHoverRunnable != null) {
            return;
        }
        super.drawableStateChanged();
    }
}
