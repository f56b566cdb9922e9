package com.vallalia.travelplan.view;

/**
 * The pull-down refresh callbacks of SuperSwipeRefreshLayout, under the name most screens use.
 */
public interface PullRefreshListener2 extends OnPullRefreshListener {
}
