package com.vallalia.travelplan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The "all" tab of the hotel gallery: it becomes the highlighted tab and the gallery goes back
 * to its first photo.
 */
final class HotelGalleryAllClickListener implements View.OnClickListener {
    private final DtHotelGalleryActivity activity;
    private final TextView icon;
    private final TextView text;

    HotelGalleryAllClickListener(DtHotelGalleryActivity activity, TextView icon, TextView text) {
        this.activity = activity;
        this.icon = icon;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        HotelGalleryCategoryClickListener.highlight(activity, icon, text);
        activity.galleryView.scrollToPosition(0);
    }
}
