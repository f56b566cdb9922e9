package com.vallalia.travelplan.scenicarea.view;

import android.view.View;

/**
 * Map icon of SaNearFirstLine: passes the tap on to the line's PoiOnClickListener, if one is set.
 */
final class MapImageClickListener implements View.OnClickListener {
    private final SaNearFirstLine line;

    MapImageClickListener(SaNearFirstLine line) {
        this.line = line;
    }

    @Override
    public void onClick(View v) {
        if (line.poiOnClickListener != null) {
            line.poiOnClickListener.onMapClick();
        }
    }
}
