package com.vallalia.travelplan.scenicarea.view;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;

/**
 * Actions of a POI card under the map: navigate there, or open its detail.
 */
public interface PoiMapClickListener {
    void navigateTo(SaMapPoi poi);

    void openPoiDetail(SaMapPoi poi);
}
