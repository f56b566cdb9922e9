/*
 * Refreshes the activity's back and forward button states once a page's load progress reaches 100.
 */
package com.vallalia.travelplan.community;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Updates the back and forward buttons once a page has fully loaded.
 */
class CommunityChromeClient extends WebChromeClient {

    private final TouchCommunityActivity activity;

    CommunityChromeClient(TouchCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress values below 100 are ignored; only a completed load triggers the refresh.
        if (newProgress == 100) {
            activity.refreshGoBackState();
            activity.refreshGoForwardState();
        }
    }
}
