package com.vallalia.travelplan.view;

/**
 * The push-up load-more callbacks of SuperSwipeRefreshLayout, under the name most screens use.
 */
public interface PushLoadMoreListener2 extends OnPushLoadMoreListener {
}
