/*
 * Gives the batch suggest search field focus and then asks the input method to show the keyboard
 * for it.
 */
package com.vallalia.travelplan.comment.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Focuses the search field and brings up the keyboard.
 */
class ShowKeyboardRunnable implements Runnable {

    private final CtBatchSuggestFragment fragment;

    ShowKeyboardRunnable(CtBatchSuggestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The keyboard is shown for the focused view, so focus comes first.
        fragment.ctBatchSuggestSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) fragment.ctBatchSuggestSearch.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT means the system may decline to show the keyboard, for example when a
        // hardware keyboard is present.
        imm.showSoftInput(fragment.ctBatchSuggestSearch, InputMethodManager.SHOW_IMPLICIT);
    }
}
