package com.vallalia.travelplan.utils;

import android.app.Activity;

/**
 * Another name for HybridPageLauncher.open: opens a web page in the hybrid container.
 */
public class HybridUtil {

    public static void open(Activity activity, String hybridId, String url) {
        HybridPageLauncher.open(activity, hybridId, url);
    }
}
