package com.vallalia.travelplan.scenicarea.control.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The traffic info page of the transport screen: links open inside the page's own web view.
 */
final class TransportWebViewClient extends WebViewClient {
    private final SaTransportActivity activity;

    TransportWebViewClient(SaTransportActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
