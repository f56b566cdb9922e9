/*
 * Empties the field when a finger lifts over its right-hand compound drawable, which is the icon
 * the two other clear-button listeners set.
 */
package com.vallalia.travelplan.myinfo.view;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the delete button at the end of the field empties it.
 */
class ClearButtonTouchListener implements View.OnTouchListener {

    private final EditTextWithDelButton editText;

    ClearButtonTouchListener(EditTextWithDelButton editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable. It is null while the icon is
        // hidden, and touches then pass through.
        Drawable clear = editText.getCompoundDrawables()[2];
        // The hit area is the icon's width just inside the right padding. For example, a 400-pixel
        // field with padding 20 and a 40-wide icon reacts when x is above 340.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > editText.getWidth() - editText.getPaddingRight() - clear.getIntrinsicWidth()) {
            editText.setText("");
            return true;
        }
        // Other touches return false, so the field still handles them itself.
        return false;
    }
}
