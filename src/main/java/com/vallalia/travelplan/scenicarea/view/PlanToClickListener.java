package com.vallalia.travelplan.scenicarea.view;

import android.view.View;

import com.vallalia.travelplan.scenicarea.control.activity.DestBookListActivity;

/**
 * "N people plan to go" line of the city page: opens the plans for the city, titled with that line.
 */
final class PlanToClickListener implements View.OnClickListener {
    private final SADestinationCityView view;
    private final String planTo;

    PlanToClickListener(SADestinationCityView view, String planTo) {
        this.view = view;
        this.planTo = planTo;
    }

    @Override
    public void onClick(View v) {
        DestBookListActivity.startByDist(view.activity, planTo, view.cityName, view.cityId, view.isAbroad(), "city_planto", "city_planto");
    }
}
