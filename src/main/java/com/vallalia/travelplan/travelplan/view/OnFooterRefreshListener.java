package com.vallalia.travelplan.travelplan.view;

/**
 * A screen that loads the next page on pull-up (and refreshes on pull-down).
 */
public interface OnFooterRefreshListener extends HeaderRefreshListener {
    void onFooterRefresh();
}
