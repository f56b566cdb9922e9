package com.vallalia.travelplan.toplist.control.activity;

import android.view.View;

import com.vallalia.travelplan.activity.DestSearchAdvanceActivity;

/**
 * Search box in the title bar: opens the search page with the current keyword.
 */
final class SearchClickListener implements View.OnClickListener {
    private final TLAlbumListActivity activity;

    SearchClickListener(TLAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new DestSearchAdvanceActivity.Builder().setKeywords(activity.keyword).setFrom("toplist").build(activity, 1);
    }
}
