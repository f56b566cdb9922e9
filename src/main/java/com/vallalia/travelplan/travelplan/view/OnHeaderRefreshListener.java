package com.vallalia.travelplan.travelplan.view;

/**
 * A screen that both refreshes on pull-down and loads the next page on pull-up.
 */
public interface OnHeaderRefreshListener extends HeaderRefreshListener {
    void onFooterRefresh();
}
