/*
 * Opens the detail page of a place tapped in the feature header. It builds a PoiValue from the
 * place's id, title and city.
 */
package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.callback.RecmdPoiClickListener;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;

/**
 * A recommended place in the feature header: opens its detail page.
 */
final class HeaderClickListener implements RecmdPoiClickListener {
    private final PoiFeatureFragment fragment;

    HeaderClickListener(PoiFeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecmdPoiClick(APoi poi) {
        // A null place is ignored.
        if (poi == null) {
            return;
        }
        PoiValue value = new PoiValue(poi.getPoiId());
        // The title is resolved with the fragment's resources, so the fragment must still be
        // attached when the click arrives.
        value.title = poi.title(fragment.getResources());
        value.cityId = poi.cityId;
        PoiMainFragment.from(fragment.getActivity(), value);
    }
}
