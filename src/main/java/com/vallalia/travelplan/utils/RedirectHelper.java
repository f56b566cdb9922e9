package com.vallalia.travelplan.utils;

import android.support.v4.app.FragmentManager;

/**
 * Follows an app redirect link: the link's "url" parameter, when it has one, else the link itself,
 * goes to the callback.
 */
public final class RedirectHelper {
    /**
     * Told where a redirect link leads.
     */
    public interface Callback {
        void onRedirect(String target);
    }

    private RedirectHelper() {
    }

    public static void redirect(FragmentManager fragmentManager, String url, Callback callback) {
        String target = url;
        android.net.Uri uri = android.net.Uri.parse(url);
        if (uri.isHierarchical() && uri.getQueryParameter("url") != null) {
            target = uri.getQueryParameter("url");
        }
        callback.onRedirect(target);
    }
}
