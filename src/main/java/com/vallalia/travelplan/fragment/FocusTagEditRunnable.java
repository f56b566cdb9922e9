/*
 * Runs as a posted task. It gives the dialog's tag input focus first, then asks the input method
 * manager to show the keyboard for that view.
 */
package com.vallalia.travelplan.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Focuses the tag input of the dialog and brings up the keyboard.
 */
class FocusTagEditRunnable implements Runnable {

    private final MiTagDialogFragment fragment;

    FocusTagEditRunnable(MiTagDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.tagEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) fragment.tagEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is an implicit request, which the system may decline; the view must
        // already hold focus.
        imm.showSoftInput(fragment.tagEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
