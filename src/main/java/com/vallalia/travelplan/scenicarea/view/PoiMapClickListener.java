package com.vallalia.travelplan.scenicarea.view;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;

/**
 * Actions of a POI card under the map: navigate there, or open its detail. The card view
 * (PoiMapItemView) reports its buttons as onPoiDetailsClick / onPoiNavigationClick, which lead to
 * the same two actions.
 */
public interface PoiMapClickListener {
    void navigateTo(SaMapPoi poi);

    void openPoiDetail(SaMapPoi poi);

    default void onPoiDetailsClick(SaMapPoi poi) {
        openPoiDetail(poi);
    }

    default void onPoiNavigationClick(SaMapPoi poi) {
        navigateTo(poi);
    }
}
