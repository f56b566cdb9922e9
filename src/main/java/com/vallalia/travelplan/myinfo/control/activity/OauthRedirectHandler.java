/*
 * Redirect handler for the Apache HTTP client used by ThirdPartyOauthActivity. It never lets the
 * client follow a redirect itself; instead it passes the Location target to the activity's web
 * view on the main thread.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Stops the sign-in request at its first redirect and opens the redirect address in the web view,
 * where the user goes on signing in.
 */
class OauthRedirectHandler extends DefaultRedirectHandler {

    private final ThirdPartyOauthActivity activity;
    private final DefaultHttpClient httpClient;
    private final String href;

    OauthRedirectHandler(ThirdPartyOauthActivity activity, DefaultHttpClient httpClient, String href) {
        this.activity = activity;
        this.httpClient = httpClient;
        this.href = href;
    }

    @Override
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        // The parent decides whether the response is a redirect; for any other response nothing is
        // posted.
        if (super.isRedirectRequested(response, context)) {
            Header location = response.getFirstHeader("location");
            if (location != null) {
                final String url = location.getValue();
                // WebView calls belong on the main thread, so the load is posted to the main
                // looper whatever thread runs the request.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        activity.webView.loadUrl(url);
                    }
                });
            }
        }
        // This is always false, so the client hands back the redirect response itself instead of
        // following it.
        return false;
    }
}
