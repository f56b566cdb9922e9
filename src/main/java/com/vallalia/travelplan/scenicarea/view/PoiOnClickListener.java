package com.vallalia.travelplan.scenicarea.view;

/**
 * Told by SaNearFirstLine when its map icon is tapped.
 */
public interface PoiOnClickListener {
    void onMapClick();
}
