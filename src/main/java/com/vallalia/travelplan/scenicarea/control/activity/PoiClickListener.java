package com.vallalia.travelplan.scenicarea.control.activity;

import com.vallalia.travelplan.adapter.FilterPoiAdapter;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

/**
 * A place (or explore entry, or album) tapped in a country's list: DestCountryActivity.openItem
 * opens it.
 */
final class PoiClickListener implements FilterPoiAdapter.ItemListener {
    private final DestCountryActivity activity;

    PoiClickListener(DestCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(PlanItemBean item, int position) {
        activity.openItem(item);
    }
}
