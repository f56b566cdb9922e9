/*
 * Runs the destination-city tab: it settles on a current city, stores it, fills a header of
 * recommendations for it, and searches plans for it into a filterable list with pull-to-refresh,
 * pull-to-enter and load-more. onActivityCreated builds the presenters and the adapter, wires the
 * views to them, and then asks the city presenter to load the stored city. The presenters report
 * back through the callback methods this class implements. A loaded city clears the keyword and
 * the search state before the next search. Search answers arrive in onSearchResult,
 * onHorizontalResult and onExploreResult, which merge rows into the adapter's filter-bar value and
 * redraw the list. Static fields let other screens leave a check-in request or a city that the
 * next resume or unhide applies once.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelia.lib.BrameLiaIcons;
import com.facebook.common.internal.Preconditions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.DcWebActivity;
import com.vallalia.travelplan.activity.DestSearchAdvanceSpringBoardActivity;
import com.vallalia.travelplan.activity.DtReserveFlightActivity;
import com.vallalia.travelplan.activity.MtMitoListActivity;
import com.vallalia.travelplan.activity.SmartPlanIntentBuilder;
import com.vallalia.travelplan.adapter.AdapterCallback;
import com.vallalia.travelplan.adapter.FilterPoiAdapter;
import com.vallalia.travelplan.callback.ListEventListener;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.DensityUtil;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.dest.control.bean.DtHotelCalendarValue;
import com.vallalia.travelplan.dest.control.fragment.CityTargetListener;
import com.vallalia.travelplan.dest.control.fragment.DtTargetCityFragment;
import com.vallalia.travelplan.dest.control.fragment.OnLocatedListener;
import com.vallalia.travelplan.dest.control.listener.AnchorClickListener;
import com.vallalia.travelplan.dest.control.listener.FoodShortcutListener;
import com.vallalia.travelplan.dest.control.listener.LiveShortcutListener;
import com.vallalia.travelplan.dest.control.listener.SightShortcutListener;
import com.vallalia.travelplan.dest.control.listener.TrafficListener;
import com.vallalia.travelplan.dest.control.listener.VacationLineShortcutListener;
import com.vallalia.travelplan.dest.util.DateUtils;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.dest.view.DtMainOfCityHeaderView;
import com.vallalia.travelplan.dest.view.OnCityHeaderListener;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.model.DcSearchResult;
import com.vallalia.travelplan.model.DtFilterBarValue;
import com.vallalia.travelplan.model.ResidencePlace;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.HotelModule;
import com.vallalia.travelplan.network.api.result.BookFacetResult;
import com.vallalia.travelplan.network.api.result.BookSearchResult;
import com.vallalia.travelplan.network.api.result.CityAlbumListResult;
import com.vallalia.travelplan.network.api.result.RecommendTrafficResult;
import com.vallalia.travelplan.network.api.result.UserCheckinResult;
import com.vallalia.travelplan.network.api.result.UserCheckinStatusResult;
import com.vallalia.travelplan.presenter.CheckinCallback;
import com.vallalia.travelplan.presenter.CheckinPresenter;
import com.vallalia.travelplan.presenter.CityCallback;
import com.vallalia.travelplan.presenter.CityDetailListener;
import com.vallalia.travelplan.presenter.CityPresenter;
import com.vallalia.travelplan.presenter.DefaultCheckinPresenter;
import com.vallalia.travelplan.presenter.DefaultCityPresenter;
import com.vallalia.travelplan.presenter.DefaultSearchController;
import com.vallalia.travelplan.presenter.DefaultSearchLoader;
import com.vallalia.travelplan.presenter.ListPresenter;
import com.vallalia.travelplan.presenter.ResultListener;
import com.vallalia.travelplan.presenter.SearchLoader;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SACityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SALocationBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityDetailBean;
import com.vallalia.travelplan.scenicarea.model.data.CityStorage;
import com.vallalia.travelplan.scenicarea.model.data.HotCityCache;
import com.vallalia.travelplan.scenicarea.model.data.LocationManager;
import com.vallalia.travelplan.stats.DestStats;
import com.vallalia.travelplan.utils.FragmentUrlOpener;
import com.vallalia.travelplan.utils.HybridPageLauncher;
import com.vallalia.travelplan.utils.PreferenceUtils;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.DestMainHotelCouponDialog;
import com.vallalia.travelplan.view.DtFilterBar;
import com.vallalia.travelplan.view.PullEnterListener;
import com.vallalia.travelplan.view.SwipeRefreshListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

/**
 * Implements every listener and callback interface itself, so the header view, adapter, refresh
 * layout, child city fragment and all presenters call back into this one instance. Most handlers
 * use fields set in onActivityCreated without null checks, so no callback may arrive before that
 * method has run.
 */
public class DestMainFragment extends BaseQFragment implements AdapterCallback,
        ListEventListener, ItemClickListener,
        FoodShortcutListener, LiveShortcutListener, SightShortcutListener, TrafficListener, VacationLineShortcutListener, AnchorClickListener,
        OnLocatedListener, CityTargetListener, OnCityHeaderListener,
        CheckinCallback, CityCallback, ResultListener, CityDetailListener, PullEnterListener, SwipeRefreshListener, SwipeLoadMoreListener {
    /**
     * Tag for the Logger lines written by the pull callbacks.
     */
    static final String TAG = DestMainFragment.class.getSimpleName();
    /**
     * Static, so it is shared by every instance. For request code 1 in onActivityResult, a true
     * value runs the stale-city check even when the result is not RESULT_OK.
     */
    public static boolean sKeepOpen = false;
    /**
     * Static flag set in onActivityResult for request 21 with result 211. The next onResume or
     * onHiddenChanged on the destination tab with Wi-Fi consumes it. If a token exists it runs a
     * check-in instead of a status query; if not, it is simply dropped. It is cleared in both
     * cases.
     */
    public static boolean checkinPending = false;
    /**
     * Static city handed in from outside. When non-null on unhide or resume, its name and id are
     * saved as the current city and the city is reloaded. It is then set back to null so it
     * applies once.
     */
    public static SACityBean pendingCity = null;
    /**
     * 默认搜索处理器
     */
    protected ListPresenter searchController;
    /**
     * 默认搜索结果数据
     */
    protected SearchLoader destPresenter;
    /**
     * 城市定位管理器
     */
    protected CityPresenter cityController;
    /**
     * 签到信息处理器
     */
    protected CheckinPresenter checkinController;

    /**
     * The title bar. Its bottom edge is the line onAnchorClick scrolls recommendation sections to,
     * and its alpha fades out as the list is pulled.
     */
    @ViewInject(value = R.id.titleBarCityMain)
    protected View titleBar;
    /**
     * Title bar background. Made opaque when scrolling down and transparent when scrolling up, but
     * only while pull is enabled. Forced opaque after an anchor jump.
     */
    @ViewInject(value = R.id.titleBarCityMainBg)
    protected View titleBarBg;
    @ViewInject(value = R.id.titleBarBottomDivider)
    protected View titleBarDivider;
    /**
     * Shows the pull-to-enter text for the current city. onCityDescLoaded makes it INVISIBLE when
     * there is no description, which keeps its layout space, and VISIBLE when there is one.
     */
    @ViewInject(value = R.id.refreshHeaderCityDesc)
    protected TextView cityDescView;
    @ViewInject(value = R.id.refreshHeaderCityBg)
    protected SimpleDraweeView cityBgImage;
    /**
     * Black backdrop while the list is pulled down (distance above zero) and white at rest.
     */
    @ViewInject(value = R.id.refreshHeaderCityBgBlackPlaceholder)
    protected View cityBgPlaceholder;
    @ViewInject(value = R.id.refreshLayout)
    protected SuperSwipeRefreshLayout refreshLayout;
    @ViewInject(value = R.id.recyclerView)
    protected RecyclerView recyclerView;
    /**
     * Masker over the list. onLoadStart and onLoadFinished switch its state.
     */
    @ViewInject(value = R.id.loadingMasker)
    protected StateMasker loadingMasker;
    /**
     * Docked filter bar given to the search controller. Anchor item 4 shows it, hideDockBars
     * removes it, and opening the city panel resets its selection.
     */
    @ViewInject(value = R.id.dockFilterBar)
    protected DtFilterBar dockFilterBar;
    /**
     * Anchor filter bar built by the search controller just after init, not injected from the
     * layout.
     */
    protected DtFilterBar anchorFilterBar;
    /**
     * Holds the anchor bar root that the header view is given. Every anchor click makes it visible
     * and hideDockBars makes it GONE.
     */
    @ViewInject(value = R.id.dockAnchorBarContainer)
    protected ViewGroup dockAnchorBarContainer;
    //第一次加载 开始页
    @ViewInject(value = R.id.fristLoadingMasker)
    protected StateMasker firstLoadingMasker;

    /**
     * Child fragment listing target cities, kept in the child FragmentManager under its class
     * simple name so it can be found again after recreation.
     */
    private DtTargetCityFragment targetCityFragment;

    /**
     * Not-checked-in and checked-in icons. initSearchBar gives them 24dp bounds, which
     * setCompoundDrawables needs because it draws with the drawable's own bounds.
     */
    private Drawable checkinIcon;
    private Drawable checkinDoneIcon;

    /**
     * Coupon dialog supplied from outside through the setter below. Nothing else reads it in the
     * code shown.
     */
    protected DestMainHotelCouponDialog hotelCouponDialog;

    /**
     * Plain setter; it replaces any dialog stored earlier.
     */
    public final void setHotelCouponDialog(DestMainHotelCouponDialog dialog) {
        this.hotelCouponDialog = dialog;
    }

    /**
     * Releases each presenter that was created; the null checks cover a destroy that happens
     * before onActivityCreated built them. The grant request is unsubscribed so its subscriber is
     * not called after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(destPresenter != null){
            destPresenter.release();
        }
        if (checkinController != null) {
            checkinController.release();
        }
        if (cityController != null) {
            cityController.release();
        }
        // The subscription exists only when onActivityCreated sent the grant request. It is nulled
        // after unsubscribing so it is not cancelled twice.
        if (sendGrantSubscription != null && !sendGrantSubscription.isUnsubscribed()) {
            sendGrantSubscription.unsubscribe();
            sendGrantSubscription = null;
        }

    }

    /**
     * Restores keyword and from, with saved state taking priority over the arguments. A key that
     * is missing leaves the field at its default: "" for keyword, null for from.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved bundle is used, so values changed at runtime (for example a
        // shortcut keyword) survive instead of the original arguments coming back.
        if(savedInstanceState != null) {
            if (savedInstanceState.containsKey("keyword")) {
                keyword = savedInstanceState.getString("keyword");
            }
            if (savedInstanceState.containsKey("from")) {
                from = savedInstanceState.getString("from");
            }
        } else {
            if (getArguments()!=null && getArguments().containsKey("keyword")) {
                keyword = getArguments().getString("keyword");
            }
            if (getArguments()!=null && getArguments().containsKey("from")) {
                from = getArguments().getString("from");
            }
        }

    }

    /**
     * Inflates the tab layout without attaching it; the fragment framework attaches the returned
     * view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dt_plan_search_city_main, container, false);
    }

    /**
     * Origin label that searchPlans passes as the last argument of every plan search. It is saved
     * and restored together with keyword.
     */
    String from;
    /**
     * Setup order matters: presenters first, then the refresh layout and adapter, then the header
     * view, then controller wiring and init, then the child city fragment. Only after all that
     * does the stored city load and the grant request go out. The callbacks that follow touch all
     * of these.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        checkinController = new DefaultCheckinPresenter(this);
        cityController = new DefaultCityPresenter(this);
        searchController = new DefaultSearchController(this, this);
        // The search controller gets the same loader this fragment calls directly, so both paths
        // share one loader and its release in onDestroy.
        destPresenter = new DefaultSearchLoader(this);
        searchController.setSearchLoader(destPresenter);

        // Holds a resource id, not pixels. It is turned into a pixel size only when passed to
        // setPlaceholderHeight after init.
        int placeholderHeight = R.dimen.dest_plan_search_placeholder_oversize_small;
        // With pull enabled the refresh layout is transparent, so whatever lies behind it in the
        // layout shows through while pulling. Otherwise it is plain white.
        if (pullEnabled) {
            refreshLayout.setBackgroundColor(TravelApplication.getAppResources().getColor(android.R.color.transparent));
        } else {
            refreshLayout.setBackgroundColor(TravelApplication.getAppResources().getColor(R.color.dest_master_white));
        }
        // Both listeners are this fragment: a pull leads to onRefresh or onPullEnter, and a push
        // leads to onLoadMore.
        refreshLayout.setOnPullRefreshListener(this);
        refreshLayout.setOnPushLoadMoreListener(this);
        // Pull-to-enter is wired only when pull is enabled, and pulling up from the last item is
        // switched off in that mode.
        if (pullEnabled) {
            refreshLayout.setOnPullEnterListener(this);
            refreshLayout.setEnableLastItemPullUp(false);
        }
        searchController.setRefreshLayout(refreshLayout);
        searchController.setRecyclerView(recyclerView);

        // One adapter serves header, filter bar and results. Its filter-bar value holds the
        // horizontal row that the result callbacks merge into.
        mainAdapter = new FilterPoiAdapter(pGetActivity());
        mainAdapter.setAdapterCallback((AdapterCallback) this);
        // Filter and dock changes go to small listener objects that are handed this fragment.
        mainAdapter.setOnFilterChangedListener(new DestMainFilterChangedListener(this));
        mainAdapter.setOnDockChangedListener(new DestMainDockChangedListener(this));

        // 包含头部
        cityHeaderView = new DtMainOfCityHeaderView(pGetActivity());
        cityHeaderView.setOnCityNameClickListener(this);
        cityHeaderView.setOnCityHeaderStateChangedListener(this);
        cityHeaderView.setOnLiveShortcutListener(this);
        cityHeaderView.setOnTrafficListener(this);
        cityHeaderView.setOnVacationLineShortcutListener(this);
        cityHeaderView.setOnSightShortcutListener(this);
        cityHeaderView.setOnFoodShortcutListener(this);
        cityHeaderView.setOnAnchorClickListener(this);
        // The header view gets the anchor bar root inside the docked container, so its anchors can
        // be shown docked above the list.
        cityHeaderView.setAnchorContainer((ViewGroup) dockAnchorBarContainer.findViewById(R.id.destMainHeaderAnchorRoot), new DestMainAnchorBarListener(this));
        // The header view becomes the adapter's header item, so it sits at list position 0.
        // onAnchorClick relies on that when it scrolls position 0 by an offset.
        mainAdapter.setHeaderView(cityHeaderView);

        // The header also gets the refresh layout, and the city chooser text view through
        // bindControllers.
        cityHeaderView.setRefreshLayout(refreshLayout);
        cityHeaderView.bindControllers(null, cityChooser);

        // Shows the header's placeholder only in pull mode.
        if (pullEnabled) {
            cityHeaderView.setPlaceholderVisible(pullEnabled);
        }

        // Wiring that has to be in place when init is called below.
        searchController.setAdapter(mainAdapter);

        // 图钉/查询条快捷工具条
        searchController.setFilterBar(dockFilterBar);

        // 搜索结果列表联动效果
        searchController.setListScrollListener(new DestMainListScrollListener(this));

        // 搜索回调
        searchController.setCallback(this);

        // Called after every setter above and before the placeholder height and pull-enter setup.
        // Keep new wiring above this line.
        searchController.init();
        // 占位头View大小会影响滚动
        searchController.setPlaceholderHeight(TravelApplication.getAppResources().getDimensionPixelSize(placeholderHeight));

        // Pull-to-enter on the controller mirrors the refresh layout setting made earlier.
        if (pullEnabled) {
            searchController.enablePullEnter();
        }

        // 图钉/查询条快捷工具条
        anchorFilterBar = searchController.createAnchorFilterBar(true);
        // After recreation the child FragmentManager has already restored the city fragment, so it
        // is looked up by tag rather than added twice. Listeners and flags are not saved with it,
        // so they are set again, and it is hidden again.
        if (savedInstanceState != null) {

            targetCityFragment = (DtTargetCityFragment) getChildFragmentManager().findFragmentByTag(DtTargetCityFragment.class.getSimpleName());
            targetCityFragment.setEnableGlobalWorld(false);
            targetCityFragment.setEnableSwitchDestTarget(true);
            targetCityFragment.setOnTargetSelectedListener(this);
            targetCityFragment.setOnLocatedListener(this);
            // commitAllowingStateLoss lets the transaction run even if state has already been
            // saved.
            getChildFragmentManager().beginTransaction().hide(targetCityFragment).commitAllowingStateLoss();
        } else {
            // 目标城市列表
            targetCityFragment = new DtTargetCityFragment();
            // A new city panel: the global-world option is off and switching the destination
            // target is on.
            targetCityFragment.setEnableGlobalWorld(false);
            targetCityFragment.setEnableSwitchDestTarget(true);
            targetCityFragment.setOnTargetSelectedListener(this);
            targetCityFragment.setOnLocatedListener(this);
            // Added into fragContainer and hidden in the same transaction, so the panel exists but
            // is not seen until showTargetCityPanel.
            getChildFragmentManager().beginTransaction().add(R.id.fragContainer, targetCityFragment, DtTargetCityFragment.class.getSimpleName()).hide(targetCityFragment).commitAllowingStateLoss();
        }

        // 加载数据目的地城市信息
        String historyCityId = CityStorage.getHistoryCityName(getApplicationContext());
        // When no current city name is stored but a history name exists, that name is saved as the
        // current city with id -1, so that loadCity below has a name to work from.
        if (TextUtils.isEmpty(DestCityHelper.getCityName(getApplicationContext(), null)) && !TextUtils.isEmpty(historyCityId)) {
            DestCityHelper.saveCity(getApplicationContext() ,historyCityId, -1);
        }

        // Starts the city load. Its outcome comes back through the city callbacks this fragment
        // implements.
        cityController.loadCity();

        // The flag is initialised to true and nothing here changes it, so the grant request goes
        // out on each onActivityCreated.
        if (sendGrantOnCreate) {
            HotelModule hotelModule = HttpMethods.HOTEL();
            // The user token is posted on io schedulers. The Subscription is kept so onDestroy can
            // cancel it.
            sendGrantSubscription = hotelModule.postHotelSendGrant(UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext())).compose(RxSchedulers.applyIoSchedulers()).subscribe(new SendGrantSubscriber(this));
        }
    }

    /**
     * Writes the two values that onCreate reads back first on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("keyword", keyword);
        outState.putString("from", from);
    }

    /**
     * When the fragment becomes visible it repeats the onResume work. The two copies must be
     * changed together.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Header refresh and check-in work run only while the destination tab is current.
            if (isCurrentTab(HomeActivity.TAB.DEST)) {
                cityController.refreshHeader(cityHeaderView);
                // Without Wi-Fi the check-in button is left untouched.
                if (isWifiConnected()) {
                    if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserToken(getApplicationContext()))) {
                        if (checkinPending) {
                            // The argument is true here, because a non-empty token was just
                            // checked.
                            checkinController.checkin(!TextUtils.isEmpty(UserInfoManager.getInstance().getUserToken(getApplicationContext())));
                            checkinPending = false;
                        } else {
                            checkinController.queryStatus();
                        }
                    } else {
                        // No token: the button is reset to the not-checked-in icon and text, and
                        // any pending check-in is dropped.
                        checkinButton.setCompoundDrawables(checkinIcon, null, null, null);
                        checkinButton.setText(getString(R.string.dest_checkin));
                        checkinPending = false;
                    }
                }
            }
            // Unlike onResume, a pending city is applied here even when another tab is current.
            if (pendingCity != null) {
                DestCityHelper.saveCity(pGetActivity(), pendingCity.getName(), pendingCity.getId());
                cityController.loadCity();
                pendingCity = null;
            }
            // Redraws the list so the rows match any changes made while the fragment was away.
            if (mainAdapter != null) {
                mainAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The same work as onHiddenChanged, except that the pending city is applied only when the
     * destination tab is current.
     */
    @Override
    public void onResume() {
        super.onResume();
        // All the resume work, the pending-city step included, is skipped on other tabs.
        if (isCurrentTab(HomeActivity.TAB.DEST)) {
            cityController.refreshHeader(cityHeaderView);
            if (isWifiConnected()) {
                if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserToken(getApplicationContext()))) {
                    if (checkinPending) {
                        checkinController.checkin(!TextUtils.isEmpty(UserInfoManager.getInstance().getUserToken(getApplicationContext())));
                        checkinPending = false;
                    } else {
                        checkinController.queryStatus();
                    }
                } else {
                    checkinButton.setCompoundDrawables(checkinIcon, null, null, null);
                    checkinButton.setText(getString(R.string.dest_checkin));
                    checkinPending = false;
                }
            }
            // A pending city waits here until the destination tab is current on a resume.
            if (pendingCity != null) {
                DestCityHelper.saveCity(pGetActivity(), pendingCity.getName(), pendingCity.getId());
                cityController.loadCity();
                pendingCity = null;
            }
            if (mainAdapter != null) {
                mainAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Dispatches by request code. Codes not listed go to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // Checks whether the controller's city still matches the stored one. If it does not,
            // the city is reloaded.
            case 1:
                if (resultCode == Activity.RESULT_OK || sKeepOpen) {
                    SAHotCityBean targetTmp = cityController.getCity();
                    // With no city in the controller there is nothing to compare, so the city is
                    // simply reloaded.
                    if (targetTmp == null) {
                        cityController.loadCity();
                        break;
                    }

                    //校验城市信息是否过期
                    if (!StringUtil.isEmpty(targetTmp.getName()) && !StringUtil.isEmpty(DestCityHelper.getCityName(TravelApplication.getAppContext(), null)) && !targetTmp.getName().equals(DestCityHelper.getCityName(TravelApplication.getAppContext(), null))) {
                        // Name mismatch: for example "A" in the controller against "B" stored
                        // reloads. The check is skipped when either name is empty.
                        cityController.loadCity();
                        break;
                    }
                    // Id mismatch counts only when both ids are positive. For example 5 against 7
                    // reloads, but 5 against -1 does not.
                    if (targetTmp.getId() > 0 && DestCityHelper.getCityId(TravelApplication.getAppContext()) > 0 && (targetTmp.getId() != DestCityHelper.getCityId(TravelApplication.getAppContext()))) {
                        cityController.loadCity();
                        break;
                    }
                }
                break;
            // A hotel date picker result is turned into a flight search from the user's origin to
            // the current city.
            case 3: //酒店选择日期回调

                // A non-OK result or a missing intent does nothing.
                if (resultCode == Activity.RESULT_OK && intent != null) {

                    DtHotelCalendarValue qareValue = (DtHotelCalendarValue) intent.getSerializableExtra(DtHotelCalendarValue.TAG);

                    // Without a check-in date no flight page is opened.
                    if (qareValue!= null && qareValue.checkInDate != null) {
                        // Destination is the stored city, with a fixed default name when none is
                        // stored.
                        String destCity = DestCityHelper.getCityName(TravelApplication.getAppContext(), "北京");
                        String fromCity = "";
                        // The origin falls back in order: the located city first, then the
                        // residence place, and if both are empty no flight page opens.
                        if (TravelApplication.residencePlace != null && TravelApplication.residencePlace.place != null) {
                            fromCity = TravelApplication.residencePlace.place;
                        }
                        String cityFromLoc = LocationManager.getInstance().getLocatedCityName();
                        if (TextUtils.isEmpty(cityFromLoc)) {
                            cityFromLoc = fromCity;
                        }

                        if(!TextUtils.isEmpty(cityFromLoc)) {
                            Calendar calCar = Calendar.getInstance();
                            // The second date is check-in plus 86,400,000 ms. A check-in at
                            // midnight gives the next midnight, so the range covers one night.
                            calCar.setTimeInMillis(qareValue.checkInDate.getTimeInMillis() + 1000 * 60 * 60 * 24);

                            // Both dates are formatted as yyyy-MM-dd, so only the calendar day is
                            // passed on.
                            DtReserveFlightActivity.startWithRoute(pGetActivity(), cityFromLoc, destCity,
                                    DateUtils.format(qareValue.checkInDate, "yyyy-MM-dd"),
                                    DateUtils.format(calCar, "yyyy-MM-dd"), 1, 1, "");
                        }
                    }
                }
                break;
            // A city chosen on another screen is applied by replaying a history-city click.
            case 12:
                if (Activity.RESULT_OK == resultCode) {
                    SAHotCityBean city = null;
                    // The extra is used only if it exists and is an SAHotCityBean; anything else
                    // leaves city null and nothing happens.
                    if (intent != null && intent.hasExtra("serializable_city") && intent.getSerializableExtra("serializable_city") instanceof SAHotCityBean) {
                        city = (SAHotCityBean) intent.getSerializableExtra("serializable_city");
                    }
                    if (city != null) {
                        // The city is put on the header view's tag before the click is replayed on
                        // that view. historyCityClickListener is null until a city has loaded, so
                        // a city must have loaded before this result comes in.
                        cityHeaderView.setTag(city);
                        historyCityClickListener.onClick(cityHeaderView);
                    }
                }
                break;
            // Only the custom result 211 leads to a pending check-in.
            case 21:
                if (resultCode == 211) {
                    // The user must exist and pass the account-type check; the check-in itself
                    // runs on the next resume or unhide.
                    if (UserInfoManager.getInstance().getUser(getApplicationContext()) != null &&
                            UserInfoManager.getInstance().getUser(getApplicationContext()).isQunarUser()) {
                        checkinPending = true;
                    }
                }
                break;
            // This code only redraws the list, whatever the result.
            case 121:
                if (mainAdapter != null) {
                    mainAdapter.notifyDataSetChanged();
                }
                break;
            // Any other request code is left to the base fragment.
            default:
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    /**
     * Clears a static flag on DtMainFragment before the base class handles back.
     */
    @Override
    public boolean onBackPressed() {

        DtMainFragment.refreshOnResult = false;
        return super.onBackPressed();
    }

    /**
     * 城市地址加载数据回调
     */

    @Override
    public final void onLoadFinished() {
        // Ends both the pull-refresh and the load-more spinner, whichever one started the load.
        // StateMasker: 1 hides it, 5 shows loading.
        loadingMasker.setViewShown(1);
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoadMore(false);
    }

    /**
     * Called when a load begins; the masker covers the list until onLoadFinished.
     */
    @Override
    public final void onLoadStart() {
        loadingMasker.setViewShown(5);
    }

    /**
     * Left empty: the detail bean is ignored here.
     */
    @Override
    public final void onCityDetailLoaded(SaCityDetailBean entity) {
    }

    /**
     * A resolved city is applied only with a non-empty name and a positive id; any other input is
     * ignored. The extra goes to loadCityWithExtra.
     */
    @Override
    public final void onCityResolved(String name, int id, String extra) {
        if (!TextUtils.isEmpty(name) && id > 0) {
            DestCityHelper.saveCity(pGetActivity(), name, id);
            cityController.loadCityWithExtra(extra);
        }
    }

    /**
     * Sight, food, live and vacation-line shortcuts all search by their key through refreshSearch.
     */
    @Override
    public final void onSightShortcutClick(View view, String key) {
        refreshSearch(key);
    }

    /**
     * Same search as the other shortcuts, followed by a statistics entry.
     */
    @Override
    public final void onLiveShortcutClick(View view, String key) {
        refreshSearch(key);
        // 打点
        if (TravelApplication.getAppContext() != null) {
            // Statistics are written only when the application context exists.
            StatisticsLogger.log(18, "18", 1);
        }
    }

    @Override
    public final void onFoodShortcutClick(View view, String key) {
        refreshSearch(key);
    }

    /**
     * The name becomes the search key. The content picks the statistic: five transport kinds share
     * one code, visa has its own, and anything else logs nothing.
     */
    @Override
    public final void onTrafficClick(View view, String name, String content) {
        refreshSearch(name);
        // 打点
        if ("flight".equals(content) ||
                "train".equals(content) ||
                "bus".equals(content) || "traffic".equals(content) || "ship".equals(content)) {
            if (TravelApplication.getAppContext() != null) {
                StatisticsLogger.log(18, "17", 1);
            }
        } else if ("visa".equals(content)) {
            if (TravelApplication.getAppContext() != null) {
                StatisticsLogger.log(18, "31", 1);
            }
        }
    }

    /**
     * Bus, ship, visa and Wi-Fi items all open their URL through openTravelUrl, using the bean's
     * hybrid flag.
     */
    @Override
    public final void onBusClick(View view, RecommendTrafficResult.BusBean bus) {
        openTravelUrl(bus.isUseHybrid(), bus.getUrl());
    }

    @Override
    public final void onShipClick(View view, RecommendTrafficResult.ShipBean ship) {
        openTravelUrl(ship.isUseHybrid(), ship.getUrl());
    }

    @Override
    public final void onVisaClick(View view, RecommendTrafficResult.VisaBean visaBean) {
        openTravelUrl(visaBean.isUseHybrid(), visaBean.getUrl());
    }

    @Override
    public final void onWifiClick(View view, RecommendTrafficResult.WiFiBean wiFiBean) {
        openTravelUrl(wiFiBean.isUseHybrid(), wiFiBean.getUrl());
    }

    /**
     * When useHybrid is true the url must not be null, because contains is called on it.
     * Non-hybrid URLs open in the plain web activity.
     */
    private void openTravelUrl(boolean useHybrid, String url) {
        if (useHybrid) {
            // Hybrid URLs containing "redirect" go through the fragment opener with a callback;
            // other hybrid URLs open directly.
            if (url.contains("redirect")) {
                // The redirect callback is handed this fragment.
                FragmentUrlOpener.open(pGetActivity().getSupportFragmentManager(),
                        url, new RedirectUrlCallback(this));
            } else {
                HybridPageLauncher.open(pGetActivity(), "travel_gonglue", url);
            }
        } else {
            SaWebActivity.from(pGetActivity(), url);
        }
    }

    /**
     * Same search as the other shortcuts, with its own statistics code.
     */
    @Override
    public final void onVacationLineShortcutClick(View view, String key) {
        refreshSearch(key);
        // 打点
        if (TravelApplication.getAppContext() != null) {
            StatisticsLogger.log(18, "19", 1);
        }
    }

    /**
     * Shared by five shortcut handlers. Because onTargetCityLoaded and onDefaultCityLoaded clear
     * keyword, a shortcut keyword lasts only until the next city load.
     */
    private void refreshSearch(String name) {
        // The shortcut key is the keyword the plans are searched by (until another city is loaded),
        // then the list scrolls back to the top.
        keyword = name;
        // The key is passed as both arguments of the controller's search.
        searchController.search(name, name);
        mainAdapter.scrollToPosition(recyclerView, 0);
    }

    /**
     * Items 1 to 3 scroll to the recommendation view at index 0 to 2 in the header. Item 4 shows
     * the docked filter bar and scrolls to the top. Any other value only shows the anchor
     * container.
     */
    @Override
    public final void onAnchorClick(View view, int item, boolean fromAnchor) {
        // -1 means no recommendation view is targeted; that is the case for item 4 and unknown
        // items.
        int position = -1;
        switch (item) {
            case 1:
                // 打点
                if (TravelApplication.getAppContext() != null) {
                    StatisticsLogger.log(18, "20", 1);
                }
                position = 0;
                break;
            case 2:
                // 打点
                if (TravelApplication.getAppContext() != null) {
                    StatisticsLogger.log(18, "21", 1);
                }
                position = 1;
                break;
            case 3:
                position = 2;
                // 打点
                if (TravelApplication.getAppContext() != null) {
                    StatisticsLogger.log(18, "22", 1);
                }
                break;
            case 4:
                dockFilterBar.setVisibility(View.VISIBLE);
                mainAdapter.scrollToPosition(recyclerView, 0);
                // 打点
                if (TravelApplication.getAppContext() != null) {
                    StatisticsLogger.log(18, "23", 1);
                }
                break;
        }
        // Skipped for item 4 and unknown items, so those leave the title bar style unchanged.
        if (position >= 0) {
            // Index into the header's currently visible recommendation views. A target that is
            // gone or not VISIBLE leaves the scroll position alone.
            View child = cityHeaderView.getVisibleRecommendViews().get(position);
            if (child != null && child.getVisibility() == View.VISIBLE) {
                // The header is list item 0. For example, a title bar bottom of 150, a child top
                // of 900 and a margin of 20 give 150-900-20 = -770. Item 0 is placed 770px above
                // the top, so the child lands 20px above the title bar's bottom edge, if its top
                // is measured from the header's top.
                int offset = titleBar.getBottom() - child.getTop() - TravelApplication.getAppResources().getDimensionPixelSize(R.dimen.dest_text_margin_tintbig);
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, offset);
            }
            // After a jump the header is scrolled away, so the title bar takes its opaque style
            // with blue text.
            titleBarBg.setAlpha(1.f);
            titleBarDivider.setAlpha(1.f);
            cityChooser.setTextColor(TravelApplication.getAppResources().getColor(R.color.main_blue));
            checkinButton.setTextColor(TravelApplication.getAppResources().getColor(R.color.main_blue));
            cityChooserArrow.setImageResource(R.drawable.atom_gl_dt_target_select_arrow_down);
            // A click from the header is mirrored into the docked anchor bar. A click from the
            // docked bar itself already shows its selection.
            if (!fromAnchor) {
                cityHeaderView.setDockAnchorBarSelected(item);
            }
        }
        // Shown for every item, unknown ones included.
        dockAnchorBarContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Item clicks and long presses are ignored here; plan taps arrive through onPlanItemClick.
     */
    @Override
    public void onItemClick(View v, int position) {
    }

    @Override
    public void onItemLongPress(View v, int position) {
    }

    /**
     * Clears the saved city extra so the reload starts without it.
     */
    @Override
    public void onRefresh() {
        DestCityHelper.saveCityExtra(TravelApplication.getAppContext(), "");
        cityController.loadCity();

        //获取object数据
        if (TravelApplication.residencePlace == null) {
            // App info is requested only while the residence place is unknown. AppInfoSubscriber
            // is handed this fragment.
            HttpMethods.getInstance().appModule.postAppInfo(UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()))
                    .compose(RxSchedulers.applyIoSchedulers())
                    .subscribe(new AppInfoSubscriber(this));
        }
    }

    /**
     * Fades the title bar, divider and city text while pulling, but only in pull mode.
     */
    @Override
    public void onPullDistance(int distance) {
        if (pullEnabled) {
            Logger.d(TAG, "onPullDistance: " + distance);
            // Float division, capped at 1. For example 40px gives 0.4 and alpha 0.6, while 100px
            // or more gives alpha 0.
            float factor = Math.min(distance / 100.f, 1);
            titleBar.setAlpha(1.f - factor);
            titleBarDivider.setAlpha(1.f - factor);
            cityDescView.setAlpha(1.f - factor);
            searchController.onPullDistance(distance);
            // Any positive distance turns the backdrop black; zero or less turns it back to white.
            if (distance > 0) {
                cityBgPlaceholder.setBackgroundColor(Color.BLACK);
            } else {
                cityBgPlaceholder.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Passes the pull-enable state straight to the search controller.
     */
    @Override
    public void onPullEnable(boolean enable) {
        searchController.onPullEnable(enable);
        Logger.d(TAG, "onPullEnable: " + enable);
    }

    /**
     * A completed pull either enters the city or refreshes. Either way the refresh spinner is
     * stopped.
     */
    @Override
    public final void onPullEnter() {
        // Entering is possible only while the city has a description, as set by onCityDescLoaded.
        if (enterCityOnPull) {
            SAHotCityBean selCity = cityController.getCity();
            // Without a positive city id the pull does nothing except stop the spinner.
            if (selCity != null && selCity.getId() > 0) {
                MtMitoListActivity.start(pGetActivity(), selCity.getId(), selCity.getName(), selCity.getType(), "city_page");
            }
        } else {
            // With no description, pulling acts as a normal refresh.
            onRefresh();
        }
        refreshLayout.setRefreshing(false);
    }

    /**
     * Loads the next page using the filter values the adapter already holds. Without a filter-bar
     * value nothing is requested.
     */
    @Override
    public void onLoadMore() {
        DtFilterBarValue filterBarValue = mainAdapter.getFilterBarValue();

        if (filterBarValue != null) {
            // Controller-driven searches are switched off before this page request.
            searchController.setSearchEnabled(false);
            // Passes false as searchPlans' first argument, whereas onFilterSearch passes true.
            searchPlans(false, filterBarValue.selectedMonth, filterBarValue.selectedDays, filterBarValue.selectedTagValues);
        }
    }

    /**
     * Left empty: push distance needs no visual change here.
     */
    @Override
    public void onPushDistance(int distance) {

    }

    /**
     * Passes the push-enable state to the search controller.
     */
    @Override
    public void onPushEnable(boolean enable) {
        searchController.onPushEnable(enable);
    }

    /**
     * Search title; a click opens the advanced search screen. Its hint text changes when the city
     * panel opens or closes.
     */
    @ViewInject(value = R.id.destSearchBarTitle)
    protected TextView searchTitleView;

    /**
     * City chooser label, set through CityChooserText. onClick reads its tag as an SALocationBean
     * to tell whether the city is abroad.
     */
    @ViewInject(value = R.id.destSearchBarCityChooser)
    protected TextView cityChooser;
    /**
     * Arrow next to the chooser: rotated 180 while the panel is open and 0 when closed.
     */
    @ViewInject(value = R.id.destSearchBarCityChooserArrow)
    protected ImageView cityChooserArrow;

    /**
     * Check-in button. It is disabled while a check-in request runs, and the check-in callbacks
     * turn it back on.
     */
    @ViewInject(value = R.id.destSearchBarCheckin)
    protected Button checkinButton;

    /**
     * The list header built in onActivityCreated. Recommendation loads, history and anchors all go
     * through it.
     */
    protected DtMainOfCityHeaderView cityHeaderView;

    /**
     * Handles the search title, city chooser and check-in button. Any other id goes first to the
     * header view and then to the base class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.destSearchBarTitle:
                DestSearchAdvanceSpringBoardActivity.launchForResult(pGetActivity());
                break;
            case R.id.destSearchBarCityChooser:
                // The chooser reacts only once a current target name is stored in preferences;
                // until then taps are ignored. When it does react, it toggles the panel.
                if (!TextUtils.isEmpty(PreferenceUtils.getString(getApplicationContext(), "dest_target_name_now", null))) {
                    if (targetPanelShown) {
                        hideTargetCityPanel();
                    } else {
                        SALocationBean cityTmp = (SALocationBean) cityChooser.getTag();
                        // The city counts as abroad only with a tagged location that has a name
                        // found abroad in the hot-city cache.
                        boolean isAbroad = cityTmp != null && !TextUtils.isEmpty(cityTmp.getName()) && HotCityCache.getInstance().isAbroad(cityTmp.getName());
                        showTargetCityPanel(isAbroad);
                        // 打点
                        DestStats.logCityChooserClick(getApplicationContext());
                    }
                }
                break;
            case R.id.destSearchBarCheckin:
                // Without Wi-Fi a toast is shown and the button stays enabled.
                if (!isWifiConnected()) {
                    showToast(R.string.tp_error_net);
                    return;
                }
                // Disabled to block repeat taps until a check-in callback re-enables it.
                checkinButton.setEnabled(false);
                // Passes whether a user token exists; the presenter decides between check-in and
                // asking for login.
                checkinController.checkin(!TextUtils.isEmpty(UserInfoManager.getInstance().getUserToken(getApplicationContext())));
                break;
            default:
                // Unknown ids are offered to the header view first and then to the base class.
                cityHeaderView.onClick(v);
                super.onClick(v);
                break;
        }
    }

    /**
     * Left empty: filter bar changes need no work here.
     */
    @Override
    public final void onFilterBarChanged(DtFilterBar instance) {
    }

    /**
     * Plans with a positive id open read-only and online, with position 0 and source "search".
     * Explore-only items with a positive id and a URL open as a web page. Anything else, null
     * included, is ignored.
     */
    @Override
    public final void onPlanItemClick(PlanItemBean b) {
        if (b == null) {
            return;
        }
        if (b.getId() > 0) {
            new SmartPlanIntentBuilder().planItem(b).editable(false).online(true).position(0).from("search").start(pGetActivity());
        } else if (b.getExploreValue() != null && b.getExploreValue().id > 0 && !TextUtils.isEmpty(b.getExploreValue().url)) {
            DcWebActivity.from(pGetActivity(), b.getExploreValue().url);
        }
    }

    /**
     * Hint colour for the search title icon and text.
     */
    private final String searchHintColor = "#d9d9d9";

    /**
     * Created in onActivityCreated; until then handlers that use it must not run.
     */
    protected FilterPoiAdapter mainAdapter;

    /**
     * No city could be loaded: the chooser shows the choose-city prompt and the panel opens.
     */
    @Override
    public final void onCityMissing() {
        CityChooserText.set(cityChooser, getString(R.string.dest_choose_city));
        showTargetCityPanel(false);
        // A fallback city is saved and loaded only when no city name is stored.
        if (TextUtils.isEmpty(DestCityHelper.getCityName(TravelApplication.getAppContext(), null))) {
            //没有历史城市时直接取定位城市
            String cityName = LocationManager.getInstance().getCityName(false);
            int cityId = LocationManager.getInstance().getCityId();

            // The fixed default is used only when both the located name is empty and the located
            // id is not positive. A name with id 0, or an empty name with id 42, is saved as it
            // is.
            if (TextUtils.isEmpty(cityName) && cityId <= 0) {
                cityId = 299914;
                cityName = "北京";
            }
            // The fallback is saved and then loaded, which brings the city callbacks back around.
            DestCityHelper.saveCity(TravelApplication.getAppContext(), cityName, cityId);
            cityController.loadCity();
        }
    }

    /**
     * Replaced on each city load with the target or default variant. It is null until the first
     * load, and request 12 in onActivityResult replays it.
     */
    View.OnClickListener historyCityClickListener;

    /**
     * Applies a loaded target city: it stores the city, points the header and adapter at it,
     * resets the search state and records it in history.
     */
    @Override
    public final void onTargetCityLoaded(SAHotCityBean city) {
        // A null city changes nothing.
        if (city == null) {
            return;
        }

        CityChooserText.set(cityChooser,
                DestCityHelper.getCityName(TravelApplication.getAppContext(), "北京"));
        // The target-city variant; onDefaultCityLoaded uses the default variant.
        historyCityClickListener = new TargetCityHistoryClickListener(this);

        // The stored API source is copied onto the city before the controller keeps it.
        city.setApiFrom(DestCityHelper.getApiFrom(TravelApplication.getAppContext()));
        cityController.setCity(city);
        // Persisting the city makes the next loadCity and the stale-city check in onActivityResult
        // see it.
        DestCityHelper.saveCity(getApplicationContext(), city.getName(), city.getId());
        cityHeaderView.onHotCitySelected(city);
        // The adapter needs the city id as well as the header.
        mainAdapter.setCityId(city.getId());

        // deactive all search module
        searchController.setSearchEnabled(false);
        // Search and filters stay disabled after a city change. The keyword is cleared so a
        // shortcut search for the old city does not carry over.
        searchController.setFilterEnabled(false);
        keyword = "";
        searchController.setCityChanged(true);

        getApplicationContext();
        // Saved to history before refreshHistory, so the history row includes this city.
        CityStorage.saveHistoryCity(city);

        cityHeaderView.refreshHistory();
        cityHeaderView.setOnHistoryCityClickListener(historyCityClickListener);

        // In pull mode the description text and background image follow the new city; a null name
        // becomes "".
        if (pullEnabled) {
            cityDescView.setText(TravelApplication.getAppString(R.string.dest_pull_to_enter_city_desc, city.getName() == null ? "" : city.getName()));
            cityController.loadCityBackground(city.getId(), city.getName(), cityBgImage);
        }

    }

    /**
     * The same steps as onTargetCityLoaded except for the history click variant. The two must be
     * kept in step.
     */
    @Override
    public final void onDefaultCityLoaded(SAHotCityBean city) {

        // A null city changes nothing.
        if (city == null) {
            return;
        }

        CityChooserText.set(cityChooser,
                DestCityHelper.getCityName(TravelApplication.getAppContext(), "北京"));
        // The default-city variant of the history click listener.
        historyCityClickListener = new DefaultCityHistoryClickListener(this);

        city.setApiFrom(DestCityHelper.getApiFrom(TravelApplication.getAppContext()));
        cityController.setCity(city);
        DestCityHelper.saveCity(getApplicationContext(), city.getName(), city.getId());
        cityHeaderView.onHotCitySelected(city);
        mainAdapter.setCityId(city.getId());

        // deactive all search module
        searchController.setSearchEnabled(false);
        searchController.setFilterEnabled(false);
        keyword = "";
        searchController.setCityChanged(true);

        getApplicationContext();
        CityStorage.saveHistoryCity(city);

        cityHeaderView.refreshHistory();
        cityHeaderView.setOnHistoryCityClickListener(historyCityClickListener);

        if (pullEnabled) {
            cityDescView.setText(TravelApplication.getAppString(R.string.dest_pull_to_enter_city_desc, city.getName() == null ? "" : city.getName()));
            cityController.loadCityBackground(city.getId(), city.getName(), cityBgImage);
        }

    }

    /**
     * Whether pulling enters the city follows whether a description exists. INVISIBLE keeps the
     * text's space in the layout.
     */
    @Override
    public final void onCityDescLoaded(String targetDesc) {
        if (TextUtils.isEmpty(targetDesc)) {
            enterCityOnPull = false;
            cityDescView.setVisibility(View.INVISIBLE);
        } else {
            enterCityOnPull = true;
            cityDescView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both docked bars and resets the list's scroll state through the adapter.
     */
    @Override
    public final void hideDockBars() {
        dockAnchorBarContainer.setVisibility(View.GONE);
        dockFilterBar.setVisibility(View.GONE);
        FilterPoiAdapter.resetScroll(recyclerView);
    }

    /**
     * Asks whether to switch to the given city. Cancel and confirm go to separate listeners, and
     * the confirm listener gets the city name.
     */
    @Override
    public final void showSwitchCityDialog(String cityName) {
        new AlertDialog.Builder(pGetActivity())
                .setTitle(TravelApplication.getAppResources().getString(R.string.alert_title))
                .setMessage(TravelApplication.getAppResources().getString(R.string.dest_alert_switch_city, cityName))
                .setNegativeButton(R.string.filter_cancel, new SwitchCityCancelListener(this))
                .setPositiveButton(R.string.filter_ok, new SwitchCityConfirmListener(this, cityName))
                .show();
    }

    /**
     * Keyword sent with every plan and smart search. "" means no keyword. Shortcuts set it and
     * city loads clear it.
     */
    String keyword = "";
    /**
     * Passed unchanged to every search call; nothing here changes it.
     */
    boolean smartSearchFlag = false;
    /**
     * True only until the first onLocated call, which tells the city controller it is the first
     * location.
     */
    private boolean firstLocate = true;
    /**
     * Tracks whether the city panel is open, so a chooser tap can toggle it.
     */
    boolean targetPanelShown = false;
    /**
     * When true, the next facet result skips the tip and resets the flag.
     */
    boolean facetPending = false;
    /**
     * Defaults to true. It gates the pull visuals, the pull-to-enter wiring and the delayed panel
     * actions.
     */
    boolean pullEnabled = true;
    /**
     * Set by onCityDescLoaded. It decides whether a completed pull enters the city or refreshes.
     */
    private boolean enterCityOnPull = true;
    /**
     * Makes the two-second first-result action run only for the first search result.
     */
    private boolean firstSearchResult = true;

    /**
     * Opens the city panel: it loads nearby cities, loads the city groups if needed, and slides
     * the panel in. If the child fragment was never created, nothing happens.
     */
    private void showTargetCityPanel(boolean isAbroad) {
        if (targetCityFragment != null) {
            cityChooserArrow.setRotation(180);
            // The abroad flag is set before the loads so they see it.
            targetCityFragment.isAbroad = isAbroad;
            targetCityFragment.loadAroundCity();
            targetCityFragment.reloadGroupCityIfNotLoaded();
            pShowChildFragment(targetCityFragment, R.anim.top_in, R.anim.top_out);
            targetPanelShown = true;

            // The hint switches to the with-target-select text while the panel is open.
            new IconBuilder().icon(BrameLiaIcons.travel_extra_Search).color(searchHintColor).size(
                    120).text(" " + TravelApplication.getAppString(R.string.dest_main_search_hint_with_target_select)).into(searchTitleView);
            // Any selection in the docked filter bar is cleared when the panel opens.
            dockFilterBar.resetSelection();

            if (pullEnabled) {
                // In pull mode an action runs 250 ms later on the io schedulers. The success and
                // error actions are both handed this fragment.
                Observable.timer(250, TimeUnit.MILLISECONDS).compose(RxSchedulers.<Long>applyIoSchedulers()).subscribe(new ShowTargetPanelAction(this), new ShowTargetPanelErrorAction(this));
            }
        }
    }

    /**
     * Closes the panel and mirrors showTargetCityPanel: arrow at 0, hint without target select,
     * and a 250 ms delayed action in pull mode.
     */
    @Override
    public final void hideTargetCityPanel() {
        if (targetCityFragment != null) {
            cityChooserArrow.setRotation(0);
            pHideChildFragment(targetCityFragment, R.anim.top_in, R.anim.top_out);
            targetPanelShown = false;

            new IconBuilder().icon(BrameLiaIcons.travel_extra_Search).color(searchHintColor).size(
                    120).text(" " + TravelApplication.getAppString(R.string.dest_main_search_hint_without_target_select)).into(searchTitleView);
            if (pullEnabled) {
                Observable.timer(250, TimeUnit.MILLISECONDS).compose(RxSchedulers.<Long>applyIoSchedulers()).subscribe(new HideTargetPanelAction(this), new HideTargetPanelErrorAction(this));
            }
        }
    }

    /**
     * Assumes the child fragment exists; onActivityCreated creates it.
     */
    @Override
    public final void scrollTargetCityToTop() {
        targetCityFragment.scrollToPosition(0);
    }

    /**
     * The chosen city argument is not used. The controller is simply asked to load the city again.
     */
    @Override
    public final void onTargetSelected(SAHotCityBean city) {
        cityController.loadCity();
    }

    /**
     * Merges horizontal search results into the adapter's horizontal row and redraws. An explore
     * item already at the front keeps its place, and an album item at the front is pushed behind
     * the new results.
     */
    @Override
    public final void onHorizontalResult(boolean emptyResult, BookSearchResult result) {
        DtFilterBarValue filterBarValue = mainAdapter.getFilterBarValue();
        // Throws NullPointerException with this message if the adapter has no filter-bar value.
        Preconditions.checkNotNull(filterBarValue, "filterBarValue can not be null.");
        // The same list object as horizontalItems, so the clear below is seen through it.
        List<PlanItemBean> horizontals = filterBarValue.horizontalItems;
        if (emptyResult) {
            // An empty result clears the row. New results, if any, then go into an empty row.
            filterBarValue.horizontalItems.clear();
        }

        // A null result leaves the row as it is; result.list must not be null.
        if (result != null) {
            if (horizontals.size() == 0) {
                horizontals.addAll(result.list);
            } else {
                // For a single-item row: after an explore item the results are appended, before an
                // album item they are prepended, and otherwise they are appended.
                if (1 == horizontals.size()) {
                    if (horizontals.get(0).getExploreValue() != null) {
                        horizontals.addAll(result.list);
                    } else if (horizontals.get(0).getAlbumValue() != null) {
                        horizontals.addAll(0, result.list);
                    } else {
                        horizontals.addAll(result.list);
                    }
                } else {
                    // For longer rows with an explore item first, the results go in at index 1.
                    // For example [e, a, b] plus [x, y] gives [e, x, y, a, b].
                    if (horizontals.get(0).getExploreValue() != null) {
                        horizontals.addAll(1, result.list);
                    } else if (horizontals.get(0).getAlbumValue() != null) {
                        // An album item at the front is pushed back by inserting the results at 0.
                        horizontals.addAll(0, result.list);
                    } else {
                        horizontals.addAll(result.list);
                    }
                }
            }
        }

        // Redraws the list after every call, empty results included.
        mainAdapter.notifyDataSetChanged();
    }

    /**
     * Passes results to the search controller. On the very first result a two-second timer starts
     * an action handed this fragment, if the adapter and header exist.
     */
    @Override
    public final void onSearchResult(boolean emptyResult, int count, BookSearchResult result, int queryId) {
        searchController.onSearchResult(emptyResult, count, result, queryId);

        if (firstSearchResult) {
            if (mainAdapter != null && cityHeaderView != null) {
                Observable.timer(2l, TimeUnit.SECONDS).compose(RxSchedulers.<Long>applyIoSchedulers()).subscribe(new FirstResultAction(this));
            }
            // Cleared even when the timer was skipped, so a later result never starts it.
            firstSearchResult = false;
        }
    }

    /**
     * Passes facets to the controller, then may schedule a tip 600 ms later on the main
     * schedulers.
     */
    @Override
    public final void onFacetResult(BookFacetResult facet) {
        searchController.onFacetResult(facet);

        LocationManager.getInstance().getLocatedCityName();
        // A null stored name is turned into "" so the comparison below cannot fail on it.
        String defCity = DestCityHelper.getCityName(TravelApplication.getAppContext() , "");
        if (defCity == null) {
            defCity = "";
        }
        // True when the stored city equals the residence place. With no residence place it is
        // compared to "", so an empty stored name also counts as a match.
        boolean isDefCity = defCity.equals(TravelApplication.residencePlace == null ? "" : TravelApplication.residencePlace.place);

        // The tip is skipped while facetPending is set.
        if (!facetPending && isDefCity) {
            Observable.timer(600, TimeUnit.MILLISECONDS).compose(RxSchedulers.<Long>applyMainSchedulers()).subscribe(
                    new FacetTipAction(this), new FacetTipErrorAction(this));
        }

        // facetPending affects only one facet result.
        if (facetPending) {
            facetPending = false;
        }
    }

    /**
     * Wraps each explore item in a PlanItemBean that carries only that explore value. The items go
     * to the front of the horizontal row in their original order. A null or empty result changes
     * nothing and does not redraw.
     */
    @Override
    public final void onExploreResult(DcSearchResult exploreSearchResult) {
        if (exploreSearchResult != null && !ArrayUtility.isEmpty(exploreSearchResult.list)) {
            List<PlanItemBean> temp = new ArrayList<PlanItemBean>();
            for (int i = 0; i < exploreSearchResult.list.size(); i++) {
                PlanItemBean bean = new PlanItemBean();
                bean.setExploreValue(exploreSearchResult.list.get(i));
                temp.add(bean);
            }
            DtFilterBarValue filterBarValue = mainAdapter.getFilterBarValue();
            // Throws NullPointerException if the adapter has no filter-bar value.
            Preconditions.checkNotNull(filterBarValue, "filterBarValue can not be null.");
            List<PlanItemBean> horizontals = filterBarValue.horizontalItems;
            if (!ArrayUtility.isEmpty(temp)) {
                // Inserting at 0 puts the explore items ahead of anything already in the row.
                horizontals.addAll(0, temp);
            }
            mainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Left empty: album results are ignored here.
     */
    @Override
    public final void onAlbumResult(CityAlbumListResult flowResult) {

    }

    /**
     * The request has ended, so the button is enabled again.
     */
    @Override
    public final void onCheckinRequestFinished() {
        checkinButton.setEnabled(true);
    }

    /**
     * An errorCode of 0 picks the checked-in or not-checked-in icon and text; any other code
     * leaves them as they are. The button is re-enabled in both cases.
     */
    @Override
    public final void onCheckinStatus(UserCheckinStatusResult result) {
        if (result.errorCode == 0) {
            if (result.status) {
                checkinButton.setCompoundDrawables(checkinDoneIcon, null, null, null);
                checkinButton.setText(getString(R.string.dest_checkin_already));
            } else {
                checkinButton.setCompoundDrawables(checkinIcon, null, null, null);
                checkinButton.setText(getString(R.string.dest_checkin));
            }
        }
        checkinButton.setEnabled(true);
    }

    /**
     * On errorCode 0, a URL opens the check-in page in the hybrid container and an empty URL shows
     * the failure toast.
     */
    @Override
    public final void onCheckinResult(UserCheckinResult result) {
        if (result.errorCode == 0) {
            String url = result.url;
            if (!TextUtils.isEmpty(url)) {
                HybridPageLauncher.open(getActivity(), "travel_gonglue", url);
            } else {
                showToast(getString(R.string.toast_checkin_fail));
            }
            checkinButton.setEnabled(true);
        }
    }

    /**
     * Runs after a location fix. The controller gets the stored city name, the isDestCity flag,
     * the located name, firstLocate and the stored located-destination name. Nearby cities are
     * then reloaded and every header recommendation section is reloaded.
     */
    @Override
    public final void onLocated(boolean isDestCity) {
        int cityId = LocationManager.getInstance().getCityId();
        String cityName =LocationManager.getInstance()
                .getCityName(false);
        // The stored located-destination name, read separately from the fresh located name.
        String locDestCity = DestCityHelper.getLocatedCityName(TravelApplication.getAppContext());

        cityController.locate(DestCityHelper.getCityName(TravelApplication.getAppContext(), null), isDestCity, cityName, firstLocate, locDestCity);

        if (targetCityFragment != null) {
            targetCityFragment.loadAroundCity();
        }
        // Cleared after the first call, so later fixes are not reported as the first.
        firstLocate = false;

        ResidencePlace place = TravelApplication.residencePlace;
        // The origin id is the residence place's destination id, or 0 when there is no residence
        // place or it has no place name.
        int placeId = 0;
        if (place != null && place.place != null) {
            placeId = place.destId;
        }

        // Each section gets the origin id and the located city id; traffic also gets a null third
        // argument.
        cityHeaderView.loadRecommendTraffic(placeId, cityId, null);
        cityHeaderView.loadHotelArea(placeId, cityId);
        cityHeaderView.loadRecommendAlbum(placeId, cityId);
        cityHeaderView.loadRecommendSight(placeId, cityId);
        cityHeaderView.loadRecommendFoodAlbum(placeId, cityId);
        cityHeaderView.loadRecommendArticle(placeId, cityId);
        cityHeaderView.loadRecommendLocalProduct(placeId, cityId);
        cityHeaderView.loadRecommendAroundProduct(placeId, cityId);
        cityHeaderView.loadRecommendDestination(placeId, cityId);
        cityHeaderView.loadRecommendAround(placeId, cityId);
        cityHeaderView.loadRecommendAsk(placeId, cityId);
        // Tells the header that its recommendations were reloaded on location.
        cityHeaderView.setAlreadyReloadRecommendOnLocated(true);
    }

    /**
     * Sets the hint, makes this fragment handle title and check-in clicks, and loads the two
     * check-in icons. It must run before any check-in callback uses those icons.
     */
    @Override
    public final void initSearchBar() {
        new IconBuilder().icon(BrameLiaIcons.travel_extra_Search).color(searchHintColor).size(
                120).text(" " + TravelApplication.getAppString(R.string.dest_main_search_hint_without_target_select)).into(searchTitleView);
        searchTitleView.setOnClickListener(this);
        checkinButton.setOnClickListener(this);
        // 24dp turned into pixels and truncated to an int. At density 2 that is 48px.
        int iconSize = (int) DensityUtil.dp2px(TravelApplication.getAppResources(), 24.0F);
        checkinIcon = TravelApplication.getAppResources().getDrawable(R.drawable.ic_dest_checkin_s);
        // Bounds are needed because setCompoundDrawables draws with them.
        checkinIcon.setBounds(0, 0, iconSize, iconSize);
        checkinDoneIcon = TravelApplication.getAppResources().getDrawable(R.drawable.ic_dest_checkin_done_s);
        checkinDoneIcon.setBounds(0, 0, iconSize, iconSize);
    }

    /**
     * No extra scroll offset is asked for.
     */
    @Override
    public final int getExtraOffset() {
        return 0;
    }

    /**
     * Runs a full filtered search. It sets the city scope, may load facets, clears the horizontal
     * row, starts a smart search for the row and then searches plans.
     */
    @Override
    public final void onFilterSearch(boolean suppressMasker, String startMonth, String endMonth, List<BookFacetResult.PlanFacetValue> filterFacetValues, String clickFilterId) {
        destPresenter.setSearchScope(DestCityHelper.getCityName(TravelApplication.getAppContext(), null), "city");
        // Facets are loaded only when suppressMasker is true.
        if (suppressMasker && destPresenter != null) {
            SAHotCityBean targetTmp = cityController.getCity();
            if(targetTmp != null){
                // The id is clamped at 0 and a null name becomes "". For example id -1 is sent as
                // 0.
                int cityId = Math.max(0, targetTmp.getId());
                String cityName = targetTmp.getName() == null ? "" : targetTmp.getName();
                destPresenter.loadCityFacets(cityId, cityName, targetTmp.isAbroad());
            } else {
                // With no city in the controller, default facets are loaded instead.
                destPresenter.loadDefaultFacets();
            }
        }

        // Each search refills the row of places (its answer goes into a row emptied for it), so the
        // row lists each entry once and only the city's.
        mainAdapter.getFilterBarValue().horizontalItems.clear();
        SAHotCityBean targetTmp = cityController.getCity();
        if (targetTmp != null) {
            // The id array holds one entry: the id as text when positive, else "". For example 12
            // gives ["12"] and 0 gives [""].
            destPresenter.searchSmart(startMonth, endMonth, targetTmp.getName(),
                    new String[]{targetTmp.getId() > 0 ? String.valueOf(targetTmp.getId()) : ""},keyword,
                    clickFilterId, new String[]{}, smartSearchFlag, "home_smart");
        }else{
            // Without a city, the name and id array are null.
            destPresenter.searchSmart(startMonth, endMonth,null, null, keyword,
                    clickFilterId, new String[]{}, smartSearchFlag, "home_smart");
        }

        // Passes true as searchPlans' first argument, while onLoadMore passes false.
        searchPlans(true, startMonth, endMonth, filterFacetValues);

    }

    /**
     * In pull mode the title background is fully opaque when scrolling down and fully transparent
     * when scrolling up.
     */
    @Override
    public final void onTitleBarChangeRequired(boolean scrollingDown) {
        if (pullEnabled) {
            if (scrollingDown) {
                titleBarBg.setAlpha(1.f);
            } else {
                titleBarBg.setAlpha(0.f);
            }
        }
    }

    /**
     * The placeholder tips appear only while the city can be entered by pulling: shown when
     * scrolling down, hidden when scrolling up.
     */
    @Override
    public final void onPullEnterCityRequired(boolean scrollingDown) {
        if (enterCityOnPull) {
            if (scrollingDown) {
                cityHeaderView.showPlaceholderTips();
            } else {
                cityHeaderView.hidePlaceholderTips();
            }
        }
    }

    /**
     * The grant request subscription, cancelled in onDestroy.
     */
    private Subscription sendGrantSubscription;
    /**
     * Initialised to true; it decides whether onActivityCreated sends the grant request.
     */
    private boolean sendGrantOnCreate = true;

    /**
     * Message-only dialog about who may check in. Confirm and cancel go to separate listeners, and
     * each is handed this fragment.
     */
    @Override
    public final void showOnlyQunarUserDialog() {
        new AlertDialog.Builder(pGetActivity())
                .setMessage(TravelApplication.getAppResources().getString(R.string.checkin_only_qunar))
                .setPositiveButton(R.string.filter_ok, new OnlyQunarConfirmListener(this))
                .setOnCancelListener(new OnlyQunarCancelListener(this))
                .show();
    }

    /**
     * Shown when check-in needs a login. It has login, cancel and credit-mall buttons and an empty
     * title; the back-cancel goes to its own listener.
     */
    @Override
    public final void showLoginRequiredDialog() {
        new AlertDialog.Builder(pGetActivity())
                .setTitle("")
                .setMessage(TravelApplication.getAppResources().getString(R.string.checkin_without_login))
                .setNeutralButton(R.string.lrLogin, new CheckinLoginListener(this))
                .setNegativeButton(R.string.checkin_cancel, new CheckinCancelListener(this))
                .setPositiveButton(R.string.credit_mall, new CreditMallListener(this))
                .setOnCancelListener(new CheckinDialogCancelListener(this))
                .show();
    }

    /**
     * Searches plans for the controller's current city with the current keyword, smart flag and
     * from label. The second array is always empty.
     */
    private void searchPlans(boolean suppressMasker, String startMonth, String endMonth, List<BookFacetResult.PlanFacetValue> selected) {
        SAHotCityBean targetTmp = cityController.getCity();
        if (targetTmp != null) {
            // The id array is ["12"] for id 12 and [""] when the id is not positive.
            destPresenter.search(suppressMasker, startMonth, endMonth, targetTmp.getName(),
                    new String[]{targetTmp.getId() > 0 ? String.valueOf(targetTmp.getId()) : ""},
                    new String[] {}, keyword, selected, smartSearchFlag, from);
        } else {
            // Without a city, the name is null and both arrays are empty.
            destPresenter.search(suppressMasker, startMonth, endMonth, null, new String[] {}, new String[] {}, keyword, selected, smartSearchFlag, from);
        }
    }

}
