/*
 * Opens the detail page of a place tapped in a route day's list. The tapped position indexes the
 * place list of the SaPathItemView's album bean, and that place's id and name go to
 * PoiMainFragment as a PoiValue.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.view.View;
import android.widget.AdapterView;

import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

/**
 * A place of a route day: opens its detail page.
 */
final class PathPoiClickListener implements AdapterView.OnItemClickListener {
    private final SaPathItemView view;

    PathPoiClickListener(SaPathItemView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // A missing album or list, or a position at or past the list's end, ends the tap without a
        // page, so get() below gets no index too large.
        if (view.albumBean == null || view.albumBean.getList() == null || position >= view.albumBean.getList().size()) {
            return;
        }
        SaMapSightPoi poi = view.albumBean.getList().get(position);
        // A null entry in the list opens nothing.
        if (poi != null) {
            PoiValue value = new PoiValue(poi.getPoiId());
            value.poiFrom = 4;
            value.title = poi.getName();
            PoiMainFragment.from(view.getContext(), value);
        }
    }
}
