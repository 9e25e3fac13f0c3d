/*
 * Holds a single Context, fixed at construction; the class does nothing else.
 */
package app.dispatch;

import android.content.Context;

/**
 * The context that TaskDispatcher 0 cancels the Play services availability notification in.
 */
public final class RegionEvents {
    public final Context context;

    public RegionEvents(Context context) {
        this.context = context;
    }
}
