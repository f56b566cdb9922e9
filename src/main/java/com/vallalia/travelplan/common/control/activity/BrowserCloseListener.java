package com.vallalia.travelplan.common.control.activity;

import android.view.View;

/**
 * The close button of CmBrowserActivity's navigation bar: closes the browser.
 */
final class BrowserCloseListener implements View.OnClickListener {

    private final CmBrowserActivity activity;

    BrowserCloseListener(CmBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
