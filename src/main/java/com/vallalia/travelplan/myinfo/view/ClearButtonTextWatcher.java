/*
 * Checks the delete drawable again after each edit. Its static updateClearButton is also used by
 * ClearButtonFocusListener, so both listeners set the right-hand drawable the same way.
 */
package com.vallalia.travelplan.myinfo.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.vallalia.travelplan.R;

/**
 * Shows the delete button at the end of the field while the focused field holds text.
 */
class ClearButtonTextWatcher implements TextWatcher {

    private final EditTextWithDelButton editText;
    private final Context context;

    ClearButtonTextWatcher(EditTextWithDelButton editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    static void updateClearButton(EditTextWithDelButton editText, boolean show) {
        // Replaces all four compound drawables: left, top and bottom are set to 0 (none), and the
        // right one becomes the delete icon or 0.
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, show ? R.drawable.common_delete_search : 0, 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Focus is checked as well, so text that arrives while the field has no focus leaves the
        // icon hidden.
        updateClearButton(editText, editText.hasFocus() && s.length() > 0);
    }
}
