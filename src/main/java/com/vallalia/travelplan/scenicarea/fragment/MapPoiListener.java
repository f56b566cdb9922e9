package com.vallalia.travelplan.scenicarea.fragment;

/**
 * A POI list showing its POIs on NewMapPoiFragment: the map's "add place" button creates a new
 * POI through the list's createPoi.
 */
public interface MapPoiListener extends AddPoiListener {

    void createPoi(String title);

    @Override
    default void onAddPoi() {
        createPoi(null);
    }
}
