/*
 * Puts the older DEST page's names onto the module plan list it extends. Overridden setters narrow
 * the return type so chains keep this subclass's methods. Renamed ones (setRefreshView, setFrom,
 * setFooterRefreshListener, stopRefreshing) call the parent's versions. Beyond the parent, it
 * holds a dock filter bar and its label text. loadPlans writes the query fields the parent keeps,
 * then calls the parent's load.
 */
package com.vallalia.travelplan.dest.control.presenter;

import android.widget.ListView;
import android.widget.RelativeLayout;

import com.vallalia.travelplan.fragment.DtMainFragment;
import com.vallalia.travelplan.travelplan.view.FilterBarView;
import com.vallalia.travelplan.travelplan.view.FooterRefreshListener;
import com.vallalia.travelplan.travelplan.view.PlanWheelView;
import com.vallalia.travelplan.travelplan.view.PullToRefreshViewWithoutHeaderImg;

/**
 * The plan list of the older DEST page: the same list as dest.control.module.BkListController,
 * set up through the names that page uses.
 */
public class BkListController extends com.vallalia.travelplan.dest.control.module.BkListController {
    private BkListCallback pageCallback;
    private FilterBarView dockFilterBar;
    private String labelText;

    public BkListController(DtMainFragment fragment) {
        // getActivity gives null while the fragment is not attached, so build this only from an
        // attached fragment.
        super(fragment.getActivity());
    }

    /**
     * Only stores the id; nothing loads until loadPlans or the parent's load runs.
     */
    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    @Override
    public BkListController setSearchRoot(RelativeLayout searchRoot) {
        super.setSearchRoot(searchRoot);
        return this;
    }

    public BkListController setRefreshView(PullToRefreshViewWithoutHeaderImg refreshView) {
        super.setRefreshContainer(refreshView);
        return this;
    }

    @Override
    public BkListController setListView(ListView listView) {
        super.setListView(listView);
        return this;
    }

    /**
     * Only stored; the bar gets its label through refreshFilterBar.
     */
    public BkListController setDockFilterBar(FilterBarView dockFilterBar) {
        this.dockFilterBar = dockFilterBar;
        return this;
    }

    @Override
    public BkListController setWheelView(PlanWheelView wheelView) {
        super.setWheelView(wheelView);
        return this;
    }

    public BkListController setFrom(String from) {
        super.setSearchFrom(from);
        return this;
    }

    @Override
    public BkListController setAbroad(boolean abroad) {
        super.setAbroad(abroad);
        return this;
    }

    @Override
    public BkListController initViews() {
        super.initViews();
        return this;
    }

    /**
     * Marks the list as started without requesting anything.
     */
    public BkListController initData() {
        started = true;
        return this;
    }

    public void setFooterRefreshListener(FooterRefreshListener listener) {
        setRefreshListener(listener);
    }

    /**
     * Kept here only; no method in this class calls it.
     */
    public void setCallback(BkListCallback callback) {
        this.pageCallback = callback;
    }

    /**
     * If the bar is not set yet, the text waits here until refreshFilterBar runs after
     * setDockFilterBar.
     */
    public void setLabelText(String labelText) {
        this.labelText = labelText;
        refreshFilterBar();
    }

    public void refreshFilterBar() {
        // Both must be present; a null label leaves the bar's current text.
        if (dockFilterBar != null && labelText != null) {
            dockFilterBar.setLabelText(labelText);
        }
    }

    /**
     * Loads the plans of the city: refresh starts from the first page.
     */
    public void loadPlans(boolean refresh, boolean showMasker, String cityName, String from, int cityId) {
        this.cityName = cityName;
        this.cityId = cityId;
        // Clears any POI filter left from an earlier query, so the list is for the whole city.
        this.poiId = 0;
        // A null or empty from keeps the previous search source.
        if (from != null && from.length() > 0) {
            this.searchFrom = from;
        }
        started = true;
        load(refresh);
    }

    public void clear() {
        // An adapter not yet created is skipped, but offset is still reset.
        if (adapter != null) {
            adapter.setList(new java.util.ArrayList<com.vallalia.travelplan.travelplan.model.BkOverview>());
            adapter.notifyDataSetChanged();
        }
        offset = 0;
    }

    public void stopRefreshing() {
        stopRefresh();
    }
}
