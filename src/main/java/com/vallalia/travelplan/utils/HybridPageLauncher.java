package com.vallalia.travelplan.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lantalio.atom.browser.HyActivityManager;

/**
 * Opens a url as a page of a hybrid project (hybridId, e.g. "travel_gonglue") in the hybrid
 * browser. The page is described by the hybrid url scheme the browser parses ("url" and
 * "hybridId" parameters). An empty url opens nothing.
 */
public class HybridPageLauncher {

    static final String HYBRID_URL_SCHEME = "qunartravelaphone://hybrid/url";

    public static void open(Activity activity, String hybridId, String url, String... extras) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String params = Uri.parse(HYBRID_URL_SCHEME).buildUpon()
                .appendQueryParameter("url", url)
                .appendQueryParameter("hybridId", hybridId)
                .build().toString();
        Bundle args = new Bundle();
        args.putString("params", params);
        HyActivityManager.getInstance().startActivity(activity, args);
    }

    public static void launch(Activity activity, String hybridId, String url) {
        open(activity, hybridId, url);
    }
}
