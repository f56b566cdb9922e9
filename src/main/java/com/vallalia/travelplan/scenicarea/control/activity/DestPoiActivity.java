/*
 * Shows a searchable, filterable list of points of interest for a keyword, optionally topped by a
 * recommendation header built from a search result passed in at launch. onCreate restores keyword,
 * data and from (saved state first, otherwise intent extras), then wires a DefaultSearchController
 * to a DefaultSearchLoader, the refresh layout, the recycler view, a FilterPoiAdapter and the
 * docked filter bar, and ends by calling onRefresh for the first load. Results come back through
 * the listener callbacks here: pages and facets go to the controller, while horizontal and explore
 * items are written into the adapter's data. Load-more and filter submissions both go through
 * requestSearch, which always sends the current keyword and source string.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.facebook.common.internal.Preconditions;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.DcWebActivity;
import com.vallalia.travelplan.activity.SmartPlanIntentBuilder;
import com.vallalia.travelplan.adapter.AdapterCallback;
import com.vallalia.travelplan.adapter.ExploreAdapter;
import com.vallalia.travelplan.adapter.FilterPoiAdapter;
import com.vallalia.travelplan.listener.ListEventListener;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.presenter.DefaultSearchController;
import com.vallalia.travelplan.presenter.DefaultSearchLoader;
import com.vallalia.travelplan.presenter.ListPresenter;
import com.vallalia.travelplan.presenter.ResultListener;
import com.vallalia.travelplan.presenter.CityDetailListener;
import com.vallalia.travelplan.presenter.SearchLoader;
import com.vallalia.travelplan.fragment.DtMainFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.DcSearchResult;
import com.vallalia.travelplan.model.DtFilterBarValue;
import com.vallalia.travelplan.network.api.result.BookFacetResult;
import com.vallalia.travelplan.network.api.result.BookFacetResult.PlanFacetValue;
import com.vallalia.travelplan.network.api.result.BookSearchResult;
import com.vallalia.travelplan.network.api.result.CityAlbumListResult;
import com.vallalia.travelplan.travelplan.model.bean.DestSearchResult;
import com.vallalia.travelplan.travelplan.view.DestPoiView;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.DtFilterBar;
import com.vallalia.travelplan.view.SwipeRefreshListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DestPoiActivity extends DtBaseActivity implements AdapterCallback, ListEventListener, ItemClickListener, ResultListener, CityDetailListener, SwipeRefreshListener, SwipeLoadMoreListener {
    protected
    @ViewInject(id = R.id.refreshLayout)
    SuperSwipeRefreshLayout refreshLayout;
    protected
    @ViewInject(id = R.id.recyclerView)
    RecyclerView recyclerView;
    protected
    @ViewInject(id = R.id.loadingMasker)
    StateMasker loadingMasker;
    protected
    @ViewInject(id = R.id.dockFilterBar)
    DtFilterBar filterBar;
    protected DestPoiView poiView;
    protected FilterPoiAdapter poiAdapter;

    /**
     * Header data for the recommendation view; saved in onSaveInstanceState, and the header is
     * built only when this is non-null and keyword is non-empty.
     */
    DestSearchResult searchResult;

    protected SearchLoader searchLoader;
    protected ListPresenter searchController;
    /**
     * Sent with every facet and search request and used as the title; when empty, the title falls
     * back to the string resource and no header is built.
     */
    String keyword = "";
    /**
     * Source string passed to both loadFacets and search; it stays "search" unless the launch or
     * saved state supplies another value.
     */
    String from = "search";
    /**
     * Passed to loadFacets; no code in this class assigns it, so it stays false.
     */
    boolean useFilter = false;

    /**
     * Launches for a result using the same three extra keys that onCreate reads back; data must be
     * Serializable, because onCreate restores it with getSerializable and a cast.
     */
    public static void start(Activity activity, String keyword, DestSearchResult data, String from, int requestCode) {
        Intent intent = new Intent(activity, DestPoiActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("data", data);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the loader created in onCreate once the activity is gone.
        if (searchLoader != null) {
            searchLoader.release();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent, so values written by onSaveInstanceState
        // survive recreation; each key is read only if present, so missing keys leave the field
        // defaults in place.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("keyword")) {
                keyword = savedInstanceState.getString("keyword");
            }
            if (savedInstanceState.containsKey("data")) {
                searchResult = (DestSearchResult) savedInstanceState.getSerializable("data");
            }
            if (savedInstanceState.containsKey("from")) {
                from = savedInstanceState.getString("from");
            }
        } else {
            // getExtras can return null when the activity is started without extras; in that case
            // every field keeps its default.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("keyword")) {
                keyword = getIntent().getExtras().getString("keyword");
            }
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("data")) {
                searchResult = (DestSearchResult) getIntent().getExtras().getSerializable("data");
            }
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("from")) {
                from = getIntent().getExtras().getString("from");
            }
        }
        // The wiring below dereferences refreshLayout, recyclerView and filterBar, so they must be
        // non-null from this point on.
        setContentView(R.layout.dt_plan_search_common);
        searchController = new DefaultSearchController(this, this);
        searchLoader = new DefaultSearchLoader(this);
        searchController.setSearchLoader(searchLoader);
        // Pull-to-refresh calls onRefresh and push-to-load calls onLoadMore on this activity.
        refreshLayout.setOnPullRefreshListener(this);
        refreshLayout.setOnPushLoadMoreListener(this);
        searchController.setRefreshLayout(refreshLayout);
        searchController.setRecyclerView(recyclerView);
        poiAdapter = new FilterPoiAdapter(this);
        poiAdapter.setAdapterCallback((AdapterCallback) this);
        poiAdapter.setFilterItemListener(new FilterItemListener(this));
        poiAdapter.setSortItemListener(new SortItemListener(this));
        searchController.setAdapter(poiAdapter);
        searchController.setFilterBar(filterBar);
        searchController.setCallback(this);
        searchController.setFilterBarTitle(TravelApplication.getAppString(R.string.dest_filterbar_left_title));
        // the list's own filter bar shows the same label; the docked one shows once it has scrolled away
        poiAdapter.getFilterBarValue().leftLabelText = TravelApplication.getAppString(R.string.dest_filterbar_left_title);
        poiAdapter.setOnDockChangedListener(docked -> filterBar.setVisibility(docked ? View.VISIBLE : View.GONE));
        searchController.setFilterEnabled(false);
        poiView = new DestPoiView(DestPoiActivity.this);
        // Both a result and a keyword are needed for the header; tagging it with the
        // "search_recommend" source marks where the recommendation request comes from.
        if (searchResult != null && !TextUtils.isEmpty(keyword)) {
            poiView.setApiFrom("search_recommend");
            poiView.setData(searchResult, keyword, this);
            poiAdapter.setHeaderView(poiView);
            poiAdapter.notifyDataSetChanged();
        }
        updateTitleBar();
        // Starts the first load through the same path as a pull-to-refresh.
        onRefresh();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys match the ones the saved-state branch of onCreate checks.
        outState.putString("keyword", keyword);
        outState.putSerializable("data", searchResult);
        outState.putString("from", from);
    }

    @Override
    public void onBackPressed() {
        // Resets the static DtMainFragment.refreshOnResult flag, which is shared process-wide,
        // before the normal back handling finishes this screen.
        DtMainFragment.refreshOnResult = false;
        super.onBackPressed();
    }

    @Override
    public final void showContent() {
        // Puts the masker in state 1, the state used here for visible content, and stops both the
        // refresh and load-more indicators.
        loadingMasker.setViewShown(1);
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoadMore(false);
    }

    @Override
    public final void showLoading() {
        loadingMasker.setViewShown(5);
    }

    @Override
    public final void onSearchStateChanged(boolean resultOrFilter) {
    }

    @Override
    public final void onSearchFinished(boolean refresh) {
    }

    @Override
    public final void applyHorizontalItems(boolean showHotRec, BookSearchResult horizontalData) {
        // The adapter's filter bar value must exist; checkNotNull throws if it is null. Its list
        // is cleared and refilled in place, so a null horizontalData leaves the strip empty.
        DtFilterBarValue barValue = poiAdapter.getFilterBarValue();
        Preconditions.checkNotNull(barValue, "filterBarValue can not be null.");
        List<PlanItemBean> horizontalItems = barValue.horizontalItems;
        horizontalItems.clear();
        if (horizontalData != null) {
            horizontalItems.addAll(horizontalData.list);
        }
        poiAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onPageLoaded(boolean showHotRec, int page, BookSearchResult data, int totalCount) {
        // Page data and the total count are forwarded unchanged; the controller decides how to
        // merge them.
        searchController.applyPage(showHotRec, page, data, totalCount);
    }

    @Override
    public final void onFacetLoaded(BookFacetResult data) {
        searchController.applyFacet(data);
    }

    @Override
    public final void onNoData() {
    }

    @Override
    public final void onExploreLoaded(DcSearchResult dcSearchResult) {
        // Each explore result is wrapped in a PlanItemBean stub through setExploreValue, so
        // explore items share the bean type that onPoiClicked handles. For example, 3 results
        // become 3 stubs. A null or empty result changes nothing.
        if (dcSearchResult != null && !ArrayUtility.isEmpty(dcSearchResult.list)) {
            List<PlanItemBean> list = new ArrayList<>();
            for (int i = 0; i < dcSearchResult.list.size(); i++) {
                PlanItemBean stub = new PlanItemBean();
                stub.setExploreValue(dcSearchResult.list.get(i));
                list.add(stub);
            }
            RecyclerView recycle = searchController.getExploreRecyclerView();
            RecyclerView.Adapter adapter = recycle.getAdapter();
            // The stubs are used only when the explore list is backed by an ExploreAdapter;
            // otherwise they are dropped.
            if (adapter != null && adapter instanceof ExploreAdapter) {
                ExploreAdapter exploreAdapter = (ExploreAdapter) adapter;
                if (!ArrayUtility.isEmpty((Collection) list)) {
                    exploreAdapter.addItems(list);
                    exploreAdapter.notifyDataSetChanged();
                }
                poiAdapter.notifyDataSetChanged();
                // Visibility depends on everything the explore adapter now holds, not only this
                // batch.
                if (ArrayUtility.isEmpty(exploreAdapter.getItems())) {
                    recycle.setVisibility(View.GONE);
                } else {
                    recycle.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public final void onAlbumLoaded(CityAlbumListResult albumListResult) {
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongPress(View view, int position) {
    }

    @Override
    public void onRefresh() {
        // Both refresh and load-more turn showHotRec off before asking for data.
        searchController.setShowHotRec(false);
        searchController.refresh(true);
    }

    @Override
    public void onPullDistance(int distance) {
    }

    @Override
    public void onPullEnable(boolean enable) {
    }

    @Override
    public void onLoadMore() {
        // Load-more reuses the month, days and tag values currently selected in the adapter's
        // filter bar, with refresh=false; if that value is null, no request is made.
        DtFilterBarValue filterBarValue = poiAdapter.getFilterBarValue();
        if (filterBarValue != null) {
            searchController.setShowHotRec(false);
            requestSearch(false, filterBarValue.selectedMonth, filterBarValue.selectedDays, filterBarValue.selectedTagValues);
        }
    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {

    }

    @Override
    public final void onFilterSubmitted(boolean resultOrFilter, String date, String days, List<PlanFacetValue> placeValues, String sortValue) {
        // When resultOrFilter is true, the loader's state is reset first; facets and the first
        // page are then reloaded with the new date, days and places.
        if (resultOrFilter && searchLoader != null) {
            searchLoader.reset();
        }
        // The sort value is sent only with the facet request; requestSearch has no sort parameter.
        searchLoader.loadFacets(date, days, null, null, keyword, sortValue, new String[]{}, useFilter, from);
        requestSearch(true, date, days, placeValues);
    }

    /**
     * Shared by filter submission (refresh=true) and load-more (refresh=false); keyword and from
     * always come from the fields, and both string arrays are sent empty.
     */
    private void requestSearch(boolean refresh, String date, String days, List<PlanFacetValue> placeValues) {
        searchLoader.search(refresh, date, days, null, new String[]{}, new String[]{}, keyword, placeValues, false, from);
    }

    @Override
    public final void updateFilterBarOffset(DtFilterBar filterBar) {
        // Passes the filter bar's top and measured height to the refresh layout; for example, a
        // bar at top 300 with height 48 gives the pair (300, 48).
        int filterBarTop = filterBar.getTop();
        int filterBarHeight = filterBar.getMeasuredHeight();
        refreshLayout.setNoInterceptFromListTopHeightPixel(filterBarTop, filterBarHeight);
    }

    @Override
    public final void onPoiClicked(PlanItemBean data) {
        if (data != null) {
            // A positive plan id opens the plan screen with the map shown, index 0 and source
            // "search", then returns. Otherwise an explore stub with a positive id and a non-empty
            // URL opens that URL in the web activity. Any other item does nothing.
            if (data.getId() > 0) {
                new SmartPlanIntentBuilder().setPlanItem(data).setCollapsible(false).setShowMap(true).setIndex(0).setFrom("search").start(this);
                return;
            }
            if (data.getExploreValue() != null && data.getExploreValue().id > 0 && !TextUtils.isEmpty(data.getExploreValue().url)) {
                DcWebActivity.from(this, data.getExploreValue().url);
            }
        }
    }

    @Override
    public final void updateTitleBar() {
        // The second argument is false for both the keyword title and the fallback title.
        pSetTitleBar(!TextUtils.isEmpty(keyword) ? keyword : TravelApplication.getAppString(R.string.dest_filterbar_left_title), false);
    }

    @Override
    public final int getPageSource() {
        return 0;
    }
}
