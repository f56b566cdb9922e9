package com.vallalia.travelplan.home.control.activity;

import android.text.TextUtils;

import com.vallalia.travelplan.utils.FragmentUrlOpener;
import com.vallalia.travelplan.utils.HybridPageLauncher;

/**
 * The train link's redirect was resolved: the page it leads to opens as a hybrid page and the link
 * screen closes.
 */
class TrainUrlCallback implements FragmentUrlOpener.Callback {
    private final SchemaActivity activity;

    TrainUrlCallback(SchemaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            HybridPageLauncher.open(activity, "travel_gonglue", url);
        }
        activity.finish();
    }
}
