package com.vallalia.travelplan.toplist.control.activity;

import android.view.View;

import com.vallalia.travelplan.activity.DtRecentLookListActivity;

/**
 * History button of the title bar: opens the places and plans looked at lately.
 */
final class HistoryClickListener implements View.OnClickListener {
    private final TLAlbumListActivity activity;

    HistoryClickListener(TLAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DtRecentLookListActivity.start(activity);
    }
}
