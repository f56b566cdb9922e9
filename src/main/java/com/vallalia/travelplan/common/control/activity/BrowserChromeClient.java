package com.vallalia.travelplan.common.control.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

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
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(origin + " wants to use your location. Allow?")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }
}
