package com.vallalia.travelplan.scenicarea.fragment;

/**
 * Told by NewMapPoiFragment when its "add place" button is tapped.
 */
public interface AddPoiListener {
    void onAddPoi();
}
