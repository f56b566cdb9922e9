/*
 * Runs the discover screen: a list of travel plans under a header that holds an auto-advancing ad
 * carousel and other sections, with hot, elite and advanced filters plus pull-to-refresh paging.
 * init builds the header, list and listeners, then starts three loads: batched header data for the
 * current city, the ad list, and the first page of plans. Plan results come back through
 * updateAdapter, updateNoData and loadDataError, which use clearFlag to choose between replacing
 * and appending rows, and currentPage to compute the request offset. Filter clicks and header
 * refresh go through loadPlanList, which resets to page 0 and sets clearFlag. Footer refresh
 * advances the page and appends. The ad load result rebuilds the carousel pages and the tip dots,
 * and setTipsView keeps them in step.
 */
package com.vallalia.travelplan.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ActionStatistics;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.ListViewHelper;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.view.CustomTitleView;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.discovery.adapter.AdListPagerAdapter;
import com.vallalia.travelplan.discovery.adapter.DiscoverPlanAdapter;
import com.vallalia.travelplan.discovery.control.bean.DCAdBean;
import com.vallalia.travelplan.discovery.control.bean.DCDestBean;
import com.vallalia.travelplan.discovery.control.bean.DCHotBean;
import com.vallalia.travelplan.discovery.control.bean.DCScreenAdBean;
import com.vallalia.travelplan.discovery.control.bean.DCSmartTopBean;
import com.vallalia.travelplan.discovery.control.dc.BatchRunDelegateDC;
import com.vallalia.travelplan.discovery.control.dc.DCAdListDelegateDC;
import com.vallalia.travelplan.discovery.control.dc.DiscoverDataCallback;
import com.vallalia.travelplan.discovery.control.dc.PlanListDelegateDC;
import com.vallalia.travelplan.discovery.view.DCAdView;
import com.vallalia.travelplan.discovery.view.DCFilterContainer;
import com.vallalia.travelplan.discovery.view.DCFilterDockView;
import com.vallalia.travelplan.discovery.view.DCListHeaderView;
import com.vallalia.travelplan.net.LoadCallback;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.home.control.activity.HomeActivity.TAB;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.location.LocationHelper;
import com.vallalia.travelplan.scenicarea.view.SaAdViewPager;
import com.vallalia.travelplan.travelplan.view.PlanRefreshListener;
import com.vallalia.travelplan.travelplan.view.PlanListLoadView;
import com.vallalia.travelplan.travelplan.view.PullToRefreshViewWithoutHeaderImg;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends CmBaseFragment implements android.support.v4.view.ViewPager.OnPageChangeListener,
        View.OnClickListener, DiscoverDataCallback, LoadCallback, PlanListLoadView,
        PlanRefreshListener {
    /**
     * Delay in milliseconds between carousel auto-advances; also the wait before the first
     * advance.
     */
    private static final long DELAYMILLIS = 5000;
    /**
     * Stored in loadFlag so refreshComplete knows whether to end the pull-down header indicator or
     * the load-more footer indicator.
     */
    public static final String LOAD_FLAG_REFRESH = "HeaderRefresh";
    public static final String LOAD_FLAG_MORE = "LoadMore";
    List<DCAdView> adViewList = new ArrayList<DCAdView>();
    private List<ImageView> tipsViewList = new ArrayList<ImageView>();
    private LinearLayout tipsLayout;
    SaAdViewPager adListViewPager;
    private AdListPagerAdapter sAAdListPagerAdapter;
    /**
     * Zero-based page index. The request offset is currentPage * pageSize, so page 2 with size 20
     * asks for rows 40 to 59.
     */
    private int currentPage = 0;
    private static int pageSize = 20;
    /**
     * True while the pending plan request should replace the list rather than append to it.
     * loadPlanList sets it and onFooterRefresh clears it.
     */
    private boolean clearFlag = false;
    /**
     * Stays null until the first header or footer refresh, so the initial load takes the
     * updateLastRefreshTime branch in refreshComplete.
     */
    private String loadFlag = null;
    private DiscoverPlanAdapter adapter;
    DCFilterDockView filterDockView;
    private DCFilterContainer bkFilterContainer;
    private AnimationDrawable animation;
    @ViewInject(value = R.id.dc_plan_list)
    ListView planList;
    @ViewInject(value = R.id.dc_plan_refresh)
    private PullToRefreshViewWithoutHeaderImg refreshView;
    @ViewInject(value = R.id.loadingMasker)
    private StateMasker stateMasker;
    /**
     * Set by any filter change; refreshComplete then scrolls the list to the first row after the
     * header and resets the flag.
     */
    boolean isFilter = false;

    @ViewInject(value = R.id.filter_type_line)
    LinearLayout filterLineLayout;
    @ViewInject(value = R.id.hot_text)
    private TextView hotSelectorTextView;
    @ViewInject(value = R.id.elite_text)
    private TextView eliteSelectorTextView;
    @ViewInject(value = R.id.advance_filter_textview)
    private TextView filterTextView;
    @ViewInject(value = R.id.float_btn)
    private ImageButton floatBtn;

    @ViewInject(value = R.id.title_view)
    CustomTitleView title;

    private DCListHeaderView headerView;

    /**
     * Guards the carousel auto-scroll chain so it is started at most once, even when the ad list
     * loads more than once.
     */
    private boolean first = true;
    /**
     * Sort and elite values sent with each plan request. The hot selector resets both to 0, and
     * the elite selector sets isElite to 1 without changing sort.
     */
    private int sort = 0;
    private int isElite = 0;

    /**
     * Advanced filter values, null until the filter container reports a selection. They are passed
     * unchanged into every plan request.
     */
    String daysStr = null;
    String monthStr = null;
    String actorTypeStr = null;
    String tripTypeStr = null;
    String priceStr = null;


    private DCAdListDelegateDC dcAdListDelegateDC;
    /**
     * Holds the last non-null screen ad; the floating button opens its URL when one is present.
     */
    private DCScreenAdBean dcScreenAdBean = null;
    private BatchRunDelegateDC dcBatchRunDelegateDC;
    private PlanListDelegateDC dcPlanListDelegateDC;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateViewWithTitleBar(inflater, container, R.layout.dc_discovery_layout);
    }

    /**
     * init runs here, after the view exists, because initView and initEvent dereference the
     * annotated view fields.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * initHeaderView must come first: initView adds headerView to the list, and initData's
     * callbacks write into it.
     */
    private void init() {
        initHeaderView();
        initView();
        initEvent();
        initData();
    }

    private void initHeaderView() {
        // The pager adapter is given the same adViewList instance that onLoadFinish clears and
        // refills, so notifyDataSetChanged is enough to show new ads.
        sAAdListPagerAdapter = new AdListPagerAdapter(adViewList);
        headerView = new DCListHeaderView(pGetActivity());
        tipsLayout = headerView.getTipsLayout();
        adListViewPager = headerView.getViewPager();
        adListViewPager.setAdapter(sAAdListPagerAdapter);
        adListViewPager.setOnPageChangeListener(this);
    }

    private void initView() {
        title.getBackgroundView().setBackgroundResource(android.R.color.transparent);
        title.getTitleTextView().setText(R.string.tp_find_title);
        title.setVisibility(View.VISIBLE);

        // The filter dock repeats the hot, elite and advanced selectors inside the list. Its views
        // share this click listener, and updateFilterText colours both copies together.
        filterDockView = new DCFilterDockView(pGetActivity());
        filterDockView.getCategoryLayout().setVisibility(View.GONE);
        filterDockView.getHotTextView().setOnClickListener(this);
        filterDockView.getEliteTextView().setOnClickListener(this);
        filterDockView.getAdvanceFilterView().setOnClickListener(this);

        filterDockView.setNoNetworkText(getString(R.string.no_data), R.drawable.myplan_no_data_expression);
        updateFilterText(true);

        adapter = new DiscoverPlanAdapter(pGetActivity(), new ArrayList<PlanItemBean>());
        // The ListView header is position 0, so setSelection(1) elsewhere targets the first
        // position after it.
        ListViewHelper.setupListView(planList);
        planList.addHeaderView(headerView);
        adapter.setHeaderView(filterDockView);
        planList.setAdapter(adapter);
    }

    private void initEvent() {
        // A null listener here overrides any earlier click listener on the filter line itself,
        // while its child selectors get their own listeners below.
        filterLineLayout.setOnClickListener(null);
        hotSelectorTextView.setOnClickListener(this);
        eliteSelectorTextView.setOnClickListener(this);
        filterTextView.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        stateMasker.setViewShown(5);

        floatBtn.setOnClickListener(this);
        // The home navigation bar is hidden only while the list is flinging and shown again for
        // any other scroll state. The null check covers callbacks after the fragment has left its
        // activity.
        planList.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                HomeActivity homeActivity = (HomeActivity) getActivity();
                if (homeActivity != null) {
                    if (scrollState == SCROLL_STATE_FLING) {
                        homeActivity.pHideNavigationBar(true);
                    } else {
                        homeActivity.pHideNavigationBar(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Results from both delegates return through this fragment's callback methods. The first plan
     * request runs with clearFlag false, which works because the adapter starts empty.
     */
    private void initData() {
        dcBatchRunDelegateDC = new BatchRunDelegateDC();
        dcBatchRunDelegateDC.setCallback(this);
        dcBatchRunDelegateDC.loadData(pGetActivity(), LocationHelper.getInstance().getCityId());
        getHeaderData();

        dcPlanListDelegateDC = new PlanListDelegateDC(pGetActivity());
        dcPlanListDelegateDC.setCallback(this);
        dcPlanListDelegateDC.requestPlanList(currentPage * pageSize, pageSize, sort, daysStr, monthStr, isElite, actorTypeStr, tripTypeStr, priceStr, "explorer");
    }

    private void getHeaderData() {
        dcAdListDelegateDC = new DCAdListDelegateDC(pGetActivity());
        dcAdListDelegateDC.setNetworkDelegateInterface(this);
        dcAdListDelegateDC.execute();
    }

    /**
     * Highlights the dot at currentIndex and resets all the others, so an index outside the list
     * leaves every dot unselected.
     */
    public void setTipsView(int currentIndex) {
        int tViewSize = tipsViewList.size();
        for (int i = 0; i < tViewSize; i++) {
            if (currentIndex == i)
                tipsViewList.get(i).setBackgroundResource(R.drawable.atom_gl_carousel_p);
            else
                tipsViewList.get(i).setBackgroundResource(R.drawable.atom_gl_carousel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending auto-scroll posts are removed whichever tab is current at destroy time.
        adListViewPager.removeCallbacks(autoScrollRunnable);
    }

    /**
     * Consumes the back press by switching to the destination tab, so the activity does not handle
     * it further.
     */
    @Override
    public boolean onBackPressed() {
        TravelApplication.getInstance().getTabController().switchTab(TAB.DEST.ordinal());
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * Maps the pager position onto a dot index by taking it modulo the ad count. With 3 ads,
     * position 7 selects dot 1.
     */
    @Override
    public void onPageSelected(int arg0) {
        int selectIndex = arg0 % adViewList.size();
        setTipsView(selectIndex);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * This callback reaches the fragment for any task it registered with, so the equalsTask check
     * limits the carousel rebuild to the ad-list task. An empty or null result keeps the current
     * ads.
     */
    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        stateMasker.setViewShown(1);
        if (dcAdListDelegateDC != null && dcAdListDelegateDC.equalsTask(task)) {
            DCAdBean dcAdBean = dcAdListDelegateDC.get();
            if (dcAdBean != null && dcAdBean.getList().size() > 0) {
                // The ad pages, the dot list and the dot views are cleared together so that index
                // i in each still refers to the same ad after the rebuild.
                adViewList.clear();
                tipsViewList.clear();
                tipsLayout.removeAllViews();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each dot after the first gets a 5-pixel left margin; all of the dots share one
                // LayoutParams object.
                layoutParams.setMargins(5, 0, 0, 0);

                ImageView imageView;
                int sortListSize = dcAdBean.getList().size();
                for (int i = 0; i < sortListSize; i++) {
                    DCAdView temp = new DCAdView(context);
                    temp.setData(dcAdBean.getList().get(i));
                    adViewList.add(temp);
                    imageView = new ImageView(context);
                    imageView.setLayoutParams(layoutParams);
                    tipsViewList.add(imageView);
                    tipsLayout.addView(imageView);
                }

                // The runnable reposts itself, so posting it again on a later load would run two
                // chains and advance the pager twice per interval.
                if (first) {
                    first = false;
                    adListViewPager.postDelayed(autoScrollRunnable, DELAYMILLIS);
                }
                sAAdListPagerAdapter.notifyDataSetChanged();
                adListViewPager.setCurrentItem(0, true);
                // The dot index is derived from the pager's actual current item rather than
                // assumed to be 0.
                setTipsView(adListViewPager.getCurrentItem() % adViewList.size());
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        stateMasker.setViewShown(1);
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
        stateMasker.setViewShown(1);
    }

    /**
     * The loading animation is stopped and dropped first, so that neither outcome below leaves it
     * running.
     */
    @Override
    public void loadDataError(String type, int typeRes) {
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        // A failed load-more with rows already shown keeps them, steps the page back and toasts.
        // A failed replacing load, or one with no rows, shows the no-data layout in the filter
        // dock, disables load-more and empties the list.
        if (!clearFlag && adapter.getData().size() != 0) {
            // Stepping back undoes the increment made in onFooterRefresh. After a failed move from
            // page 0 to page 1, the next pull requests offset 20 again.
            currentPage--;
            Toast.makeText(pGetActivity(), R.string.tp_error_net, Toast.LENGTH_SHORT).show();
        } else {
            filterDockView.getNoDataLayout().setVisibility(View.VISIBLE);
            filterDockView.setNoNetworkText(type, typeRes);
            refreshView.setPullLoadEnable(false);
            refreshView.disableNoMoreDataView();
            // Jumps to the first position after the list header before the rows are emptied,
            // leaving the dock's no-data layout in view.
            planList.setSelection(1);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * When the pending request was a replacing load, the old rows are dropped first. An empty
     * result then always reaches loadDataError's no-data branch.
     */
    @Override
    public void updateNoData() {
        if (clearFlag)
            adapter.getData().clear();
        if (adapter.getData().size() == 0)
            loadDataError(TravelApplication.getResString(R.string.sa_empty_list), R.drawable.myplan_no_data_expression);
    }

    /**
     * loadFlag selects which refresh indicator to end. Header refresh and footer refresh each set
     * it before their request.
     */
    @Override
    public void refreshComplete() {
        stateMasker.setViewShown(1);
        if (loadFlag != null && loadFlag.equals(LOAD_FLAG_REFRESH)) {
            refreshView.onHeaderRefreshComplete();
        } else if (loadFlag != null && loadFlag.equals(LOAD_FLAG_MORE)) {
            refreshView.onFooterRefreshComplete();
        } else {
            refreshView.updateLastRefreshTime();
        }
        // Filter-triggered reloads scroll to the first position after the list header, so results
        // start in view.
        if (isFilter) {
            planList.setSelection(1);
            isFilter = false;
        }

        setBkFrom();
    }

    @Override
    public void setLoadMoreEnable(boolean enabled) {
        refreshView.setPullLoadEnable(enabled);
    }

    @Override
    public void setNoMoreDataEnable(boolean enabled) {
        if (enabled) {
            refreshView.enableNoMoreDataView(TravelApplication.getResString(R.string.no_more_plan));
        } else {
            refreshView.disableNoMoreDataView();
        }
    }

    /**
     * Stops the loading animation in the same way as loadDataError, then either replaces the rows
     * (clearFlag) or appends them (paging).
     */
    @Override
    public void updateAdapter(List<PlanItemBean> beans) {
        stateMasker.setViewShown(1);
        if (animation != null) {
            animation.stop();
            animation = null;
        }

        if (clearFlag)
            adapter.getData().clear();
        adapter.getData().addAll(beans);

        adapter.notifyDataSetChanged();
        // Only replacing loads scroll back to the top. Appended pages keep the user's scroll
        // position.
        if (clearFlag) planList.setSelection(0);
        refreshComplete();
        // The dock's no-data layout is hidden here, after refreshComplete, whenever rows arrive.
        filterDockView.getNoDataLayout().setVisibility(View.GONE);
    }

    /**
     * Appends the next page: clearFlag false and the page advanced by one, so from page 0 the
     * request asks for offset 20 and size 20.
     */
    @Override
    public void onFooterRefresh() {
        clearFlag = false;
        currentPage++;
        loadFlag = LOAD_FLAG_MORE;
        dcPlanListDelegateDC.requestPlanList(currentPage * pageSize, pageSize, sort, daysStr, monthStr, isElite, actorTypeStr, tripTypeStr, priceStr, "explorer");
    }

    /**
     * Reloads the batched header data for the current city as well as restarting the plan list
     * from page 0.
     */
    @Override
    public void onHeaderRefresh() {
        loadFlag = LOAD_FLAG_REFRESH;
        if (dcBatchRunDelegateDC != null)
            dcBatchRunDelegateDC.loadData(pGetActivity(), LocationHelper.getInstance().getCityId());
        loadPlanList();
    }

    /**
     * Shared entry for every replacing load: header refresh and all three filter paths. State 5 is
     * shown on the masker until a load callback sets it back to 1.
     */
    final void loadPlanList() {
        stateMasker.setViewShown(5);
        clearFlag = true;
        currentPage = 0;
        if (dcPlanListDelegateDC != null)
            dcPlanListDelegateDC.requestPlanList(currentPage * pageSize, pageSize, sort, daysStr, monthStr, isElite, actorTypeStr, tripTypeStr, priceStr, "explorer");
    }

    /**
     * Moves the pager forward one item and reposts itself while ads exist. With no ads it returns
     * without reposting, which ends the chain.
     */
    Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (adViewList.size() > 0) {
                adListViewPager.setCurrentItem(adListViewPager.getCurrentItem() + 1);
                adListViewPager.postDelayed(this, DELAYMILLIS);
            }
        }
    };


    /**
     * Passes the active selector to the adapter as "hot", "elite" or null; refreshComplete calls
     * this after each load.
     */
    private void setBkFrom() {
        if (adapter != null) {
            if (hotSelectorTextView.isSelected()) {
                adapter.setFilterType("hot");
            } else if (eliteSelectorTextView.isSelected()) {
                adapter.setFilterType("elite");
            } else {
                adapter.setFilterType((String) null);
            }
        }
    }

    @Override
    public void setSmartData(DCSmartTopBean dcSmartTopBean) {
        if (dcSmartTopBean != null) {
            headerView.setSmartData(dcSmartTopBean);
        }
    }

    /**
     * A null screen ad keeps the previous one, so the floating button's target survives an empty
     * reload.
     */
    @Override
    public void setScreenAdData(DCScreenAdBean dcScreenAdBean) {
        if (dcScreenAdBean != null) {
            this.dcScreenAdBean = dcScreenAdBean;
        }
    }

    /**
     * An empty or null destination list leaves the header's current destinations untouched.
     */
    @Override
    public void setDestData(List<DCDestBean> dcDestBeanList) {
        if (dcDestBeanList != null && dcDestBeanList.size() > 0) {
            headerView.setDestData(dcDestBeanList);
        }
    }

    @Override
    public void setHotTagData(List<DCHotBean> dcHotBeanList) {
        if (dcHotBeanList != null) {
            headerView.setHotTagData(dcHotBeanList);
        }

    }

    @Override
    public void updateHeaderView() {
        stateMasker.setViewShown(1);

    }

    /**
     * The selectors in the fixed filter line and in the filter dock both dispatch here by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.float_btn:
                if (dcScreenAdBean != null && dcScreenAdBean.getUrl() != null) {
                    SaWebActivity.from(pGetActivity(), dcScreenAdBean.getUrl());
                }
                break;
            case R.id.hot_text:
                if (pGetActivity() != null) {
                    // The statistics event is logged only while the fragment has an activity; the
                    // filter change itself happens regardless.
                    ActionStatistics.logEvent(21, "1", 1);
                }
                updateFilterText(true);
                sort = 0;
                isElite = 0;
                isFilter = true;
                loadPlanList();
                break;
            case R.id.elite_text:
                updateFilterText(false);
                isElite = 1;
                isFilter = true;
                loadPlanList();
                break;
            case R.id.advance_filter_textview:
                if (pGetActivity() != null) {
                    ActionStatistics.logEvent(21, "2", 1);
                }
                // The filter container is created once and reused, so later shows keep its
                // listener. Its callback stores all five values and reloads from page 0.
                if (bkFilterContainer == null) {
                    bkFilterContainer = new DCFilterContainer(pGetActivity(), new DCFilterContainer.OnFilterListener() {
                        @Override
                        public void onFilterDone(String daysStr, String monthStr, String actorTypeStr, String tripTypeStr, String priceStr) {
                            DiscoverFragment.this.daysStr = daysStr;
                            DiscoverFragment.this.monthStr = monthStr;
                            DiscoverFragment.this.actorTypeStr = actorTypeStr;
                            DiscoverFragment.this.tripTypeStr = tripTypeStr;
                            DiscoverFragment.this.priceStr = priceStr;
                            isFilter = true;
                            loadPlanList();
                        }
                    });
                }
                bkFilterContainer.show();
                break;
        }
    }

    /**
     * Keeps exactly one of hot and elite selected, and colours both the fixed-line and dock copies
     * of each selector, blue for selected and black otherwise.
     */
    private void updateFilterText(boolean isHot) {
        hotSelectorTextView.setSelected(isHot);
        eliteSelectorTextView.setSelected(!isHot);
        if (isHot) {
            hotSelectorTextView.setTextColor(TravelApplication.getAppResources().getColor(R.color.atom_gl_blue));
            filterDockView.getHotTextView().setTextColor(TravelApplication.getAppResources().getColor(R.color.atom_gl_blue));
            eliteSelectorTextView.setTextColor(TravelApplication.getAppResources().getColor(R.color.atom_gl_black));
            filterDockView.getEliteTextView().setTextColor(TravelApplication.getAppResources().getColor(R.color.atom_gl_black));
        } else {
            hotSelectorTextView.setTextColor(TravelApplication.getAppResources().getColor(R.color.atom_gl_black));
            filterDockView.getHotTextView().setTextColor(TravelApplication.getAppResources().getColor(R.color.atom_gl_black));
            eliteSelectorTextView.setTextColor(TravelApplication.getAppResources().getColor(R.color.atom_gl_blue));
            filterDockView.getEliteTextView().setTextColor(TravelApplication.getAppResources().getColor(R.color.atom_gl_blue));
        }
    }
}
