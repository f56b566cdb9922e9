package com.vallalia.travelplan.listener;

import android.view.View;

import com.vallalia.travelplan.holder.PoiSubCommentHolder;
import com.vallalia.travelplan.model.PoiSubPoi;

/**
 * Review filters of the POI detail page: a sub-POI ring, a top-review place, a hotel review filter.
 */
public interface PoiCommentListener {
    void poiOnPoiSubCommentClick(PoiSubCommentHolder holder, PoiSubPoi[] poiSubs);

    void poiOnPoiTopCommentClick(View selectedView, PoiSubPoi selectedPoi);

    void poiOnHotelCommentFilterClick(int poiHotelCommentFilter);
}
