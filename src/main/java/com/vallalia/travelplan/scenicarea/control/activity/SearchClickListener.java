package com.vallalia.travelplan.scenicarea.control.activity;

import android.view.View;

import com.vallalia.travelplan.activity.DestSearchAdvanceActivity;

/**
 * Title bar search box: opens the search page with the current keyword.
 */
final class SearchClickListener implements View.OnClickListener {
    private final DestBookListActivity activity;

    SearchClickListener(DestBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new DestSearchAdvanceActivity.Builder().setKeywords(activity.keyword).setFrom("booklist").build(activity, 121);
    }
}
