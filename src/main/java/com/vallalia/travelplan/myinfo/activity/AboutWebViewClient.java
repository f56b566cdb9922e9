package com.vallalia.travelplan.myinfo.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links on the about page (assets/about.html) open outside the page: web links in the browser,
 * tel: and mailto: links in their apps.
 */
class AboutWebViewClient extends WebViewClient {

    private final MiAboutActivity activity;

    AboutWebViewClient(MiAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("file:")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
