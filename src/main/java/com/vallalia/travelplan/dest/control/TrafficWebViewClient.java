/*
 * Keeps link navigation of the traffic page inside its WebView and drives the activity's state
 * masker from page events. A start, a finish and an error each set a state (5, 1 and 3). A failure
 * flag that is cleared on each page start keeps an error state from being replaced by the finished
 * state.
 */
package com.vallalia.travelplan.dest.control;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The city traffic page: links open in the same view, and the screen's loading masker shows
 * while a page loads (the network error state when it fails).
 */
final class TrafficWebViewClient extends WebViewClient {
    private final DtNativeTrafficActivity activity;
    /**
     * Set by onReceivedError for the current load, so a finish that comes after the error in the
     * same load leaves the error state in place.
     */
    private boolean pageFailed;

    TrafficWebViewClient(DtNativeTrafficActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageFailed = false;
        // Screens that are already finishing are skipped, so the masker of a closing activity is
        // not touched.
        if (!activity.isFinishing()) {
            activity.pShowStateMasker(5);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!activity.isFinishing() && !pageFailed) {
            activity.pShowStateMasker(1);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        pageFailed = true;
        if (!activity.isFinishing()) {
            activity.pShowStateMasker(3);
        }
    }
}
