package com.vallalia.travelplan.community;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps forum links inside the page and updates the back and forward buttons after each page.
 */
class CommunityWebViewClient extends WebViewClient {

    private final TouchCommunityActivity activity;

    CommunityWebViewClient(TouchCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.refreshGoBackState();
        activity.refreshGoForwardState();
    }
}
