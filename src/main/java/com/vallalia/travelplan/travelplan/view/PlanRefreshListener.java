package com.vallalia.travelplan.travelplan.view;

/**
 * A plan list's pull header and footer: pulling down reloads, pulling up loads the next page. The
 * screen is both listeners of its PullToRefreshView.
 */
public interface PlanRefreshListener extends FooterRefreshListener {
    void onHeaderRefresh();

    void onFooterRefresh();
}
