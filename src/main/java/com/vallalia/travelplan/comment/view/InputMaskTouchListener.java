package com.vallalia.travelplan.comment.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the mask over the page while the comment input is open closes the input the way the
 * back key does: focus and text cleared, and the input collapsed when it may drop.
 */
class InputMaskTouchListener implements View.OnTouchListener {

    private final TPCommentInputText inputText;

    InputMaskTouchListener(TPCommentInputText inputText) {
        this.inputText = inputText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            inputText.clearFocus();
            inputText.setText(null);
            if (inputText.isDropable()) {
                inputText.invisible();
            }
        }
        return true;
    }
}
