package com.vallalia.travelplan.travelplan.view;

import android.view.View;

/**
 * Off Wi-Fi the view shows a tap-to-load picture: a tap loads the image.
 */
class PlaceholderClickListener implements View.OnClickListener {

    private final AutoLoadImageView view;

    PlaceholderClickListener(AutoLoadImageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setScaleType(view.scaleType);
        view.requestImage();
    }
}
