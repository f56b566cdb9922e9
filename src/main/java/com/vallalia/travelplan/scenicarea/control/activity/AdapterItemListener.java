package com.vallalia.travelplan.scenicarea.control.activity;

import com.vallalia.travelplan.adapter.FilterPoiAdapter;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

/**
 * A plan tapped in the list of a country (DestCountryActivity.openItem) or of a destination's
 * plans (DestBookListActivity.onItemSelected); the screen opens it.
 */
final class AdapterItemListener implements FilterPoiAdapter.ItemListener {
    private final DestCountryActivity countryActivity;
    private final DestBookListActivity bookListActivity;

    AdapterItemListener(DestCountryActivity activity) {
        this.countryActivity = activity;
        this.bookListActivity = null;
    }

    AdapterItemListener(DestBookListActivity activity) {
        this.countryActivity = null;
        this.bookListActivity = activity;
    }

    @Override
    public void onItemClick(PlanItemBean item, int position) {
        if (countryActivity != null) {
            countryActivity.openItem(item);
        } else if (bookListActivity != null) {
            bookListActivity.onItemSelected(item);
        }
    }
}
