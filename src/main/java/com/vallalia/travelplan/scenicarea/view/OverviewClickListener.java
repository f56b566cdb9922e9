package com.vallalia.travelplan.scenicarea.view;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightAreaPoi;

/**
 * Tap on a sight-area bubble (CustomOverviewPopView) of the city map.
 */
public interface OverviewClickListener {
    void overviewOnClick(SaMapSightAreaPoi sightAreaPoi);
}
