/*
 * Base holder, whose view stays the same for the holder's whole life.
 */
package recycler;

import android.view.View;

/**
 * Holds the view of one list item.
 */
public class ItemHolder {
    public final View itemView;

    public ItemHolder(View itemView) {
        this.itemView = itemView;
    }
}
