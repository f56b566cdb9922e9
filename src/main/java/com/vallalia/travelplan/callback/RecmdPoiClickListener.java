package com.vallalia.travelplan.callback;

import com.vallalia.travelplan.poi.model.APoi;

/**
 * Tap on a recommended place of a feature album.
 */
public interface RecmdPoiClickListener {
    void onRecmdPoiClick(APoi poi);
}
