package com.vallalia.travelplan.dest.control.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the masker under the open hotel menu closes the menu and is consumed.
 */
final class MaskTouchListener implements View.OnTouchListener {
    private final DtHotelListMenuQFragment fragment;

    MaskTouchListener(DtHotelListMenuQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.hideMenu();
        }
        return true;
    }
}
