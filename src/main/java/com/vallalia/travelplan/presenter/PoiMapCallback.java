package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;

/**
 * What the POI map presenter tells its screen.
 */
public interface PoiMapCallback {
    void showMessage(String text);

    void onAroundPoiLoaded(SaMapPoi saMapPoi);
}
