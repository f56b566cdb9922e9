package com.vallalia.travelplan.presenter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.vallalia.travelplan.adapter.FilterPoiAdapter;
import com.vallalia.travelplan.network.api.result.BookFacetResult;
import com.vallalia.travelplan.network.api.result.BookSearchResult;
import com.vallalia.travelplan.view.DtFilterBar;
import com.vallalia.travelplan.view.StatusListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;

/**
 * The plan list of a destination screen: binds the pull-to-refresh layout, the list and its
 * adapter and filter bars, shows the pages and facets the SearchLoader brought, and asks the
 * screen to search again when the filter or a refresh asks for it. The destination screens name
 * the same steps differently; each form is here.
 */
public interface ListPresenter {

    /* binding */

    void setSearchLoader(SearchLoader loader);

    void setRefreshLayout(SuperSwipeRefreshLayout refreshLayout);

    void setRecyclerView(RecyclerView recyclerView);

    void setAdapter(FilterPoiAdapter adapter);

    void setFilterBar(DtFilterBar filterBar);

    void setDockFilterBar(DtFilterBar filterBar);

    void setActivity(Activity activity);

    void setCallback(CityDetailListener listener);

    void setListener(CityDetailListener listener);

    void setFilterListener(StatusListener listener);

    void setListScrollListener(RecyclerView.OnScrollListener listener);

    void setScrollListener(RecyclerView.OnScrollListener listener);

    /** Puts the adapter on the list; call after binding. */
    void init();

    /** A filter bar of its own, floating over (or anchored at the top of) the list. */
    DtFilterBar createAnchorFilterBar(boolean visible);

    DtFilterBar createFloatingFilterBar(boolean visible);

    DtFilterBar createFilterBar(boolean visible);

    /** The horizontal list of explore entries shown with the plans. */
    RecyclerView getExploreRecyclerView();

    /* labels and switches */

    void setLabel(String label);

    void setFilterTitle(String title);

    void setFilterBarTitle(String title);

    void expandFilter(String title, String label);

    void setPlaceholderHeight(int height);

    void enablePullEnter();

    void setSearchEnabled(boolean enabled);

    void setFilterEnabled(boolean enabled);

    void setCityChanged(boolean changed);

    void setShowHotRec(boolean show);

    void setShowLoading(boolean show);

    void showLoading(boolean show);

    void setRefresh(boolean refreshing);

    void onPullDistance(int distance);

    void onPullEnable(boolean enable);

    void onPushEnable(boolean enable);

    /* searching */

    /** Searches the destination of this name with the filter now chosen. */
    void search(String name, String scope);

    void refresh(boolean notify);

    void reload(boolean notify);

    /* results */

    void onSearchResult(boolean emptyResult, int count, BookSearchResult result, int queryId);

    void appendResult(boolean refresh, int queryId, BookSearchResult result, int offset);

    void handlePagedResult(boolean isFirstPage, int state, BookSearchResult result, int nextOffset);

    void applyPage(boolean showHotRec, int page, BookSearchResult result, int totalCount);

    void onFacetResult(BookFacetResult facet);

    void setFacetResult(BookFacetResult facet);

    void applyFacet(BookFacetResult facet);
}
