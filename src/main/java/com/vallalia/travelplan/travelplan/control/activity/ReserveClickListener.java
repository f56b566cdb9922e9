/*
 * Opens the place's booking page in the web page activity when the place has a touch URL.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.text.TextUtils;
import android.view.View;

import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;

/**
 * The reserve link of a place opens its booking page.
 */
class ReserveClickListener implements View.OnClickListener {

    private final TrEnIssueActivity activity;
    private final String touchUrl;

    ReserveClickListener(TrEnIssueActivity activity, String touchUrl) {
        this.activity = activity;
        this.touchUrl = touchUrl;
    }

    @Override
    public void onClick(View v) {
        // A null or empty URL makes the tap do nothing.
        if (!TextUtils.isEmpty(touchUrl)) {
            SaWebActivity.from(activity, touchUrl);
        }
    }
}
