package com.vallalia.travelplan.view;

/**
 * The push-up load-more callbacks of SuperSwipeRefreshLayout, under the name some screens use.
 */
public interface OnPushLoadMoreListener extends SwipeLoadMoreListener {
}
