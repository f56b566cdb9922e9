/*
 * Reuses SearchTextWatcher.search, so the action key cancels any running search and starts one for
 * the trimmed text.
 */
package com.vallalia.travelplan.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The keyboard's search key searches and puts the keyboard away.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final NtPoiIssueActivity activity;

    SearchEditorActionListener(NtPoiIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A null event comes from the keyboard's action button itself; a hardware enter key sends
        // both down and up events, and searching only on down runs the search once.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            SearchTextWatcher.search(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Returning true marks the action as handled in every case, so the editor's default action
        // does not also run.
        return true;
    }
}
