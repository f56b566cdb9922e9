/*
 * Shows or hides the field's delete drawable when focus changes, through
 * ClearButtonTextWatcher.updateClearButton.
 */
package com.vallalia.travelplan.myinfo.view;

import android.content.Context;
import android.view.View;

/**
 * The delete button shows only while the field has focus and text.
 */
class ClearButtonFocusListener implements View.OnFocusChangeListener {

    private final EditTextWithDelButton editText;
    private final Context context;

    ClearButtonFocusListener(EditTextWithDelButton editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus always hides the icon. Gaining focus shows it only if text is already
        // there, for example a field that still holds "abc" when it is tapped again.
        ClearButtonTextWatcher.updateClearButton(editText, hasFocus && editText.getText().length() > 0);
    }
}
