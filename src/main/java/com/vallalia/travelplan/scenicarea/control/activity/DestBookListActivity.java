/*
 * Shows a pull-to-refresh, filterable list of plans for one destination, either a city (mode_city)
 * or a point of interest (mode_poi). The static start methods pack the destination into intent
 * extras, and onCreate reads them back from the saved bundle or the intent. onCreate then wires a
 * DefaultSearchController and DefaultSearchLoader to the refresh layout, recycler view, adapter
 * and filter bars, adds a hidden city picker fragment and calls onRefresh. Facets, list pages and
 * explore items come back through the listener methods implemented here, and filter changes and
 * load-more go through loadSearch. Choosing a different city in the picker rewrites distId,
 * destName and isAbroad and reloads everything.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bramelia.widget.IconTextView;
import com.facebook.common.internal.Preconditions;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.DcWebActivity;
import com.vallalia.travelplan.activity.SmartPlanIntentBuilder;
import com.vallalia.travelplan.adapter.AdapterCallback;
import com.vallalia.travelplan.adapter.ExploreAdapter;
import com.vallalia.travelplan.adapter.FilterPoiAdapter;
import com.vallalia.travelplan.callback.ListEventListener;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.fragment.CityTargetListener;
import com.vallalia.travelplan.dest.control.fragment.DtTargetCityFragment;
import com.vallalia.travelplan.dest.control.fragment.OnLocatedListener;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.presenter.CityDetailListener;
import com.vallalia.travelplan.presenter.DefaultSearchController;
import com.vallalia.travelplan.presenter.DefaultSearchLoader;
import com.vallalia.travelplan.presenter.ListPresenter;
import com.vallalia.travelplan.presenter.ResultListener;
import com.vallalia.travelplan.presenter.SearchLoader;
import com.vallalia.travelplan.fragment.DtMainFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.DcSearchResult;
import com.vallalia.travelplan.model.DtFilterBarValue;
import com.vallalia.travelplan.network.api.result.BookFacetResult;
import com.vallalia.travelplan.network.api.result.BookSearchResult;
import com.vallalia.travelplan.network.api.result.CityAlbumListResult;
import com.vallalia.travelplan.scenicarea.model.store.CityStorage;
import com.vallalia.travelplan.scenicarea.model.store.HotCityCache;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.DtFilterBar;
import com.vallalia.travelplan.view.SwipeRefreshListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Serves as its own listener for adapter, list, item, location, city-target, result, city-detail,
 * pull-refresh and load-more events, so most wiring in onCreate just passes this.
 */
public class DestBookListActivity extends DtBaseActivity
        implements AdapterCallback, ListEventListener
        , ItemClickListener, OnLocatedListener, CityTargetListener
        , ResultListener, CityDetailListener, SwipeRefreshListener, SwipeLoadMoreListener {

    @ViewInject(R.id.refreshLayout) protected SuperSwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView) protected RecyclerView recyclerView;
    @ViewInject(R.id.loadingMasker) protected StateMasker loadingMasker;
    @ViewInject(R.id.dockFilterBar) protected DtFilterBar dockFilterBar;
    /**
     * Not injected: listController creates it in onCreate, and onRefresh uses it, so it is null
     * until that point.
     */
    protected DtFilterBar floatingFilterBar;

    @ViewInject(R.id.titleBarCitySelector) protected TextView titleBarCitySelector;//切换目的地
    @ViewInject(R.id.titleBarCitySelectorArrow) protected IconTextView titleBarCitySelectorArrow;//切换目的地
    @ViewInject(R.id.titleBarSearch) protected TextView titleBarSearch;//搜索
    @ViewInject(R.id.titleBarHistoryBtn) protected IconTextView titleBarHistoryBtn;//历史记录

    protected FilterPoiAdapter adapter;//列表adapter

    /**
     * Zero means no point of interest; loadSearch then sends an empty string as the poi filter.
     */
    int poiId;
    /**
     * Zero together with an empty destName means the global-world destination, which the title bar
     * shows by its resource string.
     */
    int distId;
    String destName;

    /**
     * A single facet applied 600 ms after facets load, but only when it is valid; it is restored
     * from saved state or the intent under "tag_value".
     */
    BookFacetResult.PlanFacetValue tagValue;
    /**
     * A set of facets passed in by startByFacetResult; it is applied 600 ms after facets load when
     * its list is non-empty.
     */
    BookFacetResult facetResult;
    String title = "";
    String keyword = "";
    String searchFrom, detailFrom;

    /**
     * Either "mode_poi" or "mode_city", set by the start methods; with any other value loadSearch
     * issues no search at all.
     */
    private String mode;
    protected SearchLoader searchController;
    protected ListPresenter listController;
    DtTargetCityFragment cityFragment;
    boolean isAbroad = false;
    boolean pendingLoad = false;
    /**
     * Set by showCityFragment and cleared by hideCityFragment, so it tracks whether the city
     * picker is on screen.
     */
    boolean cityFragmentShown = false;
    private boolean enableGlobalWorld = false;
    /**
     * When false, onBackPressed skips saving the destination to history; it defaults to true if no
     * extra or saved value says otherwise.
     */
    protected boolean enableSwitchTarget = true;

    /**
     * 通过poiId 打开列表
     */
    public static void startByPoi(Context context,
                                  String title,
                                  int poiId,
                                  boolean isAbroad,
                                  String searchFrom,
                                  String detailFrom
    ) {

        // A non-positive poiId starts nothing, so callers get no feedback for a missing id.
        if (poiId > 0) {
            Intent intent = new Intent(context, DestBookListActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("poi_id", poiId);
            intent.putExtra("bk_search_from", searchFrom);
            intent.putExtra("bk_detail_from", detailFrom);
            intent.putExtra("isAbroad", isAbroad);
            // The mode makes loadSearch send both a district filter and a poi filter.
            intent.putExtra("mode", "mode_poi");

            context.startActivity(intent);
        }
    }

    /**
     * 通过distId 打开城市列表
     */
    public static void startByDist(Context context,
                                   String title,
                                   String destName,
                                   int distId,
                                   boolean isAbroad,
                                   String searchFrom,
                                   String detailFrom
    ) {
        // A non-positive distId starts nothing.
        if (distId > 0) {
            Intent intent = new Intent(context, DestBookListActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("dist_id", distId);
            intent.putExtra("dest_name", destName);
            intent.putExtra("isAbroad", isAbroad);
            intent.putExtra("bk_search_from", searchFrom);
            intent.putExtra("bk_detail_from", detailFrom);
            intent.putExtra("mode", "mode_city");

            context.startActivity(intent);
        }
    }


    /**
     * Wraps one tag in a fresh BookFacetResult, leaving out a null or invalid tag, so the list can
     * be empty; in that case onFacetLoaded applies nothing. isAbroad is always passed as false
     * here.
     */
    public static void startByFacetValue(Context context,
                                         String destName,
                                         int distId,
                                         BookFacetResult.PlanFacetValue tagValue,
                                         String searchFrom,
                                         String detailFrom) {
        BookFacetResult facetResult = new BookFacetResult();
        facetResult.facetList = new ArrayList<BookFacetResult.PlanFacetValue>();
        if (tagValue != null && tagValue.isValid()) {
            facetResult.facetList.add(tagValue);
        }
        startByFacetResult(context, destName, distId, facetResult, false, searchFrom, detailFrom);
    }

    public static void startByFacetResult(Context context,
                                          String destName,
                                          int distId,
                                          BookFacetResult facetResult,
                                          boolean isAbroad,
                                          String searchFrom,
                                          String detailFrom) {
        Intent intent = new Intent(context, DestBookListActivity.class);

        // The cast picks the String overload of putExtra, which a bare null would leave ambiguous;
        // a null title overrides the "" default in onCreate.
        intent.putExtra("title", (String) null);
        intent.putExtra("dist_id", distId);
        intent.putExtra("dest_name", destName);
        intent.putExtra("isAbroad", isAbroad);
        // Stored as a Serializable and read back in onCreate as facetResult under the same key.
        intent.putExtra("tag_values", facetResult);
        intent.putExtra("bk_search_from", searchFrom);
        intent.putExtra("bk_detail_from", detailFrom);
        intent.putExtra("mode", "mode_city");
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as an application context.
        if (context instanceof Activity) {

            context.startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the loader's outstanding work when the activity is destroyed.
        if (searchController != null) {
            searchController.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        //恢复状态
        if (bundle != null) {
            if (bundle.containsKey("mode"))
                this.mode = bundle.getString("mode");

            if (bundle.containsKey("title"))
                title = bundle.getString("title");

            if (bundle.containsKey("poi_id"))
                poiId = bundle.getInt("poi_id");

            if (bundle.containsKey("dist_id"))
                distId = bundle.getInt("dist_id");

            if (bundle.containsKey("dest_name"))
                destName = bundle.getString("dest_name");

            if (bundle.containsKey("isAbroad"))
                isAbroad = bundle.getBoolean("isAbroad");

            if (bundle.containsKey("keyword"))
                keyword = bundle.getString("keyword");

            if (bundle.containsKey("tag_value"))
                tagValue = (BookFacetResult.PlanFacetValue) bundle.getSerializable("tag_value");

            if (bundle.containsKey("tag_values"))
                facetResult = (BookFacetResult) bundle.getSerializable("tag_values");

            if (bundle.containsKey("bk_search_from"))
                searchFrom = bundle.getString("bk_search_from");

            if (bundle.containsKey("bk_detail_from"))
                detailFrom = bundle.getString("bk_detail_from");
            if (bundle.containsKey("enable_global_world"))
                enableGlobalWorld = bundle.getBoolean("enable_global_world");
            if (bundle.containsKey("enableSwitchTarget"))
                enableSwitchTarget = bundle.getBoolean("enableSwitchTarget");
        } else {

            // Each extra is read only when present, so the field defaults (title "", keyword "",
            // enableSwitchTarget true) survive any extra that is missing.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("mode"))
                this.mode = getIntent().getExtras().getString("mode");

            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("title"))
                title = getIntent().getExtras().getString("title");

            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("poi_id"))
                poiId = getIntent().getExtras().getInt("poi_id");

            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("dist_id"))
                distId = getIntent().getExtras().getInt("dist_id");

            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("dest_name"))
                destName = getIntent().getExtras().getString("dest_name");

            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("isAbroad"))
                isAbroad = getIntent().getExtras().getBoolean("isAbroad");

            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("keyword"))
                keyword = getIntent().getExtras().getString("keyword");

            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("tag_value"))
                tagValue = (BookFacetResult.PlanFacetValue) getIntent().getExtras().getSerializable("tag_value");

            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("tag_values"))
                facetResult = (BookFacetResult) getIntent().getExtras().getSerializable("tag_values");

            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("bk_search_from"))
                searchFrom = getIntent().getExtras().getString("bk_search_from");

            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("bk_detail_from"))
                detailFrom = getIntent().getExtras().getString("bk_detail_from");

            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("enable_global_world"))
                enableGlobalWorld = getIntent().getExtras().getBoolean("enable_global_world");

            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("enableSwitchTarget"))
                enableSwitchTarget = getIntent().getExtras().getBoolean("enableSwitchTarget", true);
        }

        // Every step below uses views from this layout, so the content view must be set first.
        setContentView(R.layout.dt_plan_search_book_list);


        // listController drives the list UI and uses searchController to fetch data; this activity
        // is passed in as the receiver of its events.
        listController = new DefaultSearchController(this, this);
        searchController = new DefaultSearchLoader(this);
        listController.setSearchLoader(searchController);

        //下拉刷新,上啦加载更多
        refreshLayout.setOnPullRefreshListener(this);
        refreshLayout.setOnPushLoadMoreListener(this);
        refreshLayout.setCanRefresh(true);
        listController.setRefreshLayout(refreshLayout);


        listController.setRecyclerView(recyclerView);
        adapter = new FilterPoiAdapter(this);
        // The cast picks the AdapterCallback overload, since this activity implements several
        // callback interfaces.
        adapter.setAdapterCallback((AdapterCallback) this);
        adapter.setFilterListener(
                new AdapterFilterListener(this));
        adapter.setItemListener(new AdapterItemListener(this));

        listController.setAdapter(adapter);
        listController.setDockFilterBar(dockFilterBar);
        listController.setActivity(this);
        listController.setScrollListener(
                new ListScrollListener(this));

        listController.setLabel(getPlanLabel());
        // Must be created before the onRefresh call at the end of onCreate, which sets its label
        // text.
        floatingFilterBar = listController.createFloatingFilterBar(true);
        // After recreation the FragmentManager has already restored the fragment, so it is found
        // by tag instead of being added again. Its listeners and settings are set again and it is
        // hidden.
        if (bundle != null) {
            cityFragment = (DtTargetCityFragment) getSupportFragmentManager()
                    .findFragmentByTag(DtTargetCityFragment.class.getSimpleName());
            cityFragment.setEnableSwitchDestTarget(false);
            cityFragment.setOnTargetSelectedListener(this);
            cityFragment.setOnLocatedListener(this);
            cityFragment.setEnableCountrySelected(true);
            cityFragment.setEnableGlobalWorld(enableGlobalWorld);
            // commitAllowingStateLoss lets the commit go through even if state has already been
            // saved.
            getSupportFragmentManager().beginTransaction().hide(cityFragment).commitAllowingStateLoss();
        } else {
            // On a first launch the picker is added hidden to fragContainer, tagged with its
            // simple class name, which is the tag the recreation branch looks up.
            cityFragment = new DtTargetCityFragment();
            cityFragment.setEnableSwitchDestTarget(false);
            cityFragment.setOnTargetSelectedListener(this);
            cityFragment.setOnLocatedListener(this);
            cityFragment.setEnableCountrySelected(true);
            cityFragment.setEnableGlobalWorld(enableGlobalWorld);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragContainer, cityFragment, DtTargetCityFragment.class.getSimpleName())
                    .hide(cityFragment).commitAllowingStateLoss();
        }


        // The title text and click listeners are set before the first load starts.
        updateTitleBar();
        //初始加载
        onRefresh();
    }


    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Every key here is read back by the bundle branch of onCreate.
        bundle.putString("mode", mode);
        bundle.putString("title", title);
        bundle.putInt("poi_id", poiId);
        bundle.putInt("dist_id", distId);
        bundle.putString("dest_name", destName);
        bundle.putBoolean("isAbroad", isAbroad);

        bundle.putSerializable("tag_value", tagValue);
        bundle.putSerializable("tag_values", facetResult);
        bundle.putString("keyword", keyword);

        bundle.putString("bk_search_from", searchFrom);
        bundle.putString("bk_detail_from", detailFrom);
        bundle.putBoolean("enable_global_world",enableGlobalWorld);
        bundle.putBoolean("enableSwitchTarget", enableSwitchTarget);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 12 and 1 both return a SAHotCityBean under "serializable_city" and route
        // it to onCitySelected; a missing or wrongly typed extra is ignored. Code 121 only redraws
        // the list, and any other code goes to the superclass.
        switch (requestCode) {
            case 12:
                if (resultCode == RESULT_OK) {
                    if (data!=null && data.hasExtra("serializable_city"))
                    {

                        Serializable obj = data.getSerializableExtra("serializable_city");
                        SAHotCityBean citybean =null;
                        if(obj!=null && obj instanceof SAHotCityBean)
                        {
                            citybean = (SAHotCityBean)obj;
                        }

                        if (citybean != null) {
                            onCitySelected(citybean);
                        }
                    }

                }
                break;
            case 121:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                if (resultCode == this.RESULT_OK) {
                    if (data != null && data.hasExtra("serializable_city")) {
                        SAHotCityBean municipalityBean=null;
                        Serializable obj = data.getSerializableExtra("serializable_city");
                        if(obj!=null && obj instanceof SAHotCityBean)
                        {
                            municipalityBean = (SAHotCityBean)obj;
                        }
                        if (municipalityBean != null) {
                            onCitySelected(municipalityBean);
                        }
                    }
                }

                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        // This static flag is cleared on every back press, whatever enableSwitchTarget is.
        DtMainFragment.refreshOnResult = false;
        if (!enableSwitchTarget) {
            super.onBackPressed();
        } else {
            // History is saved only when the shown destination differs from the app's current
            // city: by name when destName is set, otherwise by id. For example, destName "Paris"
            // with current city "Rome" gives true.
            String curCity = DestCityHelper.getCityName(TravelApplication.getContext(), null);
            int curCityId = DestCityHelper.getCityId(TravelApplication.getContext());

            boolean storeHistory = false;

            if (!TextUtils.isEmpty(destName)) {
                storeHistory = !destName.equals(curCity);
            } else if (distId > 0) {
                storeHistory = (distId != curCityId);
            }

            // The global-world destination is never saved, even if it differs from the current
            // city.
            if ((TravelApplication.getResString(R.string.dest_main_global_world, new Object[0]).equals(destName))) {
                storeHistory = false;
            }

            //历史记录保存
            if (storeHistory) {
                // Saves the destination twice, through DestCityHelper and through CityStorage,
                // both with type 6 and sub-type 0.
                DestCityHelper.saveCity(this, destName, distId, isAbroad, 6, null, 0);
                SAHotCityBean municipalityBean = new SAHotCityBean();
                municipalityBean.setId(distId);
                municipalityBean.setName(destName);
                municipalityBean.setAbroad(isAbroad);
                municipalityBean.setType(6);
                municipalityBean.setSubType(0);
                TravelApplication.getContext();
                CityStorage.save(municipalityBean);

            }
            super.onBackPressed();
        }
    }

    @Override
    public final void onLoadFailed() {
        // Both the pull-refresh and load-more indicators are stopped so that neither keeps
        // spinning after a failure.
        loadingMasker.setViewShown(5);
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoadMore(false);
    }

    @Override
    public final void onLoadStateChanged(boolean loading) {
    }

    @Override
    public final void showContent() {
        loadingMasker.setViewShown(1);
    }

    @Override
    public final void onPushStateChanged(boolean pushing) {

    }

    @Override
    public final void showSearchResult(boolean refresh, BookSearchResult result) {
        // Fills the filter bar's horizontalItems row, not the main list, and fails fast if the
        // adapter has no filter bar value. A null result leaves that row empty.
        DtFilterBarValue filterBarValue = adapter.getFilterBarValue();
        Preconditions.checkNotNull(filterBarValue, "filterBarValue can not be null.");
        List<PlanItemBean> horizontalItems = filterBarValue.horizontalItems;
        horizontalItems.clear();
        if (result != null) {
            horizontalItems.addAll(result.list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void appendSearchResult(boolean refresh, int sendDate, BookSearchResult result, int offset) {
        // Paging and merging are left to listController, which gets the offset and send time with
        // the result.
        listController.appendResult(refresh, sendDate, result, offset);
    }

    @Override
    public final void onFacetLoaded(BookFacetResult result) {
        // The facets go to the controller first. Then tagValue and facetResult are each applied
        // after a 600 ms timer on the schedulers from RxSchedulers; when both are set, both run.
        listController.setFacetResult(result);

        if (tagValue != null && tagValue.isValid()) {
            Observable.timer(600l, TimeUnit.MILLISECONDS).compose(RxSchedulers.applySchedulers())
                    .subscribe(
                            new ApplyTagValueAction(this), new ApplyTagValueErrorAction(this));
        }

        if (facetResult != null && !ArrayUtility.isEmpty((Collection) facetResult.facetList)) {
            Observable.timer(600l, TimeUnit.MILLISECONDS).compose(RxSchedulers.applySchedulers())
                    .subscribe(
                            new ApplyFacetValuesAction(this), new ApplyFacetValuesErrorAction(this));
        }
    }

    @Override
    public final void onDcSearchResult(DcSearchResult dcSearchResult) {
        // Each explore entry is wrapped in a PlanItemBean through setExploreValue. The entries are
        // added only if the explore recycler view's adapter is an ExploreAdapter, and that view is
        // hidden when its adapter ends up empty.
        if (dcSearchResult != null && !ArrayUtility.isEmpty(dcSearchResult.list)) {
            List<PlanItemBean> ret = new ArrayList<PlanItemBean>();
            for (int i = 0; i < dcSearchResult.list.size(); i++) {
                PlanItemBean item = new PlanItemBean();
                item.setExploreValue(dcSearchResult.list.get(i));
                ret.add(item);
            }

            RecyclerView rv = listController.getExploreRecyclerView();
            RecyclerView.Adapter adapter = rv.getAdapter();
            if (adapter != null && adapter instanceof ExploreAdapter) {
                ExploreAdapter exploreAdapter = (ExploreAdapter) adapter;
                if (!ArrayUtility.isEmpty((Collection) ret)) {
                    exploreAdapter.addItems(ret);
                    exploreAdapter.notifyDataSetChanged();
                }
                // this.adapter is the main list adapter, since the local variable named adapter
                // hides the field here.
                this.adapter.notifyDataSetChanged();

                if (ArrayUtility.isEmpty(exploreAdapter.getItems())) {
                    rv.setVisibility(View.GONE);
                } else {
                    rv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public final void onCityAlbumLoaded(CityAlbumListResult result) {

    }

    @Override
    public final void onLocated(boolean located) {

    }

    @Override
    public void onRefresh() {
        // Resets both filter bar labels, asks the loader for facets and puts the controller into
        // refresh mode with loading shown. The search for the list is not started here.
        String s = getPlanLabel();
        floatingFilterBar.setLabelText(s);
        dockFilterBar.setLabelText(s);
        searchController.loadFacet(distId, destName, isAbroad);
        listController.setRefresh(true);
        listController.showLoading(true);
    }

    @Override
    public void onPullDistance(int i) {

    }

    @Override
    public void onPullEnable(boolean b) {

    }

    @Override
    public void onLoadMore() {
        // Loads the next page with the current month, days and tag selection; nothing happens if
        // the adapter has no filter bar value.
        DtFilterBarValue filterBarValue = adapter.getFilterBarValue();
        if (filterBarValue != null) {
            listController.setRefresh(false);
            loadSearch(false, filterBarValue.selectedMonth,
                    filterBarValue.selectedDays, filterBarValue.selectedTagValues);
        }
    }

    @Override
    public void onPushDistance(int i) {

    }

    @Override
    public void onPushEnable(boolean b) {

    }

    @Override
    public final void onRefreshStateChanged(boolean refreshing) {

    }

    @Override
    public final void updateStickyOffset(DtFilterBar filterBar) {
        //处理filterBar的偏移
        refreshLayout.setNoInterceptFromListTopHeightPixel(filterBar.getTop(),
                filterBar.getMeasuredHeight());
    }

    @Override
    public void onItemClick(View view, int i) {

    }

    @Override
    public void onItemLongPress(View view, int i) {

    }

    @Override
    public final void onItemSelected(PlanItemBean item) {
        if (item != null) {
            // An item with a positive id opens a read-only preview of the plan, at position 0 and
            // from "search". Otherwise, an explore item with a positive id and a non-empty URL
            // opens in DcWebActivity, and any other item is ignored.
            if (item.getId() > 0) {
                new SmartPlanIntentBuilder().setItem(item).setEditable(false).setPreview(true).setPosition(0).setFrom("search").start(this);
            } else if (item.getExploreValue() != null
                    && item.getExploreValue().id > 0
                    && (!TextUtils.isEmpty(item.getExploreValue().url))
                    ) {
                DcWebActivity.from(this, item.getExploreValue().url);
            }
        }
    }

    @Override
    public final void updateTitleBar() {

        // The title is destName if set; otherwise the cached name for distId, which stays blank
        // when the city is not cached; otherwise the global-world string. For example, a null
        // destName with distId 0 shows global world.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(destName)) {
            sb.append(destName);
        } else if (distId > 0) {
            SAHotCityBean cityBean = HotCityCache.getInstance().getCity(distId);
            if (cityBean != null && !TextUtils.isEmpty(cityBean.getName())) {
                sb.append(cityBean.getName());
            }
        } else {
            sb.append(TravelApplication.getResString(R.string.dest_main_global_world, new Object[0]));
        }
        titleBarCitySelector.setText(sb);

        // Click listeners are replaced with new instances on every call, so repeated calls do not
        // stack handlers.
        titleBarCitySelector.setOnClickListener(new CitySelectorClickListener(this));


        titleBarSearch.setOnClickListener(new SearchClickListener(this));

        titleBarHistoryBtn.setOnClickListener(new HistoryClickListener(this));
    }

    @NonNull
    private static String getPlanLabel() {
        return TravelApplication.getResString(R.string.plan_label, new Object[0]);
    }

    @Override
    public final int getEmptyViewType() {
        return -2;
    }

    @Override
    public final void onFilterChanged(boolean forceRefresh,
                                      String month,
                                      String days,
                                      List<BookFacetResult.PlanFacetValue> selectedTags,
                                      String clickItem
    ) {
        // forceRefresh also reloads facets. The first page is requested whatever the network
        // state.
        if (forceRefresh && searchController != null) {
            searchController.loadFacet(distId, destName, isAbroad);
        }

        loadSearch(true, month, days, selectedTags);
        // When offline, the list is emptied, the adapter shows its no-network state and the dock
        // bar is hidden.
        if (!NetworkUtils.isNetworkAvailable(TravelApplication.getContext())) {
            adapter.setItems(null, true);
            adapter.setNoNetwork(true);
            dockFilterBar.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setNoNetwork(false);
            adapter.notifyDataSetChanged();
            // The dock bar is shown only when the floating bar has been laid out (top not 0) and
            // sits no more than 2 px below the dock bar's top. For example, a floating top of 102
            // against a dock top of 100 gives 100 <= 100, so it is shown; 103 gives 101, so it is
            // hidden.
            if (floatingFilterBar != null
                    && floatingFilterBar.getTop() != 0
                    && floatingFilterBar.getTop()-2 <= dockFilterBar.getTop()) {
                dockFilterBar.setVisibility(View.VISIBLE);
            } else {
                dockFilterBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onPullStateChanged(boolean pulling) {

    }


    private void loadSearch(boolean pullToRefresh,
                            String month,
                            String days,
                            List<BookFacetResult.PlanFacetValue> selectedTags) {
        // The search box always mirrors keyword, and is cleared when keyword is empty.
        if(!TextUtils.isEmpty(keyword)) {
            titleBarSearch.setText(keyword);
        }else {
            titleBarSearch.setText("");
        }
        if ("mode_poi".equals(this.mode)) {

            // A non-positive id becomes "0" for the district filter, but "" for the poi filter;
            // for example, poiId 0 sends {""}.
            String[] distIdFilter = new String[]{(distId > 0) ? String.valueOf(distId) : String.valueOf(0)};
            String[] poiIdFilter = new String[]{(poiId > 0) ? String.valueOf(poiId) : ""};


            searchController.search(pullToRefresh,
                    month,
                    days,
                    destName,
                    distIdFilter,
                    poiIdFilter,
                    keyword,
                    selectedTags,
                    false
                    ,searchFrom);

        } else if ("mode_city".equals(this.mode)) {
            // City mode sends an empty poi filter array instead of a blank entry.
            String[] distIdFilter = new String[]{(distId > 0) ? String.valueOf(distId) : String.valueOf(0)};
            searchController.search(pullToRefresh,
                    month,
                    days,
                    destName,
                    distIdFilter,
                    new String[0],
                    keyword,
                    selectedTags,
                    false
                    ,searchFrom);
        }
    }

    final void showCityFragment() {
        if (cityFragment != null) {
            // The arrow turns 180 degrees while the picker is open and goes back to 0 in
            // hideCityFragment.
            titleBarCitySelectorArrow.setRotation(180.0F);
            // The fragment gets the current isAbroad before it loads nearby cities, so the list it
            // loads matches the current destination.
            cityFragment.isAbroad = isAbroad;
            cityFragment.loadAroundCity();
            cityFragment.reloadGroupCityIfNotLoaded();
            pShowFragment(cityFragment, R.anim.top_in, R.anim.top_out);
            cityFragmentShown = true;
            // The dock filter bar is collapsed so it does not stay open under the picker.
            dockFilterBar.collapse();
        }
    }

    final void hideCityFragment() {
        if (cityFragment != null) {
            titleBarCitySelectorArrow.setRotation(0);
            super.pHideFragment(cityFragment, R.anim.top_in, R.anim.top_out);
            cityFragmentShown = false;
        }
    }


    @Override
    public final void onCitySelected(SAHotCityBean item) {
        // storeHistory here means the destination changed. It needs an item with a positive id and
        // a non-empty name. It is then decided by name when destName is set, otherwise by id. With
        // neither set, it is true only if the title shows the dest_target_global_world string and
        // the item's name differs from it.
        boolean storeHistory = false;
        if (item != null && item.getId() > 0 && !TextUtils.isEmpty(item.getName())) {
            if (!TextUtils.isEmpty(destName)) {
                storeHistory = !destName.equals(item.getName());
            } else if (distId > 0) {
                storeHistory = (distId != item.getId());
            } else {
                if (titleBarCitySelector.getText() != null && TravelApplication.getResString(R.string.dest_target_global_world, new Object[0]).equals(titleBarCitySelector.getText().toString())) {
                    storeHistory = !TravelApplication.getResString(R.string.dest_target_global_world, new Object[0]).equals(item.getName());
                } else {
                    storeHistory = false;
                }
            }

        }

        //选择"全局世界"时重置为 id为0
        if (item != null && TravelApplication.getResString(R.string.dest_main_global_world, new Object[0]).equals(item.getName())) {
            item.setId(0);
            item.setName("");
            item.setType(6);
            storeHistory = true;
        }
        //切换目的地
        if (storeHistory) {
            distId = item.getId();
            destName = item.getName();
            isAbroad = item.isAbroad();

            // Types 3, 5 and 6 are kept and any other type becomes 6; the sub-type is always
            // zeroed. These changes also apply to the caller's bean.
            switch (item.getType()) {
                case 3:
                case 5:
                case 6:
                    break;
                default:
                    item.setType(6);
                    break;
            }

            item.setSubType(0);


            // An empty destName, as after choosing global world, shows the global-world string in
            // the title.
            titleBarCitySelector.setText(TextUtils.isEmpty(destName) ? TravelApplication.getResString(R.string.dest_main_global_world, new Object[0]) : destName);
            listController.setLabel(getPlanLabel());
            // The picker is hidden before reloading so the refreshed list is visible.
            hideCityFragment();
            onRefresh();

        }

    }


}
