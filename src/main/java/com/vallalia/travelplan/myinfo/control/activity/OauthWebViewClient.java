package com.vallalia.travelplan.myinfo.control.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the third-party sign-in pages inside the web view. When the app's own OAuth client page
 * has loaded, its text (the account as JSON) is handed to the page's JsonParser ("HtmlViewer").
 */
class OauthWebViewClient extends WebViewClient {

    private final ThirdPartyOauthActivity activity;

    OauthWebViewClient(ThirdPartyOauthActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressLayout.setVisibility(View.GONE);
        if (url != null && url.contains("oauth-client")) {
            view.loadUrl("javascript:window.HtmlViewer.parseLoginJson(document.body.innerText);");
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.finishWithFailure();
    }
}
