package com.vallalia.travelplan.view;

/**
 * The pull-down refresh callbacks of SuperSwipeRefreshLayout, under another name some screens use.
 */
public interface PullRefreshListener extends SwipeRefreshListener {
}
