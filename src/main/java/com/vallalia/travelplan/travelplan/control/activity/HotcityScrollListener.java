/*
 * Keeps the activity's mainTitle in step with the city list by showing the hot city name of the
 * first visible row on every scroll callback.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.widget.AbsListView;

/**
 * The title shows the name of the first visible row while the city list scrolls.
 */
class HotcityScrollListener implements AbsListView.OnScrollListener {

    private final HotcityActivity activity;

    HotcityScrollListener(HotcityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // These checks skip the update while the adapter is missing, has no row at
        // firstVisibleItem, or holds null there.
        if (activity.adapter != null && activity.adapter.getCount() > firstVisibleItem
                && activity.adapter.getItem(firstVisibleItem) != null) {
            activity.mainTitle.setText(activity.adapter.getItem(firstVisibleItem).getHotCityName());
        }
    }
}
