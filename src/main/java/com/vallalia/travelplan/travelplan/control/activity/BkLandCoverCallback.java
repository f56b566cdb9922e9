/*
 * A Runnable that hides the landscape cover container found inside the activity's orientDelegateVC
 * view.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.view.View;

import com.vallalia.travelplan.R;

/**
 * Takes the landscape cover away once it has been seen.
 */
class BkLandCoverCallback implements Runnable {

    private final BkMainActivity activity;

    BkLandCoverCallback(BkMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View cover = activity.orientDelegateVC.findViewById(R.id.yBkLandCoverContainer);
        // The lookup gives null when the cover is not in the current layout, and nothing is hidden
        // then.
        if (cover != null) {
            cover.setVisibility(View.GONE);
        }
    }
}
