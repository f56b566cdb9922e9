/*
 * Opens the detail page of a top-list place when its row is tapped. The POI id, the title resolved
 * through the row view's resources and the source tag "smartlist" go into a PoiValue, which
 * PoiMainFragment.from shows from the row's context.
 */
package com.vallalia.travelplan.toplist.view;

import android.view.View;

import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;

/**
 * A place of a top list: opens its detail page; text-only entries (no id) open nothing.
 */
final class PoiClickListener implements View.OnClickListener {
    private final TLNewAlbumDetailItemView itemView;
    private final APoi poi;

    PoiClickListener(TLNewAlbumDetailItemView itemView, APoi poi) {
        this.itemView = itemView;
        this.poi = poi;
    }

    @Override
    public void onClick(View v) {
        // An id of zero or below marks an entry with no page, so the tap is ignored.
        if (poi.getPoiId() <= 0) {
            return;
        }
        PoiValue value = new PoiValue(poi.getPoiId());
        value.title = poi.title(itemView.getResources());
        value.apiFrom = "smartlist";
        PoiMainFragment.from(itemView.getContext(), value);
    }
}
