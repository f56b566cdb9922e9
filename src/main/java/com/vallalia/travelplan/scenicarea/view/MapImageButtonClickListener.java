/*
 * Shows the places of the route day held by an SaPathItemView as a route on the map. Every place
 * of the day's album bean goes into one SaMapSightPoi titled with the day. That entry is handed to
 * the MapRouteHolder singleton, and then SaAMapPathActivity starts.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.view.View;

import com.vallalia.travelplan.scenicarea.control.activity.SaAMapPathActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Map button of a route day: shows the day's places as a route on the map.
 */
final class MapImageButtonClickListener implements View.OnClickListener {
    private final SaPathItemView view;

    MapImageButtonClickListener(SaPathItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // A missing album or place list ends the tap without opening any screen.
        if (view.albumBean == null || view.albumBean.getList() == null) {
            return;
        }
        SaMapSightPoi day = new SaMapSightPoi();
        day.create();
        for (SaMapSightPoi poi : view.albumBean.getList()) {
            day.add(poi);
        }
        day.title = view.albumBean.getTitle();
        // The holder takes a list of days, and here it always gets exactly this one day.
        List<SaMapSightPoi> days = new ArrayList<SaMapSightPoi>();
        days.add(day);
        // The route reaches the map screen through the holder, not through the start call, so it
        // is stored before the activity starts.
        MapRouteHolder.getInstance().setPathPois(days);
        SaAMapPathActivity.start(view.getContext(), 1, 1);
    }
}
