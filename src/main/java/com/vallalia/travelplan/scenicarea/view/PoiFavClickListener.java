package com.vallalia.travelplan.scenicarea.view;

import android.view.View;

import com.vallalia.travelplan.scenicarea.control.activity.SaPoiBaseActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

/**
 * Favourite button of a place row: when the row sits in a place list screen, queues the place to
 * be added to, or removed from, the favourites.
 */
final class PoiFavClickListener implements View.OnClickListener {
    private final SAPoiItemView view;

    PoiFavClickListener(SAPoiItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.data instanceof SaMapSightPoi && view.getContext() instanceof SaPoiBaseActivity) {
            ((SaPoiBaseActivity) view.getContext()).enqueueFavorite((SaMapSightPoi) view.data);
        }
    }
}
