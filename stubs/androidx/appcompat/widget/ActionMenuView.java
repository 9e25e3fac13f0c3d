// Stands in for AndroidX AppCompat's androidx.appcompat.widget.ActionMenuView:
// mOnMenuItemClickListener the listener its item clicks go to, mMenuBuilderCallback the menu callback
// it hands on to.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * OnclickMenuItemClickListener here declares no method, while AppCompat's declares
 * onMenuItemClick(MenuItem).
 */
public class ActionMenuView extends LinearLayout {
    public OnMenuItemClickListener mOnMenuItemClickListener;
    public androidx.appcompat.view.menu.MenuBuilder.Callback mMenuBuilderCallback;

    public ActionMenuView(Context context) {
        super(context);
    }

    // The listener item clicks go to.
    public interface OnMenuItemClickListener {
    }
}
