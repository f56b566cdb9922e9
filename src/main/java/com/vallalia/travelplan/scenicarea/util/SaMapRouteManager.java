package com.vallalia.travelplan.scenicarea.util;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapRoutePoi;

/**
 * Hands a route to the POI map screen under the name the POI property panels use; the route goes
 * to MapRouteHolder, where SAAMapPoiActivity reads it.
 */
public final class SaMapRouteManager {
    private static final SaMapRouteManager INSTANCE = new SaMapRouteManager();

    private SaMapRouteManager() {
    }

    public static SaMapRouteManager getInstance() {
        return INSTANCE;
    }

    public void setRoutePoi(SaMapRoutePoi routePoi) {
        MapRouteHolder.getInstance().setPoi(routePoi);
    }

    public void setRoute(SaMapRoutePoi route) {
        MapRouteHolder.getInstance().setPoi(route);
    }
}
