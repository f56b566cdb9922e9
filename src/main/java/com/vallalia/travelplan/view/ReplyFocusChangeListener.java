package com.vallalia.travelplan.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * While the reply editor has focus the outside view covers the page (a tap on it drops the focus)
 * and the keyboard is up; losing focus hides both.
 */
class ReplyFocusChangeListener implements View.OnFocusChangeListener {

    private final CtSingleReplyContainer container;

    ReplyFocusChangeListener(CtSingleReplyContainer container) {
        this.container = container;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        container.outsideView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
