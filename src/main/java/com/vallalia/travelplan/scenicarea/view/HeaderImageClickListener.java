/*
 * Opens the picture list of the city shown on the city page when its header image is tapped.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.view.View;

import com.vallalia.travelplan.activity.MtMitoListActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityImageBean;

/**
 * Header image of the city page: opens the city's picture list.
 */
final class HeaderImageClickListener implements View.OnClickListener {
    private final SADestinationCityView view;
    private final SaCityImageBean image;
    private final Context context;

    HeaderImageClickListener(SADestinationCityView view, SaCityImageBean image, Context context) {
        this.view = view;
        this.image = image;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The city id and name come from the view at tap time, not from the image passed in. 6 and
        // "city_page" are passed to MtMitoListActivity.start as they stand.
        MtMitoListActivity.start(context, view.cityId, view.cityName, 6, "city_page");
    }
}
