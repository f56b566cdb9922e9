package com.vallalia.travelplan.delegate;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Stops the sign-in request at its first redirect and opens the redirect address in the auth web
 * view instead, where the user goes on signing in.
 */
class AuthRedirectHandler extends DefaultRedirectHandler {

    private final LrStrangerAuthDelegate owner;

    AuthRedirectHandler(LrStrangerAuthDelegate owner, String url) {
        this.owner = owner;
    }

    @Override
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        if (super.isRedirectRequested(response, context)) {
            Header location = response.getFirstHeader("location");
            if (location != null) {
                final String url = location.getValue();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        owner.webView.loadUrl(url);
                    }
                });
            }
        }
        return false;
    }
}
