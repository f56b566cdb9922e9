package com.vallalia.travelplan.trip.view;

/**
 * Told which spot of the image route was tapped.
 */
public interface RouteSpotClickListener {

    void onSpotClick(int position);
}
