/*
 * Builds a vertical layout in code, with a row of three buttons above a web view, and loads the
 * URL from the launching intent's "url" extra. Each button gets a WebViewActionListener that holds
 * this activity and the button's index.
 */
package ie.imobile.extremepush.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import app.inbox.WebViewActionListener;

/**
 * Shows the page of the "url" extra, with buttons to close, share the URL or open it outside.
 */
public class WebViewActivity extends Activity {
    /**
     * The URL shown.
     */
    public String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(this);
        String[] labels = {"Close", "Share", "Open"};
        // The loop index is the action code, so 0 is Close, 1 is Share and 2 is Open, in the
        // labels' order; reordering the labels changes which action each button sends.
        for (int action = 0; action < labels.length; action++) {
            Button button = new Button(this);
            button.setText(labels[action]);
            button.setOnClickListener(new WebViewActionListener(this, action));
            buttons.addView(button);
        }
        layout.addView(buttons);
        WebView webView = new WebView(this);
        // Width -1 is MATCH_PARENT, and height 0 with weight 1 lets the web view fill all the
        // height the button row leaves.
        layout.addView(webView, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(layout);
        webView.loadUrl(url);
    }
}
