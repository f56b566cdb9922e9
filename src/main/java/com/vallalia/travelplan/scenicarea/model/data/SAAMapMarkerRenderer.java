package com.vallalia.travelplan.scenicarea.model.data;

import android.content.Context;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightAreaPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.model.map.PoiMarkerUtil;

/**
 * The AMap markers of the double map tab, shown in place of the earlier ones; the markers are
 * PoiMarkerUtil's.
 */
public final class SAAMapMarkerRenderer {
    private SAAMapMarkerRenderer() {
    }

    public static void showMarkers(View view, AMap map, SaMapSightAreaPoi sightAreaPoi) {
        map.clear();
        PoiMarkerUtil.addOverviewMarkers(view, map, sightAreaPoi);
    }

    public static void showMarkers(View view, AMap map, SaMapSightPoi sightPoi) {
        map.clear();
        PoiMarkerUtil.addSightMarkers(view, map, sightPoi);
    }

    public static void showMyLocation(Context context, AMap map) {
        PoiMarkerUtil.showMyLocation(context, map);
    }
}
