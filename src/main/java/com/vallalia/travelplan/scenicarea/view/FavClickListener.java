package com.vallalia.travelplan.scenicarea.view;

import android.view.View;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

/**
 * Favourite button of a nearby place row: queues the place to be added to, or removed from, the
 * favourites by the hosting screen.
 */
final class FavClickListener implements View.OnClickListener {
    private final SaPeripheryItemView view;

    FavClickListener(SaPeripheryItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.poi instanceof SaMapSightPoi) {
            view.activity.enqueueFavorite((SaMapSightPoi) view.poi);
        }
    }
}
