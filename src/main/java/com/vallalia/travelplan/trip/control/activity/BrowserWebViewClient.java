/*
 * WebViewClient for the common browser screen. http and https links load in the same WebView, and
 * when a page finishes, its title fills the navigation title if that title is still empty.
 */
package com.vallalia.travelplan.trip.control.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps http(s) links inside the common browser screen and shows the page title once loaded.
 */
public class BrowserWebViewClient extends WebViewClient {

    private final TrCommonBrowserActivity activity;

    public BrowserWebViewClient(TrCommonBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl keeps the link in this view; other schemes return false and
        // are left to the WebView's default handling.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            view.loadUrl(url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.isFinishing()) {
            return;
        }
        android.widget.TextView title = (android.widget.TextView) activity.findViewById(com.vallalia.travelplan.R.id.yNaviTitleTextView);
        if (title != null && title.getText().length() == 0 && view.getTitle() != null) {
            title.setText(view.getTitle());
        }
    }
}
