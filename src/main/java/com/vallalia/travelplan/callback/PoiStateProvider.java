package com.vallalia.travelplan.callback;

/**
 * Serves the state row of a POI list (the row shown when nothing was found): it can create a
 * new POI named after the searched text.
 */
public interface PoiStateProvider {
    void createPoi(String title);
}
