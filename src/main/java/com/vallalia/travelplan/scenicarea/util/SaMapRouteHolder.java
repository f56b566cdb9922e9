/*
 * Keeps one shared instance whose setRoutePoi passes the route straight on; this class stores
 * nothing itself.
 */
package com.vallalia.travelplan.scenicarea.util;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapRoutePoi;

/**
 * The same hand-over under this package's name; delegates to scenicarea.map.SaMapRouteHolder.
 */
public class SaMapRouteHolder {

    private static final SaMapRouteHolder INSTANCE = new SaMapRouteHolder();

    public static SaMapRouteHolder getInstance() {
        return INSTANCE;
    }

    public void setRoutePoi(SaMapRoutePoi routePoi) {
        // Fully qualified because this class has the same simple name; an unqualified
        // SaMapRouteHolder here would call itself.
        com.vallalia.travelplan.scenicarea.map.SaMapRouteHolder.getInstance().setRoutePoi(routePoi);
    }
}
