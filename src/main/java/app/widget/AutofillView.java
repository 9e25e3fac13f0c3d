/*
 * Plain View subclass, built with only a Context.
 */
package app.widget;

import android.content.Context;
import android.view.View;

/**
 * A view whose content autofill may fill.
 */
public class AutofillView extends View {
    public AutofillView(Context context) {
        super(context);
    }
}
