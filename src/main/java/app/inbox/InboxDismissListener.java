/*
 * Runs when the in-app message popup is dismissed. Unless PopupDialog reports a pending state, it
 * marks the popup as not showing, posts event action 24, notifies the page's JavaScript through
 * the shared WebView and restores the saved system UI flags.
 */
package app.inbox;

import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import app.base.EventAction;
import app.core.Logger2;
import app.push.PushHandler;

public final class InboxDismissListener implements PopupWindow.OnDismissListener {

  public InboxDismissListener() {
    super();
  }

  @Override
  public final void onDismiss() {
      Logger2.logDebug("j", "onDismissListener hit");
      if (!PopupDialog.isPending()) {
         PopupDialog.showing = false;
         PushHandler.postEvent(new EventAction(24));
         WebView webView = PopupDialog.webView;
         if (webView != null) {
            webView.loadUrl("javascript:InAppMessage.dispatched();");
         } else {
            Logger2.logDebug("j", "InAppWebView is null");
         }

         // Flags are restored only for a popup that is not full screen, whose content view still
         // exists and whose earlier visibility was saved.
         if (PopupDialog.contentViewRef.get() != null && !PopupDialog.fullScreen && PopupDialog.systemUiVisibility != null) {
            View it = (View) PopupDialog.contentViewRef.get();
            it.setSystemUiVisibility(PopupDialog.systemUiVisibility);
         }
      }
      return;
  }
}
