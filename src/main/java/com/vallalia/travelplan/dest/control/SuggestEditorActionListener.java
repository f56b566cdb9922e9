/*
 * Reuses SuggestOkClickListener.typed, so the keyboard key and the search button turn the trimmed
 * text into a SuggestBean the same way before it goes to onSuggestionSelected.
 */
package com.vallalia.travelplan.dest.control;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;

/**
 * The keyboard's search/done key: the typed text is the chosen city, as with the search button.
 */
final class SuggestEditorActionListener implements TextView.OnEditorActionListener {
    private final DtFlightSuggestActivity activity;

    SuggestEditorActionListener(DtFlightSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter is matched by key code, so a keyboard that sends a key event instead of a search
        // or done action also chooses.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            SuggestBean bean = SuggestOkClickListener.typed(activity);
            if (bean != null) {
                activity.onSuggestionSelected(bean);
            }
            // The key is consumed even when the box is empty and nothing is chosen. Other actions
            // return false and are left to the default handling.
            return true;
        }
        return false;
    }
}
