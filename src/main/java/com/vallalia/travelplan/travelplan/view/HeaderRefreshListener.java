package com.vallalia.travelplan.travelplan.view;

/**
 * Told by a PullToRefreshView when the list is pulled down (header) or, for listeners that load
 * more, pulled up (footer). Listeners that only refresh keep the empty footer answer.
 */
public interface HeaderRefreshListener {
    void onHeaderRefresh();

    default void onFooterRefresh() {
    }
}
