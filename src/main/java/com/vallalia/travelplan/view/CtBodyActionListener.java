package com.vallalia.travelplan.view;

/**
 * Told by a SwipeContainer when its list is pulled to refresh or pushed to load the next page.
 */
public interface CtBodyActionListener {

    void onRefresh();

    void onLoadMore();
}
