/*
 * The search button, and the shared search routine that the keyboard listener also calls.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * The search button: searches for what was typed (nothing when the box is empty).
 */
class SearchOkClickListener implements View.OnClickListener {

    private final DestSuggestActivity activity;

    SearchOkClickListener(DestSuggestActivity activity) {
        this.activity = activity;
    }

    /**
     * Static, so that SearchEditorActionListener can run the same steps with only the activity.
     */
    static void search(DestSuggestActivity activity) {
        String keyword = activity.searchInput.getText().toString().trim();
        // Blank input (after trimming) or a missing presenter ends the search before the keyboard
        // or progress bar change.
        if (TextUtils.isEmpty(keyword) || activity.presenter == null) {
            return;
        }
        activity.hideKeyboard();
        activity.progressBar.setVisibility(View.VISIBLE);
        // The "search" label tells the presenter where the query came from.
        activity.presenter.search(keyword, "search");
    }

    @Override
    public void onClick(View v) {
        search(activity);
    }
}
