package com.vallalia.travelplan.common.control.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links in CmBrowserActivity: web links open in the browser itself; other schemes (tel:, mailto:,
 * app links) go to whatever app handles them, and are ignored when none does.
 */
final class BrowserWebViewClient extends WebViewClient {

    private final CmBrowserActivity activity;

    BrowserWebViewClient(CmBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no app handles the link
        }
        return true;
    }
}
