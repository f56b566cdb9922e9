package com.vallalia.travelplan.view;

/**
 * The push-up load-more callbacks of SuperSwipeRefreshLayout, under another name some screens use.
 */
public interface PushLoadMoreListener extends SwipeLoadMoreListener {
}
