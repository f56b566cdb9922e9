package com.vallalia.travelplan.utils;

import android.app.Activity;

/**
 * Opens a link in one of the app's hybrid page projects (e.g. "travel_gonglue"); the page is
 * HybridPageLauncher's.
 */
public final class SchemeHelper {
    private SchemeHelper() {
    }

    public static void open(Activity activity, String project, String url) {
        HybridPageLauncher.launch(activity, project, url);
    }
}
