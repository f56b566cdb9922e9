package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapRoutePoi;

/**
 * The POI shown on the around map, the places around it, and the report of a wrong position.
 */
public interface PoiMapPresenter {
    /**
     * Takes the POI handed over in MapRouteHolder.
     */
    void init();

    boolean hasPoi();

    SaMapRoutePoi getPoi();

    void loadAroundPoi(int poiId, int filterType);

    void correct(int poiId);
}
