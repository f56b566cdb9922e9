/*
 * Opens the gallery screen on an element's full image list, starting at the tapped image. The host
 * view and the list are fixed when the callback is built.
 */
package com.vallalia.travelplan.dest.view;

import android.view.View;

import com.vallalia.travelplan.adapter.ElementImageAdapter;
import com.vallalia.travelplan.common.activity.GalleryImageActivity;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.List;

/**
 * A tapped element image opens the gallery of the element's images at that image.
 */
class ElementImagesCallback implements ElementImageAdapter.OnItemClickListener {

    private final DtPlanElementItemView view;
    private final List<PoiImage> images;

    ElementImagesCallback(DtPlanElementItemView view, List<PoiImage> images) {
        this.view = view;
        this.images = images;
    }

    @Override
    public void onItemClick(View v, int position) {
        // The adapter position is used as the gallery's starting index, so it must index this same
        // images list.
        GalleryImageActivity.make(view.getContext(), position, images, null, 0);
    }
}
