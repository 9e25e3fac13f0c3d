/*
 * Click handler whose action code picks one of three behaviours for a WebViewActivity: finish it,
 * offer its url as plain text through a share chooser, or open the url with a VIEW intent and then
 * finish.
 */
package app.inbox;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ie.imobile.extremepush.ui.WebViewActivity;

public final class WebViewActionListener implements View.OnClickListener {

    // 0: close, 1: share URL, otherwise: open URL externally
    public final int action;
    public final WebViewActivity webActivity;

    public WebViewActionListener(WebViewActivity webViewActivity, int action) {
        this.action = action;
        this.webActivity = webViewActivity;
    }

    @Override
    public final void onClick(View view) {
        WebViewActivity webViewActivity = this.webActivity;
        switch (this.action) {
            case 0:
                webViewActivity.finish();
                return;
            case 1:
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", "Sharing URL");
                intent.putExtra("android.intent.extra.TEXT", webViewActivity.url);
                // Wrapping in a chooser makes the user pick the receiving app each time instead of
                // a saved default.
                webViewActivity.startActivity(Intent.createChooser(intent, "Share URL"));
                return;
            default:
                webViewActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(webViewActivity.url)));
                // Finishing after launching the external viewer leaves no copy of the page on the
                // back stack.
                webViewActivity.finish();
                return;
        }
    }
}
