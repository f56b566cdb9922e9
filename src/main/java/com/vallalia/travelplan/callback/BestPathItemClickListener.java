package com.vallalia.travelplan.callback;

import android.view.View;

/**
 * Taps in a route album: a place of a route, a food or sight picture, a hotel picture, and a
 * route's header (show the route on the map; pos is its first place).
 */
public interface BestPathItemClickListener {
    void sOnBestPoiClick(View v, int pos);

    void sOnBestFoodPoiClick(View v, int pos);

    void sOnBestHotelPoiClick(View v, int pos);

    void sOnBestRouteClick(View v, int pos);
}
