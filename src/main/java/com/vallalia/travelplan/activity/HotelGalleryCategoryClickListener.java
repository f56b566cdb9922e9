/*
 * Tap handler for one hotel gallery category tab. The static highlight turns every label in every
 * tab black and the tapped tab's icon and text blue; the "all" tab's listener uses it too. The
 * click then finds the tab's photo in the adapter's category list and scrolls that category's
 * start position to the top.
 */
package com.vallalia.travelplan.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.adapter.DtHotelGalleryAdapter;
import com.vallalia.travelplan.model.DtHotelImage;

/**
 * A category tab of the hotel gallery: it becomes the highlighted tab and the gallery scrolls to
 * that category.
 */
final class HotelGalleryCategoryClickListener implements View.OnClickListener {
    private final DtHotelGalleryActivity activity;
    /**
     * This is an index into the activity's image list, pointing at the photo that stands for this
     * tab's category.
     */
    private final int imageIndex;
    private final TextView icon;
    private final TextView text;

    HotelGalleryCategoryClickListener(DtHotelGalleryActivity activity, int imageIndex, TextView icon, TextView text) {
        this.activity = activity;
        this.imageIndex = imageIndex;
        this.icon = icon;
        this.text = text;
    }

    /** Every tab back to black, the given one blue. */
    static void highlight(DtHotelGalleryActivity activity, TextView icon, TextView text) {
        ViewGroup container = activity.categoryContainer;
        for (int i = 0; i < container.getChildCount(); i++) {
            // Each child of the container must be a ViewGroup whose children are all TextViews, or
            // the casts throw.
            ViewGroup tab = (ViewGroup) container.getChildAt(i);
            for (int j = 0; j < tab.getChildCount(); j++) {
                ((TextView) tab.getChildAt(j)).setTextColor(activity.blackColor);
            }
        }
        icon.setTextColor(activity.blueColor);
        text.setTextColor(activity.blueColor);
    }

    @Override
    public void onClick(View v) {
        highlight(activity, icon, text);
        DtHotelGalleryAdapter adapter = (DtHotelGalleryAdapter) activity.galleryView.getAdapter();
        DtHotelImage image = activity.images.get(imageIndex);
        // indexOf matches by equals. A photo missing from the category list gives -1, and then no
        // scroll happens.
        int category = adapter.getCategoryList().indexOf(image);
        if (category >= 0) {
            ((LinearLayoutManager) activity.galleryView.getLayoutManager())
                    .scrollToPositionWithOffset(adapter.getCategoryPosition(category), 0);
        }
    }
}
