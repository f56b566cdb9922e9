package com.vallalia.travelplan.model;

import android.text.TextUtils;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.utils.FragmentUrlOpener;
import com.vallalia.travelplan.utils.HybridPageLauncher;

/**
 * A city entrance's redirect link was resolved: the page it leads to opens as a hybrid page.
 */
public class UrlRedirectCallback implements FragmentUrlOpener.Callback {
    private final DtCityEntrance entrance;
    private final DtBaseActivity activity;

    public UrlRedirectCallback(DtCityEntrance entrance, DtBaseActivity activity) {
        this.entrance = entrance;
        this.activity = activity;
    }

    @Override
    public void onUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            HybridPageLauncher.launch(activity, "travel_gonglue", url);
        }
    }
}
