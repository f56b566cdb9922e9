package com.vallalia.travelplan.view;

/**
 * Callbacks of a push-up load-more in SuperSwipeRefreshLayout: loading starts, the footer has been
 * pushed by distance pixels, and whether a release now would load more.
 */
public interface SwipeLoadMoreListener {

    void onLoadMore();

    void onPushDistance(int distance);

    void onPushEnable(boolean enable);
}
