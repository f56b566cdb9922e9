package com.vallalia.travelplan.scenicarea.map;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapRoutePoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;

/**
 * Hands a plan's route to the POI map screen, which takes it from MapRouteHolder.
 */
public class SaMapRouteHolder {

    private static final SaMapRouteHolder INSTANCE = new SaMapRouteHolder();

    public static SaMapRouteHolder getInstance() {
        return INSTANCE;
    }

    public void setRoutePoi(SaMapRoutePoi routePoi) {
        MapRouteHolder.getInstance().setPoi(routePoi);
    }
}
