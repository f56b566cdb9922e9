package qunar.sdk.pay.utils;

import android.webkit.SslErrorHandler;

/**
 * Events of the web pay page.
 */
public interface PageCallback {

    void onProgressChanged(int progress);

    /** True when the page handled the URL. */
    boolean shouldOverrideUrl(String url);

    void onPageStarted(String url);

    void onPageFinished();

    void onReceivedSslError(SslErrorHandler handler);
}
