package com.vallalia.travelplan.travelplan.delegate.plan;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.control.activity.PlanActivity;
import com.vallalia.travelplan.travelplan.view.FilterBarView;

/**
 * The filter of the plan screens: binds the screen's filter bar, keeps the filter chosen (tag or
 * keyword, month, type, sort, destinations) and hands it to the screen's plan list.
 */
public class PlanSearchDelegate {

    public String from;

    private final PlanActivity activity;
    private FilterBarView filterBar;
    private String distIds = "";
    private String keyword;
    private String month;
    private String type;
    private String sort;

    public PlanSearchDelegate(PlanActivity activity) {
        this.activity = activity;
    }

    /** Takes the screen's filter bar when its layout has one. */
    public void init() {
        FilterBarView bar = (FilterBarView) activity.findViewById(R.id.filter_bar_dock);
        if (bar != null) {
            bindFilterBar(distIds, bar);
        }
    }

    /** The filter bar and the destinations every filter is limited to. */
    public void bindFilterBar(String distIds, FilterBarView filterBar) {
        this.distIds = distIds;
        this.filterBar = filterBar;
        activity.setFilterBar(filterBar);
    }

    public void applyFilter(String keyWord, String month, String scene, String latestUpdate) {
        this.keyword = keyWord;
        this.month = month;
        this.type = scene;
        this.sort = latestUpdate;
        activity.applyListFilter(keyWord, month, scene, latestUpdate);
    }

    /** A filter chosen on the bar: the list shows the plans it selects. */
    public void requestFilter(String tag, String sort, String type, String from, String distIds) {
        this.distIds = distIds;
        this.from = from;
        this.keyword = tag;
        this.type = type;
        this.sort = sort;
        // the screen's list takes the bar's filter in the bar's order: tag, sort, type, origin
        activity.applyListFilter(tag, sort, type, from);
    }

    /** Shows the chosen filter on the bar again. */
    public void refresh() {
        if (filterBar != null) {
            filterBar.setLabelText(keyword == null ? "" : keyword);
        }
    }

    public void resume() {
        refresh();
    }

    public void onFocus() {
        refresh();
    }
}
