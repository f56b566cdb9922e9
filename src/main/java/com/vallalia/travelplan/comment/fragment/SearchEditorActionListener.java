/*
 * Runs a place search from the keyboard action of the search field when the trimmed text is not
 * empty.
 */
package com.vallalia.travelplan.comment.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's search action runs the search for the typed text.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final CtBatchSuggestFragment fragment;

    SearchEditorActionListener(CtBatchSuggestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String query = v.getText().toString().trim();
        // Soft keyboard actions have no event. A hardware Enter sends both a down and an up, so
        // only the down searches.
        if (query.length() > 0 && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
            fragment.requestSuggestPoi(query);
        }
        // The action always counts as handled, even for empty text, so the default action is
        // skipped.
        return true;
    }
}
