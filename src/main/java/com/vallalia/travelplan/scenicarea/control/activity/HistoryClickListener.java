package com.vallalia.travelplan.scenicarea.control.activity;

import android.view.View;

import com.vallalia.travelplan.activity.DtRecentLookListActivity;

/**
 * History button of the title bar: opens the places and plans looked at lately.
 */
final class HistoryClickListener implements View.OnClickListener {
    private final DestBookListActivity activity;

    HistoryClickListener(DestBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DtRecentLookListActivity.start(activity);
    }
}
