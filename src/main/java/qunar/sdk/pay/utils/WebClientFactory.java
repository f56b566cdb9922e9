/*
 * Builds a WebViewClient and a WebChromeClient that forward one web view's URL loading, page start
 * and finish, SSL error and progress events to a single PageCallback. Start, finish and progress
 * call the framework's default first; the URL decision and SSL handling are left entirely to the
 * callback.
 */
package qunar.sdk.pay.utils;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view clients of the web pay page; they pass events to its PageCallback.
 */
public class WebClientFactory {

    public static WebViewClient createWebViewClient(final PageCallback callback) {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // True keeps the web view from loading the URL itself; false lets it load
                // normally.
                return callback.shouldOverrideUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                callback.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                callback.onPageFinished();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // super is skipped because its default cancels the load; the callback must call
                // proceed or cancel on the handler.
                callback.onReceivedSslError(handler);
            }
        };
    }

    public static WebChromeClient createWebChromeClient(final PageCallback callback) {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                callback.onProgressChanged(newProgress);
            }
        };
    }
}
