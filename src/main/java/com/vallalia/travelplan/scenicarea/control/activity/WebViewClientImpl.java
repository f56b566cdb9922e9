package com.vallalia.travelplan.scenicarea.control.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of SaWebActivity: links go through the activity's scheme handling, the loading
 * masker shows while a page loads, a failed load shows the no-network masker and is kept for
 * Retry, and an invalid certificate asks the user.
 */
class WebViewClientImpl extends WebViewClient {
    private final SaWebActivity activity;

    WebViewClientImpl(SaWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.failingEvent.url = url;
        activity.pShowStateMasker(5);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.pShowStateMasker(1);
        activity.refreshGoBackState();
        activity.refreshGoForwardState();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.failingEvent.url = failingUrl;
        activity.noNetworkMasker.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        SaWebActivity.showSslErrorDialog(activity, handler);
    }
}
