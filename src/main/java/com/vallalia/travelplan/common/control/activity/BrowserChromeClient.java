package com.vallalia.travelplan.common.control.activity;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;

/**
 * Page events of CmBrowserActivity: with userHeaderTitle the page's title becomes the navigation
 * title; pages may ask for the location (geolocation is on for the browser).
 */
final class BrowserChromeClient extends WebChromeClient {

    private final CmBrowserActivity activity;

    BrowserChromeClient(CmBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (activity.userHeaderTitle && title != null) {
            activity.setCmNavi(title);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        SaWebActivity.showLocationPromptDialog(activity, origin, callback);
    }
}
