/*
 * Runs a destination page: a header view that fetches one destination's detail sits above a paged,
 * filterable list of plans, whose filter bar carries a horizontal row mixing explore entries,
 * plans and albums. onCreate reads the keyword, id, source and switch flag from saved state or the
 * launch intent. It then wires a DefaultSearchController over a DefaultSearchLoader, the swipe
 * layout, recycler view, adapter and both filter bars. The first valid detail in
 * onCountryDetailLoaded records the district and schedules a delayed first load. onFilterChanged
 * fires the facet, destination, album, explore and plan requests, and the result callbacks merge
 * their answers into the adapter's filter bar value before refreshing it.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.facebook.common.internal.Preconditions;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.DcWebActivity;
import com.vallalia.travelplan.activity.SmartPlanIntentBuilder;
import com.vallalia.travelplan.activity.SaBestPathMainActivity;
import com.vallalia.travelplan.adapter.AdapterCallback;
import com.vallalia.travelplan.adapter.FilterPoiAdapter;
import com.vallalia.travelplan.callback.CityDetailReadyListener;
import com.vallalia.travelplan.callback.ListEventListener;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.view.CustomTitleView;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.module.TrafficListener;
import com.vallalia.travelplan.dest.view.StateMasker;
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
import com.vallalia.travelplan.network.api.result.RecommendTrafficResult;
import com.vallalia.travelplan.scenicarea.model.bean.SaCountryBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaCountryDetailBean;
import com.vallalia.travelplan.scenicarea.view.SADestinationCountryView;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.DtFilterBar;
import com.vallalia.travelplan.view.SwipeRefreshListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class DestCountryActivity extends DtBaseActivity implements AdapterCallback, CityDetailReadyListener, ListEventListener, ItemClickListener, TrafficListener, ResultListener, CityDetailListener, SwipeRefreshListener, SwipeLoadMoreListener {
  @ViewInject(R.id.customTitle) protected CustomTitleView titleView;
  @ViewInject(R.id.refreshLayout) protected SuperSwipeRefreshLayout refreshLayout;
  @ViewInject(R.id.recyclerView) protected RecyclerView recyclerView;
  @ViewInject(R.id.loadingMasker) protected StateMasker loadingMasker;
  @ViewInject(R.id.dockFilterBar) protected DtFilterBar dockFilterBar;

  /**
   * Starts as the bar from createFilterBar(false) and is replaced by the list's own bar in
   * onFilterBarSelected; every smart-row visibility change in this class acts on whichever bar is
   * current.
   */
  protected DtFilterBar filterBar;
  /** Searches the list again on a sort tab or a sub menu's OK, in the docked bar as in the list's own. */
  private final FilterListener filterListener = new FilterListener(this);
  /**
   * Stays null unless onCreate saw a positive id and a non-empty keyword; onPagedResult and the
   * failure branch of onCountryDetailLoaded check for that.
   */
  protected SADestinationCountryView destinationCountryView;

  protected FilterPoiAdapter adapter;
  /**
   * Null until the first detail with a district arrives; that null is what marks the first detail
   * and makes onFilterChanged load the default facets.
   */
  protected SaCountryDetailBean countryDetail;
  protected SearchLoader searchPresenter;
  protected ListPresenter listPresenter;

  /**
   * Comes only from the intent or saved state; 0 when neither carries it, which suppresses the
   * header.
   */
  private int destId;
  /**
   * Null when neither the intent nor the saved state carries it.
   */
  private String fromSource;
  /**
   * Set only from a loaded detail, so until then loadPlans sends null here and no albums are
   * requested.
   */
  private String districtName;
  /**
   * Set only from a detail whose id is positive, and kept when a later detail has no positive id.
   */
  private String[] districtIds;

  private String keyword = "";
  /**
   * Holds the detail's district type once one arrives; onRefresh reloads the destination only when
   * it is 3.
   */
  private int districtType = 5;
  final boolean selectable = true;
  final int pageSize = 5;
  /**
   * Defaults to true; start() never puts this extra, so pages opened that way keep true.
   */
  private boolean enableSwitchTarget = true;

  /**
   * Cleared after the first paged result, so the header-height scroll in onPagedResult happens
   * once per activity instance.
   */
  private boolean needsHeightInit = true;

  /**
   * Opens the page for a result in select mode with destination switching off; whatever this page
   * later sets with setResult goes back under requestCode.
   */
  public static void startSelectMode(Activity context, String keyword, int id, boolean enableSwitchTarget, String fromSource, int requestCode) {
    Intent intent = new Intent(context, DestCountryActivity.class);
    intent.putExtra("keyword", keyword);
    intent.putExtra("id", id);
    intent.putExtra("from", fromSource);
    intent.putExtra("isSelectMode", true);
    intent.putExtra("isSwitchDest", false);
    intent.putExtra("enableSwitchTarget", enableSwitchTarget);
    context.startActivityForResult(intent, requestCode);
  }

  /**
   * Unlike startSelectMode, passes no enableSwitchTarget extra, so the page uses the field's
   * default of true.
   */
  public static void start(Activity context, boolean isSelectMode, String keyword, int id, boolean isSwitchDest, String fromSource, int requestCode) {
    Intent intent = new Intent(context, DestCountryActivity.class);
    intent.putExtra("keyword", keyword);
    intent.putExtra("id", id);
    intent.putExtra("from", fromSource);
    intent.putExtra("isSelectMode", isSelectMode);
    intent.putExtra("isSwitchDest", isSwitchDest);
    context.startActivityForResult(intent, requestCode);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Releases the loader's work when the page goes away; the null check covers a loader that was
    // never created.
    if (searchPresenter != null) {
      searchPresenter.release();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // On re-creation the saved state wins over the intent. Each key is read only if present, so a
    // missing one keeps the field default (empty keyword, id 0, switch flag true).
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("keyword")) {
        keyword = savedInstanceState.getString("keyword");
      }
      if (savedInstanceState.containsKey("id")) {
        destId = savedInstanceState.getInt("id");
      }
      if (savedInstanceState.containsKey("from")) {
        fromSource = savedInstanceState.getString("from");
      }
      if (savedInstanceState.containsKey("enableSwitchTarget")) {
        enableSwitchTarget = savedInstanceState.getBoolean("enableSwitchTarget");
      }
    } else {
      if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("keyword")) {
        keyword = getIntent().getExtras().getString("keyword");
      }
      if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("id")) {
        destId = getIntent().getExtras().getInt("id");
      }
      if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("from")) {
        fromSource = getIntent().getExtras().getString("from");
      }
      if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("enableSwitchTarget")) {
        enableSwitchTarget = getIntent().getExtras().getBoolean("enableSwitchTarget");
      }
    }

    setContentView(R.layout.dt_plan_search_common);

    // The controller gets its loader first, then the swipe layout, list, adapter, listeners and
    // filter listener it drives.
    listPresenter = new DefaultSearchController(this, this);
    searchPresenter = new DefaultSearchLoader(this);
    listPresenter.setSearchLoader(searchPresenter);

    refreshLayout.setOnPullRefreshListener(this);
    refreshLayout.setOnPushLoadMoreListener(this);
    listPresenter.setRefreshLayout(refreshLayout);
    listPresenter.setRecyclerView(recyclerView);
    adapter = new FilterPoiAdapter(this);
    adapter.setCallback((AdapterCallback) this);
    adapter.setPoiClickListener(new PoiClickListener(this));// Listen to item click
    listPresenter.setAdapter(adapter);

    adapter.setItemListener(new AdapterItemListener(this));
    listPresenter.setDockFilterBar(dockFilterBar);
    listPresenter.setListener(this);
    listPresenter.setFilterListener(filterListener);

    //set title
    listPresenter.setFilterTitle(TravelApplication.getAppString(R.string.dest_filterbar_left_title));
    // the list's own filter bar shows the same label; the docked one shows once it has scrolled away
    adapter.getFilterBarValue().leftLabelText = TravelApplication.getAppString(R.string.dest_filterbar_left_title);
    // The docked bar is visible only while the adapter reports its in-list bar as docked, so the
    // two bars never show together.
    adapter.setOnDockChangedListener(docked -> dockFilterBar.setVisibility(docked ? View.VISIBLE : View.GONE));
    // Created before any detail arrives, so onCountryDetailLoaded always has a bar whose smart row
    // it can show or hide.
    filterBar = listPresenter.createFilterBar(false);

    // The header, title search button and detail request exist only for a positive id with a
    // non-empty keyword; otherwise nothing in this class asks for a detail.
    if (destId > 0 && !TextUtils.isEmpty(keyword)) {
      titleView.setVisibility(View.VISIBLE);
      titleView.getRightImageButton().setImageResource(R.drawable.ic_dest_search_white);
      titleView.getRightImageButton().setBackgroundColor(Color.TRANSPARENT);
      titleView.getRightImageButton().setVisibility(View.VISIBLE);
      titleView.getRightImageButton().setOnClickListener(new CountrySearchClickListener(this));
      // The docked bar's top padding grows by the custom title bar's height, so when docked it
      // sits below the visible title bar instead of under it.
      dockFilterBar.setPadding(dockFilterBar.getPaddingLeft(), dockFilterBar.getPaddingTop() + TravelApplication.getAppResources().getDimensionPixelSize(R.dimen.dest_custom_titlebar_height), dockFilterBar.getPaddingRight(), dockFilterBar.getPaddingBottom());

      destinationCountryView = new SADestinationCountryView(this);
      destinationCountryView.setEnableSwitchDestTarget(enableSwitchTarget);
      destinationCountryView.setTrafficListener(this);
      destinationCountryView.setOnCityDetailReadyListener(this);
      // The select and switch flags are never saved, so they are always taken from the intent,
      // defaulting to false.
      destinationCountryView.initLayout(pGetBooleanExtra("isSelectMode", false), pGetBooleanExtra("isSwitchDest", false));
      // This same setData call is what the retry in onCountryDetailLoaded repeats.
      destinationCountryView.setData(this, destId, fromSource);

      // The header becomes the list's first view; the refresh makes the adapter lay it out at
      // once.
      adapter.setHeaderView(destinationCountryView);
      adapter.notifyDataSetChanged();
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Saves the four values that onCreate restores first on re-creation.
    outState.putString("keyword", keyword);
    outState.putSerializable("id", destId);
    outState.putString("from", fromSource);
    outState.putBoolean("enableSwitchTarget", enableSwitchTarget);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // A RESULT_OK from the page opened with request code 1 is passed on unchanged as this page's
      // own result and the page closes, so the data reaches whoever opened this one; other codes
      // and results only reach super.
      case 1:
        if (RESULT_OK == resultCode) {
          setResult(RESULT_OK, data);
          finish();
        }
        break;
      default:
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onBackPressed() {
    // Clears a static flag on DtMainFragment before leaving, so leaving by back differs from
    // closing with a result.
    DtMainFragment.refreshOnResult = false;
    super.onBackPressed();
  }

  @Override public final void showContentState() {
    // StateMasker: 1 hides it, 5 shows loading.
    loadingMasker.setViewShown(1);
    // Stopping both swipe indicators here keeps a finished refresh or load-more from leaving a
    // spinner running.
    refreshLayout.setRefreshing(false);
    refreshLayout.setLoadMore(false);
  }

  @Override public final void showLoadingState() {
    loadingMasker.setViewShown(5);
  }

  @Override public void onItemClick(View view, int position) {
  }

  @Override public void onItemLongPress(View view, int position) {

  }

  @Override public void onRefresh() {
    // A type-3 district also reloads the destination detail; every refresh then reloads the list
    // with the loading display turned off.
    if (districtType == 3) {
      searchPresenter.loadDestination(destId, fromSource);
    }
    listPresenter.setShowLoading(false);
    listPresenter.reload(true);
  }

  @Override public void onPullDistance(int distance) {

  }

  @Override public void onPullEnable(boolean enable) {

  }

  @Override public void onLoadMore() {
    // The next page keeps the month, days and tag values currently selected in the filter bar;
    // with no filter bar value nothing is requested.
    DtFilterBarValue dtFilterBarValue = adapter.getFilterBarValue();
    if (dtFilterBarValue != null) {
      listPresenter.setShowLoading(false);
      loadPlans(false, dtFilterBarValue.selectedMonth, dtFilterBarValue.selectedDays, dtFilterBarValue.selectedTagValues);
    }
  }

  @Override public void onPushDistance(int distance) {

  }

  @Override public void onPushEnable(boolean enable) {

  }

  @Override public final void onFilterBarSelected(DtFilterBar filterBar) {
    // the list's own filter bar: it searches as the docked bar does; its smart row shows the
    // horizontal items (hidden for a province, also when the bar is made after the province's answers)
    this.filterBar = filterBar;
    // The list's bar reports to the same listener as the docked one, so both trigger the same
    // searches.
    filterBar.setStatusListener(filterListener);
    if (null != countryDetail && 5 == districtType) {
      filterBar.getSmartBkRecyclerView().setVisibility(View.GONE);
    }
  }

  @Override public final void openItem(PlanItemBean item) {
    // Priority is explore entry, then album, then plan, each only with a positive id. An explore
    // entry with a positive id but an empty url opens nothing and does not fall through to the
    // album or plan checks.
    if (null != item) {
      if (null != item.getExploreValue() && item.getExploreValue().id > 0) {
        if (!TextUtils.isEmpty(item.getExploreValue().url)) {
          DcWebActivity.from(this, item.getExploreValue().url);
        }
      } else if (null != item.getAlbumValue() && item.getAlbumValue().getId() > 0) {
        SaBestPathMainActivity.from(this, item.getAlbumValue().getId(), "country");
      } else if (item.getId() > 0) {
        new SmartPlanIntentBuilder().setItem(item).setEditMode(false).setShowMenu(true).setPosition(0).setFrom("country").start(this);
      }
    }
  }

  private void loadPlans(boolean showLoadingStateOnInit, String month, String days, List<BookFacetResult.PlanFacetValue> planFacetValues) {
    // Sends an empty array in the slot after the district ids, plus the page keyword and the
    // "country" source; until a detail arrives the district name and ids are null.
    searchPresenter.searchPlans(showLoadingStateOnInit, month, days, districtName, districtIds, new String[0], keyword, planFacetValues, false, "country");
  }

  @Override public final void onFilterChanged(boolean notify, String month, String days, List<BookFacetResult.PlanFacetValue> selectedPlanFacetValues, String selectedTagValues) {
    // Facets reload only when notify is true: with a detail's district the id is clamped to at
    // least 0 and a null name becomes "", otherwise the default facets are used.
    if (notify && searchPresenter != null) {
      if (null != countryDetail && null != countryDetail.getDistrict()) {
        SaCountryBean countryBean = countryDetail.getDistrict();
        boolean isAboard = countryBean.isAbroad();
        int id = Math.max(0, countryBean.getId());
        String name = null == countryBean.getName() ? "" : countryBean.getName();
        searchPresenter.loadFacets(id, name, isAboard);
      } else {
        searchPresenter.loadDefaultFacets();
      }
    }
    // Explore, album and plan requests all start here and complete asynchronously. The insert
    // rules in appendSearchResult, prependExploreResults and appendAlbums keep explore entries
    // first, plans next and albums last whatever the arrival order (into a row emptied for them).
    adapter.getFilterBarValue().horizontalItems.clear();
    // Each search reloads the detail; onCountryDetailLoaded then updates the title and district
    // but does not search again.
    searchPresenter.loadDestination(destId, fromSource);

    // Albums are skipped until a detail has supplied the district name.
    if (!TextUtils.isEmpty(districtName)) {
      searchPresenter.loadAlbums(districtName, "country");
    }
    searchPresenter.searchExplore(month, days, null, null, keyword, selectedTagValues, new String[0], true, 5, "country");

    loadPlans(true, month, days, selectedPlanFacetValues);
  }

  @Override public final void onLoadingChanged(boolean isLoading) {


  }

  @Override public final void onRefreshingChanged(boolean isRefreshing) {

  }

  @Override public final void appendSearchResult(boolean isLoading, BookSearchResult bookSearchResult) {
    //hide smart recommendation.
    if (null != countryDetail && null != countryDetail.getDistrict() && 5 == countryDetail.getDistrict().getType()) {
      filterBar.getSmartBkRecyclerView().setVisibility(View.GONE);
    }

    DtFilterBarValue dtFilterBarValue = adapter.getFilterBarValue();
    // A missing filter bar value throws here rather than losing the result silently.
    Preconditions.checkNotNull(dtFilterBarValue, "filterBarValue can not be null.");
    List<PlanItemBean> modelItems = dtFilterBarValue.horizontalItems;
    // A null result leaves the row unchanged but the adapter is still refreshed.
    if (bookSearchResult != null) {
      // Plans are placed by what the list already holds. After a single explore entry they go
      // last. Before albums they go first. With two or more items led by an explore entry they go
      // in after the leading explore entries, e.g. [explore, explore, album] becomes
      // [explore, explore, plans..., album].
      if (0 == modelItems.size()) {
        modelItems.addAll(bookSearchResult.list);
      } else if (1 == modelItems.size()) {
        if (null != modelItems.get(0).getExploreValue()) {
          modelItems.addAll(bookSearchResult.list);
        } else if (null != modelItems.get(0).getAlbumValue()) {
          modelItems.addAll(0, bookSearchResult.list);
        } else {
          modelItems.addAll(bookSearchResult.list);
        }
      } else {
        if (null != modelItems.get(0).getExploreValue()) {
          int exploreCount = 0;
          while (exploreCount < modelItems.size() && null != modelItems.get(exploreCount).getExploreValue()) {
            exploreCount++;
          }
          modelItems.addAll(exploreCount, bookSearchResult.list);
        } else if (null != modelItems.get(0).getAlbumValue()) {
          modelItems.addAll(0, bookSearchResult.list);
        } else {
          modelItems.addAll(bookSearchResult.list);
        }
      }
    }
    adapter.notifyDataSetChanged();
  }

  @Override public final void onPagedResult(boolean isFirstPage, int state, BookSearchResult result, int nextOffset) {
    listPresenter.handlePagedResult(isFirstPage, state, result, nextOffset);
    // Runs once, on the first paged result. It puts the filter bar the header's measured height
    // below the list's top, so the list starts at its header. The flag is cleared even when there
    // is no header.
    if (needsHeightInit) {
      if (adapter != null && destinationCountryView != null) {
        adapter.scrollToOffset(recyclerView, destinationCountryView.getMeasuredHeight());
      }
      needsHeightInit = false;
    }
  }

  @Override public final void onFacetResult(BookFacetResult bookFacetResult) {
    listPresenter.setFacetResult(bookFacetResult);
  }

  @Override public final void prependExploreResults(DcSearchResult exploreResult) {
    //hide smart recommendation.
    if (null != countryDetail && null != countryDetail.getDistrict() && 5 == countryDetail.getDistrict().getType()) {
      filterBar.getSmartBkRecyclerView().setVisibility(View.GONE);
    }

    // A null or empty result returns before the adapter refresh, leaving the row as it was.
    if (null == exploreResult || ArrayUtility.isEmpty(exploreResult.list)) {
      return;
    }
    // Each explore result is wrapped in a new PlanItemBean carrying only its explore value, so the
    // insert checks elsewhere see it as an explore entry.
    List<PlanItemBean> list = new ArrayList<>();
    for (int i = 0; i < exploreResult.list.size(); i++) {
      PlanItemBean modelItem = new PlanItemBean();
      modelItem.setExploreValue(exploreResult.list.get(i));
      list.add(modelItem);
    }

    DtFilterBarValue dtFilterBarValue = adapter.getFilterBarValue();
    Preconditions.checkNotNull(dtFilterBarValue, "filterBarValue can not be null.");
    List<PlanItemBean> modelItems = dtFilterBarValue.horizontalItems;
    if (!ArrayUtility.isEmpty((Collection) list)) {
      // Inserting at index 0 keeps explore entries ahead of any plans or albums already present,
      // whatever order the answers come in.
      modelItems.addAll(0, list);
    }
    adapter.notifyDataSetChanged();
  }

  @Override public final void appendAlbums(CityAlbumListResult albums) {
    //hide smart recommendation.
    if (null != countryDetail && null != countryDetail.getDistrict() && 5 == countryDetail.getDistrict().getType()) {
      filterBar.getSmartBkRecyclerView().setVisibility(View.GONE);
    }

    DtFilterBarValue dtFilterBarValue = adapter.getFilterBarValue();
    // When the filter bar value is null or its filterAllItem is not selected, albums are dropped
    // and the adapter is not refreshed.
    if (dtFilterBarValue != null && dtFilterBarValue.filterAllItem.isSelected) {
      // append albums items only when "全部" selected
      if (null == albums || ArrayUtility.isEmpty(albums.getList())) {
        return;
      }
      List<PlanItemBean> list = new ArrayList<>();
      for (int i = 0; i < albums.getList().size(); i++) {
        PlanItemBean modelItem = new PlanItemBean();
        modelItem.setAlbumValue((CityAlbumListResult.AlbumItem) albums.getList().get(i));
        list.add(modelItem);
      }
      List<PlanItemBean> modelItems = dtFilterBarValue.horizontalItems;
      // Albums always go at the end, so plans arriving later still land ahead of them through the
      // album-first rule in appendSearchResult.
      modelItems.addAll(modelItems.size(), list);
      adapter.notifyDataSetChanged();
    }
  }

  @Override public final void onDataEmpty() {
  }

  @Override public final void onCountryDetailLoaded(SaCountryDetailBean saCountryDetailBean) {
    if (null != saCountryDetailBean && null != saCountryDetailBean.getDistrict() && null != searchPresenter) {
      // Only the first detail (the header's) starts the page's search: each search reloads the
      // destination (onFilterChanged), whose detail comes back here and must not search again.
      boolean firstDetail = null == countryDetail;
      countryDetail = saCountryDetailBean;
      // Type 5 hides the bar's smart row and type 3 shows it; any other type leaves its visibility
      // as it was.
      districtType = saCountryDetailBean.getDistrict().getType();
      if (5 == districtType) {
        filterBar.getSmartBkRecyclerView().setVisibility(View.GONE);
      } else if (3 == districtType) {
        filterBar.getSmartBkRecyclerView().setVisibility(View.VISIBLE);
      }

      SaCountryBean country = saCountryDetailBean.getDistrict();
      if (country.getId() > 0) {
        districtIds = new String[]{String.valueOf(country.getId())};
      }
      // Overwritten on every detail, even with a null name, while the title is changed only for a
      // non-empty name.
      districtName = country.getName();
      if (!TextUtils.isEmpty(country.getName())) {
        titleView.getTitleView().setText(country.getName());
      }
      // Fires UnfilteredLoadAction 600 ms after the first detail on the schedulers from
      // RxSchedulers. Timer errors go to TimerErrorAction.
      if (firstDetail) {
        refreshLayout.setVisibility(View.VISIBLE);
        Observable.timer(600L, TimeUnit.MILLISECONDS).compose(RxSchedulers.applySchedulers()).subscribe(new UnfilteredLoadAction(this), new TimerErrorAction(this));
      }
    } else if (null == countryDetail && null != destinationCountryView) {
      // The header's detail did not come (an unknown country, no answer): the title names what was
      // asked, the masker says so with no list (nor its bars) under it, and its retry asks for the header again.
      resetTitle();
      refreshLayout.setVisibility(View.GONE);
      dockFilterBar.setVisibility(View.GONE);
      loadingMasker.setOnRetryListener(v -> destinationCountryView.setData(this, destId, fromSource));
      loadingMasker.setViewShown(3);
    }
  }

  @Override public final void onTrafficClicked(View view, String title, String trafficType) {
    // The clicked title is passed as both arguments to expandFilter; the list is then scrolled so
    // its filter section lands just below the title bar.
    listPresenter.expandFilter(title, title);
    adapter.scrollToOffset(recyclerView, titleView.getHeight());

    // statistics.
    if ("wifi".equals(trafficType)) {
      if (TravelApplication.getAppContext() != null) {
        // statistics.
        StatisticsLogger.log(54, "3", 1);
      }
    } else if ("visa".equals(trafficType)) {
      if (TravelApplication.getAppContext() != null) {
        // statistics.
        StatisticsLogger.log(54, "4", 1);
      }
    }
  }

  @Override public final void onBusClicked(View view, RecommendTrafficResult.BusBean busBean) {
    // The four traffic item handlers open the item's url, with its hybrid flag passed along; they
    // rely on the header, which is the view these callbacks are registered on.
    destinationCountryView.openLink(busBean.isUseHybrid(), busBean.getUrl());
  }

  @Override public final void onShipClicked(View view, RecommendTrafficResult.ShipBean shipBean) {
    destinationCountryView.openLink(shipBean.isUseHybrid(), shipBean.getUrl());
  }

  @Override public final void onVisaClicked(View view, RecommendTrafficResult.VisaBean visaBean) {
    destinationCountryView.openLink(visaBean.isUseHybrid(), visaBean.getUrl());
  }

  @Override public final void onWiFiClicked(View view, RecommendTrafficResult.WiFiBean wiFiBean) {
    destinationCountryView.openLink(wiFiBean.isUseHybrid(), wiFiBean.getUrl());
  }

  @Override public final void resetTitle() {
    // The title falls back to the filter bar's left label when the keyword is empty, and its
    // background becomes transparent.
    titleView.getBackgroundView().setBackgroundResource(android.R.color.transparent);
    titleView.getTitleView().setText(TextUtils.isEmpty(keyword) ? TravelApplication.getAppString(R.string.dest_filterbar_left_title) : keyword);
  }

  @Override public final int getTitleHeight() {
    // Reads the view's laid-out height, which is 0 before the first layout pass.
    return titleView.getHeight();
  }
}
