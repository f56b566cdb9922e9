/*
 * Binds a destination screen's list parts (loader, refresh layout, RecyclerView, FilterPoiAdapter
 * and filter bars) in whatever order the screen sets them. Each filter bar it registers takes the
 * current adapter binding, label, status listener and enabled flag, and later label, listener or
 * enabled changes reach every registered bar. A search, refresh or city change first rescopes or
 * resets the loader, then hands the adapter's filter value to the CityDetailListener. The result
 * entry points all feed showPage, and facet results update the adapter's filter value.
 */
package com.vallalia.travelplan.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.vallalia.travelplan.adapter.FilterPoiAdapter;
import com.vallalia.travelplan.model.DtFilterBarValue;
import com.vallalia.travelplan.network.api.result.BookFacetResult;
import com.vallalia.travelplan.network.api.result.BookSearchResult;
import com.vallalia.travelplan.view.DtFilterBar;
import com.vallalia.travelplan.view.PullEnterListener;
import com.vallalia.travelplan.view.StatusListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The plan list of a destination screen. Pages of plans go into the adapter (the first page
 * replacing, later ones appending) and end the pull-to-refresh / load-more; load-more stays open
 * while a full page came. A refresh or a new search asks the screen (its CityDetailListener) to
 * search with the filter the adapter holds, under each screen's name for it.
 */
public class DefaultSearchController implements ListPresenter {

    private final ResultListener resultListener;
    private CityDetailListener cityListener;

    private SearchLoader loader;
    private SuperSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView exploreRecyclerView;
    private FilterPoiAdapter adapter;
    private DtFilterBar dockFilterBar;
    /**
     * Every bar given through setDockFilterBar, setFilterBar or the create methods is kept here
     * and never removed; a bar given twice is held twice.
     */
    private final List<DtFilterBar> filterBars = new ArrayList<DtFilterBar>();
    private Activity activity;
    private StatusListener filterListener;

    private BookFacetResult facet;
    private String label;
    private int placeholderHeight;
    private boolean searchEnabled = true;
    private boolean filterEnabled = true;
    private boolean cityChanged;
    private boolean showHotRec;
    private boolean showLoading = true;

    public DefaultSearchController(ResultListener resultListener, CityDetailListener cityListener) {
        this.resultListener = resultListener;
        this.cityListener = cityListener;
    }

    /* binding */

    @Override
    public void setSearchLoader(SearchLoader loader) {
        this.loader = loader;
    }

    @Override
    public void setRefreshLayout(SuperSwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // A layout manager the view already has is kept; otherwise a vertical LinearLayoutManager
        // is set.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        // The adapter and the view may come in either order; whichever arrives second attaches the
        // adapter.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void setAdapter(FilterPoiAdapter adapter) {
        this.adapter = adapter;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void setFilterBar(DtFilterBar filterBar) {
        setDockFilterBar(filterBar);
    }

    @Override
    public void setDockFilterBar(DtFilterBar filterBar) {
        this.dockFilterBar = filterBar;
        addFilterBar(filterBar);
    }

    private void addFilterBar(DtFilterBar filterBar) {
        // A null bar is ignored.
        if (filterBar == null) {
            return;
        }
        filterBars.add(filterBar);
        // its sub menus open and confirm on the adapter's filter value, as the list's own bar's do
        if (adapter != null) {
            adapter.bindFilterBar(filterBar);
        }
        // The label stays null until setLabel or one of the title setters runs, so early bars keep
        // their own text.
        if (label != null) {
            filterBar.setLabelText(label);
        }
        if (filterListener != null) {
            filterBar.setStatusListener(filterListener);
        }
        // Filtering starts enabled, so a new bar is enabled unless setFilterEnabled(false) came
        // first.
        filterBar.setEnabled(filterEnabled);
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * setCallback and setListener both replace the listener that every later search and pull event
     * goes to.
     */
    @Override
    public void setCallback(CityDetailListener listener) {
        this.cityListener = listener;
    }

    @Override
    public void setListener(CityDetailListener listener) {
        this.cityListener = listener;
    }

    @Override
    public void setFilterListener(StatusListener listener) {
        // The listener is also kept for bars registered after this call.
        this.filterListener = listener;
        for (DtFilterBar bar : filterBars) {
            bar.setStatusListener(listener);
        }
    }

    @Override
    public void setListScrollListener(RecyclerView.OnScrollListener listener) {
        // Called before setRecyclerView, the listener is dropped and not kept for later.
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(listener);
        }
    }

    @Override
    public void setScrollListener(RecyclerView.OnScrollListener listener) {
        setListScrollListener(listener);
    }

    @Override
    public void init() {
        // Reattaches the adapter when the view holds a different one.
        if (recyclerView != null && adapter != null && recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
        // the screen's search bar (hint, clicks, check-in icons)
        if (cityListener != null) {
            cityListener.initSearchBar();
        }
    }

    /**
     * The activity is preferred, then the RecyclerView's context, then the refresh layout's; at
     * least one must be set before a bar or the explore list is created.
     */
    private Context context() {
        if (activity != null) {
            return activity;
        }
        return recyclerView != null ? recyclerView.getContext() : refreshLayout.getContext();
    }

    @Override
    public DtFilterBar createAnchorFilterBar(boolean visible) {
        // Anchor and floating bars are built the same way and both join the registered bars.
        return createFilterBar(visible);
    }

    @Override
    public DtFilterBar createFloatingFilterBar(boolean visible) {
        return createFilterBar(visible);
    }

    @Override
    public DtFilterBar createFilterBar(boolean visible) {
        DtFilterBar bar = new DtFilterBar(context());
        bar.setVisibility(visible ? DtFilterBar.VISIBLE : DtFilterBar.GONE);
        addFilterBar(bar);
        return bar;
    }

    @Override
    public RecyclerView getExploreRecyclerView() {
        // Created on first use as a horizontal list; later calls return the same view.
        if (exploreRecyclerView == null) {
            exploreRecyclerView = new RecyclerView(context());
            exploreRecyclerView.setLayoutManager(new LinearLayoutManager(context(), LinearLayoutManager.HORIZONTAL, false));
        }
        return exploreRecyclerView;
    }

    /* labels and switches */

    @Override
    public void setLabel(String label) {
        this.label = label;
        // the list's own bar shows the filter value's label (and the other bars do at each list change)
        if (adapter != null) {
            // The adapter's filter value carries the label as its left text, and the list is
            // redrawn to show it.
            adapter.getFilterBarValue().leftLabelText = label;
            adapter.notifyDataSetChanged();
        }
        for (DtFilterBar bar : filterBars) {
            bar.setLabelText(label);
        }
    }

    @Override
    public void setFilterTitle(String title) {
        setLabel(title);
    }

    @Override
    public void setFilterBarTitle(String title) {
        setLabel(title);
    }

    /** Shows the filter named by the tapped entry (its title as the bar's label); which bar shows stays the dock rule's. */
    @Override
    public void expandFilter(String title, String label) {
        // Only the label is applied; the title argument is not used.
        setLabel(label);
    }

    @Override
    public void setPlaceholderHeight(int height) {
        this.placeholderHeight = height;
        if (recyclerView != null) {
            // The height becomes the list's top padding while the other sides are kept; 120 gives
            // a top padding of 120.
            recyclerView.setPadding(recyclerView.getPaddingLeft(), height, recyclerView.getPaddingRight(),
                    recyclerView.getPaddingBottom());
        }
    }

    @Override
    public void enablePullEnter() {
        // Connects only when the current listener also implements PullEnterListener; a listener
        // set later is not connected.
        if (refreshLayout != null && cityListener instanceof PullEnterListener) {
            refreshLayout.setOnPullEnterListener((PullEnterListener) cityListener);
        }
    }

    @Override
    public void setSearchEnabled(boolean enabled) {
        this.searchEnabled = enabled;
    }

    @Override
    public void setFilterEnabled(boolean enabled) {
        this.filterEnabled = enabled;
        for (DtFilterBar bar : filterBars) {
            bar.setEnabled(enabled);
        }
    }

    /** A new city (the screen has switched the keyword search off): its plans from the first page. */
    @Override
    public void setCityChanged(boolean changed) {
        this.cityChanged = changed;
        // True reloads from the first page with notify set; false only stores the flag.
        if (changed) {
            refresh(true);
        }
    }

    @Override
    public void setShowHotRec(boolean show) {
        this.showHotRec = show;
    }

    @Override
    public void setShowLoading(boolean show) {
        this.showLoading = show;
    }

    @Override
    public void showLoading(boolean show) {
        // Loading and content each set both the view and the state on the ResultListener.
        if (show) {
            resultListener.showLoading();
            resultListener.showLoadingState();
        } else {
            resultListener.showContent();
            resultListener.showContentState();
        }
    }

    @Override
    public void setRefresh(boolean refreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public void onPullDistance(int distance) {
    }

    /** Pulled far enough that a release acts (or back): the screen's pull-to-enter tips show (or go). */
    @Override
    public void onPullEnable(boolean enable) {
        // The flag goes straight to the screen, which shows or hides its pull-to-enter tips.
        if (cityListener != null) {
            cityListener.onPullEnterCityRequired(enable);
        }
    }

    @Override
    public void onPushEnable(boolean enable) {
    }

    /* searching */

    @Override
    public void search(String name, String scope) {
        if (loader != null) {
            // The scope argument is ignored; the loader is always scoped to "city".
            loader.setSearchScope(name, "city");
        }
        searchEnabled = true;
        // A search clears the city-changed flag and always notifies.
        cityChanged = false;
        submitFilter(true);
    }

    @Override
    public void refresh(boolean notify) {
        if (loader != null) {
            // Resetting the loader first makes the submitted search start again from the
            // beginning.
            loader.reset();
        }
        submitFilter(notify);
    }

    @Override
    public void reload(boolean notify) {
        refresh(notify);
    }

    /**
     * Asks the screen to search with the month, days and values the adapter's filter holds.
     */
    private void submitFilter(boolean notify) {
        // Without a listener nothing happens, and no loading state is shown either.
        if (cityListener == null) {
            return;
        }
        if (showLoading) {
            showLoading(true);
        }
        // Without an adapter, the month, days and label go as empty strings and the values as
        // null.
        DtFilterBarValue value = adapter == null ? null : adapter.getFilterBarValue();
        String month = value == null ? "" : value.selectedMonth;
        String days = value == null ? "" : value.selectedDays;
        List<BookFacetResult.PlanFacetValue> values = value == null ? null : value.selectedTagValues;
        String selected = value == null ? "" : value.selectedLabel;
        // The same five values go to all three callbacks in this order, so each screen answers the
        // ones it implements.
        cityListener.onFilterSearch(notify, month, days, values, selected);
        cityListener.onFilterChanged(notify, month, days, values, selected);
        cityListener.onFilterSubmitted(notify, month, days, values, selected);
    }

    /* results */

    private void showPage(boolean first, BookSearchResult result) {
        if (adapter != null) {
            adapter.setItems(result == null ? null : result.list, first);
            // a first page with no plans: the list says so under its filter bar
            adapter.setEmpty(first && (result == null || result.list == null || result.list.isEmpty()));
            adapter.notifyDataSetChanged();
        }
        if (refreshLayout != null) {
            // Both the refreshing and the load-more indicators end, whichever of them started the
            // page.
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoadMore(false);
            // Load-more stays open only for a page of at least PAGE_SIZE plans; a page one short
            // of it, or a null result, closes it.
            refreshLayout.setCanLoadMore(result != null && result.list != null
                    && result.list.size() >= DefaultSearchLoader.PAGE_SIZE);
        }
    }

    @Override
    public void onSearchResult(boolean emptyResult, int count, BookSearchResult result, int queryId) {
        // The page counts as first unless the layout is loading more; without a refresh layout it
        // is always first.
        showPage(refreshLayout == null || !refreshLayout.isLoadingMore(), result);
    }

    @Override
    public void appendResult(boolean refresh, int queryId, BookSearchResult result, int offset) {
        showPage(refresh, result);
    }

    @Override
    public void handlePagedResult(boolean isFirstPage, int state, BookSearchResult result, int nextOffset) {
        showPage(isFirstPage, result);
    }

    @Override
    public void applyPage(boolean showHotRec, int page, BookSearchResult result, int totalCount) {
        // Page 0 is the first page; the other arguments are not used.
        showPage(page == 0, result);
    }

    /** The filter values offered, those chosen marked; the filter bars show them from the adapter's value. */
    @Override
    public void onFacetResult(BookFacetResult facet) {
        // The facet is stored even when no adapter is set; once one is set, facet must not be
        // null.
        this.facet = facet;
        if (adapter != null) {
            DtFilterBarValue value = adapter.getFilterBarValue();
            // An offered value is marked when a chosen one has the same type and id; a null
            // offered entry is skipped.
            if (facet.facetList != null && value.selectedTagValues != null) {
                for (BookFacetResult.PlanFacetValue offered : facet.facetList) {
                    for (BookFacetResult.PlanFacetValue chosen : value.selectedTagValues) {
                        if (offered != null && offered.type == chosen.type && TextUtils.equals(offered.id, chosen.id)) {
                            // Marks are only ever set here, never cleared, so an offered value
                            // marked before stays marked.
                            offered.isSelected = true;
                        }
                    }
                }
            }
            // facetItems is replaced even when the facet list is null, and the sub items are built
            // again from it.
            value.facetItems = facet.facetList;
            value.generateSubFacetItems();
            adapter.notifyDataSetChanged();
        }
    }

    /** The filter values offered to the screen's own plan list: its plans are then searched with the filter as it stands. */
    @Override
    public void setFacetResult(BookFacetResult facet) {
        onFacetResult(facet);
        if (adapter != null) {
            // Unlike applyFacet, this also tells the adapter its filter changed.
            adapter.notifyFilterChanged();
        }
    }

    @Override
    public void applyFacet(BookFacetResult facet) {
        onFacetResult(facet);
    }
}
