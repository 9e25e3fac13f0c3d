/*
 * Animation listener that switches the given WebView to software layer rendering once the
 * animation ends; the start and repeat callbacks do nothing.
 */
package app.inbox;

import android.view.animation.Animation;
import android.webkit.WebView;

public final class WebViewAnimationListener implements Animation.AnimationListener {
    public final WebView webView;

    public WebViewAnimationListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // 1 equals View.LAYER_TYPE_SOFTWARE; null means no Paint for the layer.
        this.webView.setLayerType(1, null);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
