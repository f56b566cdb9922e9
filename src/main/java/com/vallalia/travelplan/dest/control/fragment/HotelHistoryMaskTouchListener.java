package com.vallalia.travelplan.dest.control.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the masker above the open hotel history closes it and is consumed.
 */
final class HotelHistoryMaskTouchListener implements View.OnTouchListener {
    private final DtHotelLocalHistoryQFragment fragment;

    HotelHistoryMaskTouchListener(DtHotelLocalHistoryQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.collapseMenu();
        }
        return true;
    }
}
