package com.vallalia.travelplan.view;

/**
 * Callbacks of a pull-down refresh in SuperSwipeRefreshLayout: the refresh starts, the header has
 * been pulled by distance pixels, and whether a release now would refresh.
 */
public interface SwipeRefreshListener {

    void onRefresh();

    void onPullDistance(int distance);

    void onPullEnable(boolean enable);
}
