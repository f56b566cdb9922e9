package com.vallalia.travelplan.login.delegate;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallalia.travelplan.R;

/**
 * Keeps the third-party sign-in pages inside the auth web view, shown once a page starts. When the
 * app's own OAuth client page has loaded, its text (the account as JSON) is handed to the page's
 * AuthorityParser.
 */
class AuthorityWebViewClient extends WebViewClient {

    private final LrAuthorityDelegate owner;

    AuthorityWebViewClient(LrAuthorityDelegate owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (url != null && url.contains("oauth-client")) {
            view.loadUrl("javascript:window.AuthorityParser.get(document.body.innerText);");
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        owner.activity.showToast(owner.activity.getString(R.string.lrFail));
    }
}
