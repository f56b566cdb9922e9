package com.vallalia.travelplan.listener;

/**
 * The around panel of the POI page: which kind of place around it was picked (2 hotels, 4 sights,
 * 5 food, 21 transport...).
 */
public interface PoiSortingClickListener {
    void onPoiSortingClick(int poiType);
}
