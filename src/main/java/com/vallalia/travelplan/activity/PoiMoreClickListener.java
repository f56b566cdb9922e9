/*
 * Opens the place page for the place id given at construction, marking the request's apiFrom as
 * "mito". An id of zero or less does nothing.
 */
package com.vallalia.travelplan.activity;

import android.view.View;

import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.PoiValue;

/**
 * "See more" under a photo: opens the place the photo shows.
 */
public class PoiMoreClickListener implements View.OnClickListener {
    private final MtDetailsGalleryActivity activity;
    private final int poiId;

    public PoiMoreClickListener(MtDetailsGalleryActivity activity, int poiId) {
        this.activity = activity;
        this.poiId = poiId;
    }

    @Override
    public void onClick(View v) {
        if (poiId > 0) {
            PoiValue poiValue = new PoiValue(poiId);
            poiValue.apiFrom = "mito";
            PoiMainFragment.from(activity, poiValue);
        }
    }
}
