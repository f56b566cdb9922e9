package com.vallalia.travelplan.travelplan.adapter;

import com.vallalia.travelplan.poi.model.APoi;

/**
 * Told by BkDesireAdapter when a desired POI row is long-pressed.
 */
public interface PoiLongClickListener {

    void onPoiLongClick(APoi poi);
}
