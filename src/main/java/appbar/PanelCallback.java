/*
 * Window-callback contract for preparing a panel's menu by feature id.
 */
package appbar;

import android.view.Menu;
import android.view.View;

/**
 * The window callback that fills and prepares a panel's menu; either returns false to decline.
 */
public interface PanelCallback {
    boolean onCreatePanelMenu(int featureId, Menu menu);

    boolean onPreparePanel(int featureId, View view, Menu menu);
}
