/*
 * Starts the destination search from the keyboard's search or done action, or from the enter key.
 * It uses the same routine as the search button.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key searches for what was typed.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final DestSuggestActivity activity;

    SearchEditorActionListener(DestSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME actions come with a null event, while a hardware enter key comes with one. Either
        // case is accepted here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // The enter key sends both a down and an up event. Searching only on down means one
            // press searches once.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                SearchOkClickListener.search(activity);
            }
            // Matching events are consumed even when no search runs, so the up event gets no
            // default handling.
            return true;
        }
        return false;
    }
}
