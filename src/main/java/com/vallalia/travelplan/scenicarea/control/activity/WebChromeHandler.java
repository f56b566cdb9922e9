package com.vallalia.travelplan.scenicarea.control.activity;

import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of SaWebActivity: the page title goes to the center title unless the intent gave
 * one, the loading masker follows the progress, and pages may ask for the location.
 */
class WebChromeHandler extends WebChromeClient {
    private final SaWebActivity activity;

    WebChromeHandler(SaWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.naviCenterTitle.setText(TextUtils.isEmpty(activity.activityTitle) ? title : activity.activityTitle);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 100) {
            activity.pShowStateMasker(1);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        SaWebActivity.showLocationPromptDialog(activity, origin, callback);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
}
