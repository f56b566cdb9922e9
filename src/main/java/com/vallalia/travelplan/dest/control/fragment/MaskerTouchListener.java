package com.vallalia.travelplan.dest.control.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the masker under the open POI menu closes the menu and is consumed.
 */
final class MaskerTouchListener implements View.OnTouchListener {
    private final DtPoiListMenuQFragment fragment;

    MaskerTouchListener(DtPoiListMenuQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.resetSelection();
        }
        return true;
    }
}
