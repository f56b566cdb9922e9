package com.vallalia.travelplan.travelplan.view;

/**
 * A plan list's pull header and footer: pulling down reloads, pulling up loads the next page; run
 * is the delayed step the list posts after a load.
 */
public interface PlanFooterView extends Runnable {
    void onHeaderRefresh();

    void onFooterRefresh();
}
