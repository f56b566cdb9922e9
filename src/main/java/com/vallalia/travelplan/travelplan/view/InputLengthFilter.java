package com.vallalia.travelplan.travelplan.view;

import android.view.View;

/**
 * Off Wi-Fi the resized image waits for a tap: a tap loads it.
 */
class InputLengthFilter implements View.OnClickListener {

    private final AutoLoadImageView view;

    InputLengthFilter(AutoLoadImageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setScaleType(view.scaleType);
        view.requestImage();
    }
}
