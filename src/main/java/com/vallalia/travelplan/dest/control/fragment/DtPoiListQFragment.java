/*
 * Shows a paged list of points of interest of one type for a city, with filter menus, a keyword
 * search title and a map view that can be switched on. The static launch helpers pack arguments
 * into a Bundle, and onActivityCreated reads them back and resolves the city from the hot-city
 * cache, the poi arguments or a network lookup. It then wires the hidden menu and map child
 * fragments and either waits for a location fix or loads at once. Each query is built with
 * DtPoiListParamHolder and sent by its static request call; results come back through
 * showPoiResult, applyFilter and applyFeatureAlbums. The load paths share pageIndex, city, the
 * around-mode fields and fromTag, and every new filtered query restarts at offset 0.
 */
package com.vallalia.travelplan.dest.control.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelia.lib.BrameLiaIcons;
import com.lantalio.react.QReactNative;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.DtPoiListWrapperActivity;
import com.vallalia.travelplan.activity.DtPoiSelectCityActivity;
import com.vallalia.travelplan.activity.PoiCreateActivity;
import com.vallalia.travelplan.activity.SmartPlanIntentBuilder;
import com.vallalia.travelplan.callback.HotelPoiBinder;
import com.vallalia.travelplan.callback.PoiStateProvider;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.MarkDrawListener;
import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult;
import com.vallalia.travelplan.dest.control.bean.DtPoiListParam;
import com.vallalia.travelplan.dest.control.bean.DtPoiListParamHolder;
import com.vallalia.travelplan.dest.control.bean.DtPoiListResult;
import com.vallalia.travelplan.dest.control.dc.PoiListRequest;
import com.vallalia.travelplan.dest.control.dc.PoiListRequestCallback;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.dest.view.DtPoiItemView;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.dest.view.adapter.DtPoiListAdapter;
import com.vallalia.travelplan.dest.view.adapter.PoiItemListener;
import com.vallalia.travelplan.delegate.ActionTrackerBuilder;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.fragment.PoiFeatureFragment;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.PoiMeishilinResult;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.delegate.dc.SACityLocateDelegateDC;
import com.vallalia.travelplan.scenicarea.fragment.MapPoiListener;
import com.vallalia.travelplan.scenicarea.fragment.NewMapPoiFragment;
import com.vallalia.travelplan.scenicarea.model.LocationCallback;
import com.vallalia.travelplan.scenicarea.model.manager.HotCityCache;
import com.vallalia.travelplan.scenicarea.model.manager.LocationManager;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SALocationBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.scenicarea.view.SAPOISortButton;
import com.vallalia.travelplan.stats.DrawIntervalTracker;
import com.vallalia.travelplan.stats.MapStats;
import com.vallalia.travelplan.travelplan.control.activity.DestSuggestActivity;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;
import com.vallalia.travelplan.utils.ListScrollHelper;
import com.vallalia.travelplan.view.SwipeRefreshListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;
import com.vallalia.travelplan.view.SwipeRefreshPullFooter;
import com.vallalia.travelplan.view.SwipeRefreshPullHeader;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.node.ObjectNode;

import rx.Observable;

/**
 * The fragment is its own listener for clicks, adapter callbacks, menu choices, location and
 * network results, pull-to-refresh and load-more. Nearly every user action therefore ends in
 * loadPois, onLoadMore or one of the apply*Filter methods below.
 */
public class DtPoiListQFragment extends BaseQFragment implements HotelPoiBinder, PoiStateProvider, NetworkDelegateInterface,
        ItemClickListener,
        MarkDrawListener,
        PoiListRequestCallback,
        MenuListener,
        PoiItemListener,
        MapPoiListener,
        LocationCallback,
        SwipeRefreshListener,
        SwipeLoadMoreListener {

    @ViewInject(R.id.dtSearchHotelTitlebar)
    private ViewGroup searchTitleBar;

    @ViewInject(R.id.dtSearchTitle)
    private TextView searchTitle;

    @ViewInject(R.id.dtSearchTitleClear)
    private ImageView searchTitleClear;

    @ViewInject(R.id.dtSearchTitleMap)
    private TextView searchTitleMap;
    @ViewInject(R.id.dtSearchTitleMapDesc)
    private TextView searchTitleMapDesc;
    @ViewInject(R.id.dtCitySelector)
    TextView citySelector;
    @ViewInject(R.id.dtMenuCollapsed)
    ViewGroup menuCollapsed;
    @ViewInject(R.id.dtPoiMenuLevel)
    SAPOISortButton menuLevel;
    @ViewInject(R.id.dtPoiMenuArea)
    private SAPOISortButton menuArea;
    @ViewInject(R.id.dtPoiMenuBrand)
    private SAPOISortButton menuBrand;
    @ViewInject(R.id.dtPoiMenuSort)
    private SAPOISortButton menuSort;

    /**
     * Created in onActivityCreated and kept hidden until a filter button is tapped. The four
     * filter buttons are handed to it so it can write the chosen labels back into them.
     */
    private DtPoiListMenuQFragment menuFragment;
    /**
     * Hidden at start and toggled by the map title buttons. showPoiResult pushes the centre, the
     * city and the listed sights into it after each result.
     */
    private NewMapPoiFragment mapFragment;

    DtPoiListAdapter adapter;

    /**
     * Number of result pages already shown. Zero means the next result replaces the list rather
     * than extending it. Each new query resets it to 0, showPoiResult increments it after a
     * non-empty page, and onLoadMore uses pageIndex * 20 as the offset.
     */
    private int pageIndex;
    /**
     * City the list is for. It stays null until it is resolved, and most loads and actions do
     * nothing while it is null.
     */
    SAHotCityBean city;
    /**
     * POI type shown on this page
     */
    int poiType = -111;

    /**
     * 是否开启附近搜索
     */
    private boolean enableAround = true;
    /**
     * When true and the city has type 6, onBackPressed opens that city's page and sets RESULT_OK
     * on the host activity.
     */
    private boolean enableSwitchTarget = false;
    /**
     * 是否是附近模式。
     */
    private boolean isAround = false;
    /**
     * 附近位置Geo point
     */
    private double aroundLat = -111;
    /**
     * A value of -111 means unset. aroundLat and aroundLng are filled from LocationManager, not
     * from the "lat" and "lng" launch arguments.
     */
    private double aroundLng = -111;
    /**
     * Name sent as the around target. In around mode the "unlimited" area filter also uses it as
     * the search name.
     */
    private String aroundName = "";
    /**
     * 附近模式下，传入的poiId
     */
    private int aroundPoiId = -111;
    /**
     * Poi the around search is currently centred on. It starts as aroundPoiId and is moved by the
     * area filter and by area suggestions, while aroundPoiId keeps the launch value so "unlimited"
     * can go back to it.
     */
    private int currentAroundPoiId = -111;
    /**
     * True until the first result arrives. It makes the first loadPois set search type and radius
     * even when isReset is false, and it gates the one-time 600 ms timer in showPoiResult.
     */
    private boolean firstLoad = true;

    /**
     * Radius applied by a reset load when the device is located inside the shown city and the list
     * is not centred on a poi. It is a string because the param builder takes the radius as text.
     */
    private String defaultRadius = "10000";

    /**
     * Source tag sent with every request and with the exit tracking event. It comes from the
     * arguments and is replaced by a city-picker result or by the "clear" and "dest" extra items.
     */
    private String fromTag;

    /**
     * 通过启动参数预先选中的筛选项
     */
    DtPoiListResult.FilterItem specialFilterItem;

    /**
     * Paired with specialFilterItem. Only when both are non-null does applyFilter schedule the
     * delayed preset selection.
     */
    DtPoiListResult.FilterValue specialFilterValue;

    /**
     * Visibility of the collapsed filter bar saved when the map is shown, so that hiding the map
     * can restore it.
     */
    private boolean menuWasVisible = false;

    /**
     * Header item that last received a non-empty album list. A later empty reply that is not the
     * first after a load reuses its albums.
     */
    private SaMapSightPoi lastAlbumPoi = null;
    /**
     * Size handed to the adapter when all results fit on one page
     */
    protected int placeholderOversize = TravelApplication.getAppResources().getDimensionPixelSize(R.dimen.dest_poi_search_placeholder_oversize_default);
    /**
     * One-shot flag set by resetListScroll. The next refreshed result then skips scrolling to the
     * top and clears the flag.
     */
    private boolean keepScrollPosition = false;

    /**
     * 记录该标准进入的时刻
     */
    private long drawStartTime = -111;
    /**
     * 记录该标准退出的时刻
     */
    private long drawEndTime = -111;
    /**
     * Extras for the exit tracking event. Each reset load creates or updates it, and onBackPressed
     * sends a copy of it.
     */
    private ObjectNode trackExtra;

    @ViewInject(R.id.refreshLayout)
    protected SuperSwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.refreshHeaderBg)
    protected View refreshHeaderBg;
    @ViewInject(R.id.dtPoiRecyclerView)
    protected RecyclerView recyclerView;
    protected SwipeRefreshPullHeader pullHeader;
    protected SwipeRefreshPullFooter pullFooter;
    @ViewInject(R.id.loadingMasker)
    protected StateMasker loadingMasker;
    /**
     * Handle of the most recent list request; each new query replaces it.
     */
    protected PoiListRequest poiListRequest;
    /**
     * Task that turns the device position into a city. The network callbacks compare incoming
     * tasks against it and ignore any other task.
     */
    protected SACityLocateDelegateDC cityLocateDelegate;

    /**
     * Set true by loadPois and false by onLoadMore or by the first empty album reply. It decides
     * whether an empty album reply clears the header albums or keeps the previous ones.
     */
    private boolean firstAlbumRequest = true;

    /**
     * Called on every result, so drawStartTime ends up holding the time of the latest result.
     */
    @Override
    protected void markDrawIntervalStartTime() {
        drawStartTime = System.currentTimeMillis();
    }

    /**
     * Only the first call records a time; the -111 check keeps later calls from moving the end
     * mark.
     */
    @Override
    public void onMarkDrawIntervalEndTime() {
        if (drawEndTime == -111) {
            drawEndTime = System.currentTimeMillis();
        }
    }

    /**
     * Opens the list with an explicit city id and with both around search and switch-back enabled.
     * It is the only launcher that uses request code 1; the others use -1 or the caller's code.
     */
    public static void launchByCityId(DtBaseActivity act, int cityId, String cityName, int type, String from) {
        final Bundle bundle = new Bundle();
        bundle.putInt("cityId", cityId);
        bundle.putString("cityName", cityName);
        bundle.putInt("poiType", type);
        bundle.putBoolean("enableAround", true);
        bundle.putBoolean("enableSwitchTarget", true);
        if (!TextUtils.isEmpty(from)) {
            bundle.putString("from", from);
        }
        act.startFragmentForResult(DtPoiListQFragment.class, bundle, 1, false);
    }

    /**
     * Also passes a preset filter item and value. onActivityCreated reads them back under the same
     * keys, and applySpecialFilter selects them once the filters have arrived, for food lists
     * only.
     */
    public static void launchWithFilter(DtBaseActivity act, int cityId, String cityName, int type, DtPoiListResult.FilterItem fItem, DtPoiListResult.FilterValue fValue) {
        final Bundle bundle = new Bundle();
        bundle.putInt("cityId", cityId);
        bundle.putString("cityName", cityName);
        bundle.putInt("poiType", type);
        bundle.putBoolean("enableAround", true);
        bundle.putBoolean("enableSwitchTarget", true);

        bundle.putSerializable("specialFilterValue", fValue);
        bundle.putSerializable("specialFIlterItem", fItem);

        String from = null;


        if (!TextUtils.isEmpty(from)) {
            bundle.putString("from", from);
        }
        act.startFragmentForResult(DtPoiListQFragment.class, bundle, -1, false);
    }

    /**
     * Passes no city id, so onActivityCreated resolves the city through the name map of the
     * hot-city cache.
     */
    public static void launchByCityName(DtBaseActivity act, String cityName, int type, boolean enableSwitchTarget, String from) {
        final Bundle bundle = new Bundle();
        bundle.putString("cityName", cityName);
        bundle.putInt("poiType", type);
        bundle.putBoolean("enableAround", true);
        bundle.putBoolean("enableSwitchTarget", enableSwitchTarget);
        if (!TextUtils.isEmpty(from)) {
            bundle.putString("from", from);
        }
        act.startFragmentForResult(DtPoiListQFragment.class, bundle, -1, false);
    }

    /**
     * The cityType 3 argument makes onActivityCreated build a city bean of type and subtype 3
     * whose id is poiId. Subtype 3 clears the search radius and shows the "any distance" label.
     * Around search is turned off for this launch.
     */
    public static void launchByPoi(DtBaseActivity act, String cityName, int type, int poiId, String from) {
        final Bundle bundle = new Bundle();
        bundle.putString("cityName", cityName);
        bundle.putInt("cityType", 3);
        bundle.putInt("poiType", type);
        bundle.putInt("poiId", poiId);
        bundle.putBoolean("enableAround", false);
        if (!TextUtils.isEmpty(from)) {
            bundle.putString("from", from);
        }
        DtPoiListWrapperActivity.launchedFlag = true;
        act.startFragmentForResult(DtPoiListQFragment.class, bundle, -1, false);
    }

    /**
     * Passes poiId without cityType, so onActivityCreated looks the id up with getById, or builds
     * a type 7 bean, and sets subtype 1.
     */
    public static void launchAroundPoi(DtBaseActivity act, String cityName, int type, int poiId, String from) {
        final Bundle bundle = new Bundle();
        bundle.putString("cityName", cityName);
        bundle.putInt("poiType", type);
        bundle.putInt("poiId", poiId);
        bundle.putBoolean("enableAround", true);

        if (!TextUtils.isEmpty(from)) {
            bundle.putString("from", from);
        }
        act.startFragmentForResult(DtPoiListQFragment.class, bundle, -1, false);
    }

    /**
     * This is the only launcher that sets all of aroundPoiId, lat, lng and enableAround, the four
     * keys that onActivityCreated needs before it turns around mode on. The lat and lng values are
     * written but never read back; the coordinates come from LocationManager.
     */
    public static void launchAround(DtBaseActivity act, String cityName, int type, int aroundPoi, String aroundName, double lat, double lng, boolean enableAround, String from, int requestCode) {
        final Bundle bundle = new Bundle();
        bundle.putString("cityName", cityName);
        bundle.putInt("poiType", type);
        bundle.putBoolean("enableAround", enableAround);
        bundle.putInt("aroundPoiId", aroundPoi);
        bundle.putString("aroundName", aroundName);
        bundle.putDouble("lat", lat);
        bundle.putDouble("lng", lng);
        if (!TextUtils.isEmpty(from)) {
            bundle.putString("from", from);
        }
        DtPoiListWrapperActivity.launchedFlag = true;
        act.startFragmentForResult(DtPoiListQFragment.class, bundle, requestCode, false);
    }

    /**
     * The POI list of one type around the given position (as DtHotelListQFragment.show for hotels).
     */
    public static void show(DtBaseActivity act, String title, int type, int subType, String keyword, double lat, double lng, boolean enableAround, String from, int requestCode) {
        // Passes 0 as the around poi. Because 0 is not -111, onActivityCreated opens the list in
        // around mode, with the keyword as the around name and the title as the city name.
        launchAround(act, title, type, 0, keyword, lat, lng, enableAround, from, requestCode);
    }

    @Override
    public void onDestroy() {
        // Clears the shared query holder and releases the location manager so that a later
        // instance starts without this list's state.
        DtPoiListParamHolder.clear();
        LocationManager.getInstance().release();
        super.onDestroy();
    }


    @Override
    public boolean onBackPressed() {
        // The draw interval is reported only when both the start and the end were recorded.
        // Otherwise only the tracking event below is sent.
        if (drawStartTime != -111 && drawEndTime != -111) {
            DrawIntervalTracker.recordStart("2", drawStartTime);
            DrawIntervalTracker.recordEnd("2", drawEndTime);
        }

        ActionTrackerBuilder builder = new ActionTrackerBuilder();
        // The tracking event spans from the latest result time to the moment of leaving. A copy of
        // trackExtra is attached rather than the live node.
        builder
                .setPath("/poi/search")
                .setFrom(fromTag)
                .setStartTime(drawStartTime)
                .setEndTime(System.currentTimeMillis());
        if (trackExtra != null) {
            builder.setExtra(JsonUtil.copyNode(trackExtra));
        }
        builder.track(TravelApplication.getAppContext(), null);
        // For a type 6 city opened with switching enabled, leaving the list opens the city page
        // and reports RESULT_OK to the caller.
        if (enableSwitchTarget && city != null && city.getType() == 6) {
            DestCityHelper.openCity(getActivity(), city.getName(), city.getId(), city.isAbroad(), city.getType(), city.getImageUrl(), city.getSubType());
            pGetActivity().setResult(Activity.RESULT_OK);
        }
        return super.onBackPressed();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.atom_gl_dt_poi_list, null, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The menu fragment is placed hidden into the expanded-menu container.
        // commitAllowingStateLoss lets the transaction go through even if the state has already
        // been saved.
        menuFragment = new DtPoiListMenuQFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.dtMenuExpanded, menuFragment);
        transaction.hide(menuFragment);
        transaction.commitAllowingStateLoss();
        // The map fragment is added hidden in the same way, and its add-poi callbacks are routed
        // back to this fragment.
        mapFragment = new NewMapPoiFragment();
        FragmentTransaction transaction3 = getFragmentManager().beginTransaction();
        transaction3.replace(R.id.dtMap, mapFragment);
        transaction3.hide(mapFragment);
        transaction3.commitAllowingStateLoss();
        mapFragment.setAddPoiListener(this);

        // A preset filter is read only when the key is present and its value is non-null, so
        // specialFilterItem and specialFilterValue stay null otherwise.
        if (getArguments() != null && getArguments().containsKey("specialFIlterItem")) {
            if (getArguments().getSerializable("specialFIlterItem") != null)
                specialFilterItem = (DtPoiListResult.FilterItem) getArguments().getSerializable("specialFIlterItem");
        }
        if (getArguments() != null && getArguments().containsKey("specialFilterValue")) {
            if (getArguments().getSerializable("specialFilterValue") != null)
                specialFilterValue = (DtPoiListResult.FilterValue) getArguments().getSerializable("specialFilterValue");
        }


        if (getArguments() != null && getArguments().containsKey("from") && !TextUtils.isEmpty(String.valueOf(getArguments().get("from"))))
            fromTag = getArguments().getString("from");
        // The launch poi goes into both fields. Later filters change only currentAroundPoiId.
        if (getArguments() != null && getArguments().containsKey("aroundPoiId")) {
            aroundPoiId = getArguments().getInt("aroundPoiId", -111);
            currentAroundPoiId = aroundPoiId;
        }
        // Around mode needs all four keys, which only launchAround and show provide. For example,
        // show passes 0, so isAround becomes true; if aroundPoiId is still -111, isAround stays
        // false.
        if (getArguments() != null && (getArguments().containsKey("lat") && getArguments().containsKey("lng") && getArguments().containsKey("enableAround") && getArguments().containsKey("aroundPoiId"))) {
            aroundLat = LocationManager.getInstance().getLatitude();
            aroundLng = LocationManager.getInstance().getLongitude();
            String name = (String) getArguments().get("aroundName");
            if (!TextUtils.isEmpty(name)) aroundName = name;
            isAround = aroundPoiId != -111;
        }
        if (getArguments() != null && getArguments().containsKey("enableAround")) {
            enableAround = getArguments().getBoolean("enableAround", true);
        }

        // The starting name is the one remembered by DestCityHelper, with a literal fallback name.
        String cityName = DestCityHelper.getCityName(TravelApplication.getAppContext(), "北京");
        int cityId = 0;

        // A launch name containing "-" or "_" is ignored and the remembered name is kept. A city
        // id is only honoured when a non-empty name comes with it and the id is positive.
        if (getArguments() != null && getArguments().containsKey("cityName") && !TextUtils.isEmpty(getArguments().getString("cityName"))) {
            if (!getArguments().getString("cityName").contains("-") && !getArguments().getString("cityName").contains("_"))
                cityName = getArguments().getString("cityName");
            if (getArguments().containsKey("cityId") && getArguments().getInt("cityId") > 0) {
                cityId = getArguments().getInt("cityId");
            }
        }
        if (TextUtils.isEmpty(cityName)) cityName = LocationManager.getInstance().getCityName(true);
        if (getArguments() != null && getArguments().containsKey("poiType")) {
            poiType = getArguments().getInt("poiType", -111);
        }
        if (getArguments() != null && getArguments().containsKey("enableSwitchTarget")) {
            enableSwitchTarget = getArguments().getBoolean("enableSwitchTarget", false);
        }

        // The header background and the search hint both follow poiType; the values are listed in
        // headerBackgroundForType and searchTitleHint.
        searchTitleBar.setBackgroundResource(headerBackgroundForType(poiType));
        searchTitle.setText(searchTitleHint());

        // The do/while(false) block lets a failed city lookup break out of the list setup. The
        // click wiring and the load check after the block still run.
        do {
            if (cityId > 0) {
                // Uses a clone of the cached bean rather than the cache entry itself. The lookup
                // is by id when a positive id was given, otherwise by name.
                SAHotCityBean cached = HotCityCache.getInstance().getCityMap().get(cityId);
                if (cached != null) {
                    city = cached.clone();
                    citySelector.setText(abbreviateName(cityName));
                    if (city == null) {
                        pGetActivity().finish();
                        break;
                    }
                }
            } else {
                if (HotCityCache.getInstance().getNameMap().containsKey(cityName)) {
                    SAHotCityBean cached = HotCityCache.getInstance().getNameMap().get(cityName);
                    if (cached != null) {
                        city = cached.clone();
                        citySelector.setText(abbreviateName(cityName));

                        if (city == null) {
                            pGetActivity().finish();
                            break;
                        }
                    }
                }
            }

            // A positive poiId argument replaces the city resolved above. The poi's id becomes the
            // city id, and the bean's subtype decides the radius and distance label rules.
            if (getArguments() != null && getArguments().containsKey("poiId")
                    && getArguments().getInt("poiId", -111) > 0) {
                try {
                    if (getArguments() != null && getArguments().containsKey("cityType") && getArguments().getInt("cityType", -1) == 3) {
                        city = new SAHotCityBean();
                        city.setName(cityName);
                        city.setType(3);
                        city.setSubType(3);
                    } else {
                        // Without cityType 3, the poi id is looked up in the city cache. If it is
                        // not found, a type 7 bean carrying the city name is built, and the
                        // subtype is then set to 1.
                        city = HotCityCache.getInstance().getById(getArguments().getInt("poiId", -111));
                        if (city == null) {
                            city = new SAHotCityBean();
                            city.setName(cityName);
                            city.setType(7);
                        }
                        city.setSubType(1);
                    }
                    city.setId(getArguments().getInt("poiId", -111));
                    citySelector.setText(abbreviateName(cityName));
                } catch (NullPointerException npe) {
                    Logger.error(npe.getMessage());
                    citySelector.setVisibility(View.INVISIBLE);
                    pGetActivity().finish();
                }
            }


            // If no city could be resolved, it is fetched from the server. The list is not loaded
            // from this method in that case.
            if (city == null) {
                HttpMethods.CITY().postCityGet(cityId, cityName, null)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new CityGetSubscriber(this));
            }

            // Sets the default filter labels and hands the four buttons to the menu fragment. The
            // distance label follows the rules in updateDistanceButton.
            menuLevel.setText(R.string.dest_poi_list_menu_facet_label);
            menuArea.setText(R.string.dest_poi_list_menu_area_label);
            updateDistanceButton();
            menuSort.setText(R.string.dest_poi_list_menu_sort_label);

            menuFragment.setFacetButton(menuLevel);
            menuFragment.setAreaButton(menuArea);
            menuFragment.setDistanceButton(menuBrand);
            menuFragment.setSortButton(menuSort);

            // 特定的类型对一些不需要的filter隐藏掉
            switch (poiType) {
                // Types 3, 4 and 5 show both the level and the sort button, type 6 hides level,
                // and type 21 hides sort. Any other type keeps the layout's default visibility.
                case 3:
                case 4:
                case 5:
                    menuLevel.setVisibility(View.VISIBLE);
                    menuSort.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    menuLevel.setVisibility(View.GONE);
                    menuSort.setVisibility(View.VISIBLE);
                    break;
                case 21:
                    menuLevel.setVisibility(View.VISIBLE);
                    menuSort.setVisibility(View.GONE);
                    break;
            }
            // The pull header and footer are attached to the refresh layout, which reports pulls
            // to onRefresh and pushes to onLoadMore on this fragment.
            pullHeader = new SwipeRefreshPullHeader(pGetActivity());
            pullHeader.setViewName(getClass().getSimpleName());
            pullFooter = new SwipeRefreshPullFooter(pGetActivity());
            pullHeader.setTransparentMode(false);
            refreshLayout.setHeaderViewBackgroundColor(TravelApplication.getAppResources().getColor(R.color.atom_gl_background));
            refreshHeaderBg.setVisibility(View.GONE);
            refreshLayout.setHeaderView(pullHeader);
            refreshLayout.setFooterView(pullFooter);
            refreshLayout.setTargetScrollWithLayout(true);
            refreshLayout.setOnPullRefreshListener(this);
            refreshLayout.setOnPushLoadMoreListener(this);
            // The adapter reports hotel binding, draw marks and item actions back to this
            // fragment.
            adapter = new DtPoiListAdapter(pGetActivity());
            adapter.setHotelPoiBinder(this);
            adapter.setMarkDrawListener(this);
            adapter.setListener(this);

            // Picks the empty-list image for shopping, sights or food types; every other type
            // passes 0.
            int noPoiType;
            switch (poiType) {
                case 3:
                    noPoiType = R.drawable.atom_gl_error_image_poi_shopping_list;
                    break;
                case 4:
                case 6:
                    noPoiType = R.drawable.atom_gl_error_image_poi_scenicspot_list;
                    break;
                case 5:
                    noPoiType = R.drawable.atom_gl_error_image_poi_food_list;
                    break;
                default:
                    noPoiType = 0;
                    break;
            }
            adapter.setSortType(noPoiType);
            adapter.setSortKey("");
            // The recommendation header shows the poi type and the city name, and updateMenuTexts
            // fills in the filter texts.
            adapter.getRecommendBean().poiType = poiType;
            if (city != null) {
                adapter.getRecommendBean().cityName = city.getName();
            }
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(pGetActivity()));
            recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(pGetActivity(), this));
            // A scroll listener that can ask for more rows, which arrive through
            // onLoadMoreRequested.
            recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
            // This call runs after the visibility switch above because it leaves hidden buttons'
            // texts empty.
            updateMenuTexts();
        } while (false);

        searchTitle.setOnClickListener(this);
        searchTitleClear.setOnClickListener(this);
        searchTitleMap.setOnClickListener(this);
        searchTitleMapDesc.setOnClickListener(this);
        citySelector.setOnClickListener(this);
        menuLevel.setOnClickListener(this);
        menuArea.setOnClickListener(this);
        this.menuBrand.setOnClickListener(this);
        menuSort.setOnClickListener(this);
        menuFragment.setListener(this);

        // When the device is inside the shown city, a loading mask is shown and a fresh location
        // fix is requested before the first load, so that the near-me radius uses current
        // coordinates. Otherwise the list loads at once. With a null city nothing loads here.
        if (city != null) {
            if (LocationManager.getInstance().isInCity(city.getId(), city.getName())) {
                showMasker(5, null);
                LocationManager.getInstance().requestLocation(3000, this);
            } else {
                reloadWithQuery();
            }
        }
    }

    /**
     * 处理传入的关键字
     */
    final void reloadWithQuery() {
        // A "query" argument becomes the first keyword. The title and the clear button are set
        // after loadPois because a reset load puts the hint back into the title.
        if (getArguments() != null && getArguments().containsKey("query") && !TextUtils.isEmpty(getArguments().getString("query"))) {
            String query = getArguments().getString("query");
            loadPois(query, true);
            searchTitle.setText(query);
            searchTitleClear.setVisibility(View.VISIBLE);
        } else {
            loadPois(null, true);
        }
    }

    final void updateMenuTexts() {
        // Copies the visible buttons' labels into the recommendation header; a hidden button gives
        // an empty string.
        if (adapter != null && adapter.getRecommendBean() != null) {
            adapter.getRecommendBean().facetText = menuLevel.getVisibility() == View.VISIBLE ? menuLevel.getLabel() : "";
            adapter.getRecommendBean().areaText = menuArea.getVisibility() == View.VISIBLE ? menuArea.getLabel() : "";
            adapter.getRecommendBean().distanceText = menuBrand.getVisibility() == View.VISIBLE ? menuBrand.getLabel() : "";
            adapter.getRecommendBean().sortText = menuSort.getVisibility() == View.VISIBLE ? menuSort.getLabel() : "";
        }
    }

    final void updateDistanceButton() {
        // In around mode the label is "any" for subtype 3 and 5 km otherwise. Outside around mode
        // it is "any" for subtype 3, for a missing city, or when the device is not in the city,
        // and 10 km when it is. For example, around mode in a subtype 1 city shows 5 km.
        if (isAround) {
            if (city != null && 3 == (city.getSubType())) {
                menuBrand.setText(R.string.sa_distance_any);
            } else {
                menuBrand.setText(R.string.sa_distance_5km);
            }
        } else {
            if (city != null) {
                int distId = city.getId();
                if (3 == city.getSubType()) {
                    menuBrand.setText(R.string.sa_distance_any);
                } else if (LocationManager.getInstance().isInCity(distId, city.getName())) {
                    menuBrand.setText(R.string.sa_distance_10km);
                } else {
                    menuBrand.setText(R.string.sa_distance_any);
                }
            } else {
                menuBrand.setText(R.string.sa_distance_any);
            }
        }
    }

    /**
     * Types 21, 4, 5, 6 and 3 get their own gradient, and any other type gets the default one.
     * searchTitleHint follows the same type set for the hint text.
     */
    public static int headerBackgroundForType(int type) {
        int res = R.drawable.atom_gl_poi_list_header_gradient_default_bg;
        switch (type) {
            case 21:
                res = R.drawable.atom_gl_poi_list_header_gradient_traffic_bg;
                break;
            case 4:
                res = R.drawable.atom_gl_poi_list_header_gradient_scenic_bg;
                break;
            case 5:
                res = R.drawable.atom_gl_poi_list_header_gradient_food_bg;
                break;
            case 6:
                res = R.drawable.atom_gl_poi_list_header_gradient_entertainment_bg;
                break;
            case 3:
                res = R.drawable.atom_gl_poi_list_header_gradient_shopping_bg;
                break;
        }
        return res;
    }

    private int searchTitleHint() {
        int hint = R.string.dest_poi_list_default_search_title_hint;
        switch (poiType) {
            case 21:
                hint = R.string.dest_poi_list_transport_search_title_hint;
                break;
            case 4:
                hint = R.string.dest_poi_list_scenic_search_title_hint;
                break;
            case 5:
                hint = R.string.dest_poi_list_food_search_title_hint;
                break;
            case 6:
                hint = R.string.dest_poi_list_ent_search_title_hint;
                break;
            case 3:
                hint = R.string.dest_poi_list_shopping_search_title_hint;
                break;
        }
        return hint;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results that carry data are handled; cancels and empty results are
        // ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1002:
                    // 1002 returns a picked city. A picked city without an id is swapped for the
                    // cached entry of the same name; if no id can be found, nothing changes.
                    SAHotCityBean selectCity = (SAHotCityBean) data.getSerializableExtra("intent_serializable_extra");
                    if (data.hasExtra("from") && !TextUtils.isEmpty(data.getStringExtra("from"))) {
                        fromTag = data.getStringExtra("from");
                    }
                    if (!TextUtils.isEmpty(selectCity.getName())) {
                        if (selectCity.getId() <= 0) {
                            SAHotCityBean cache = HotCityCache.getInstance().getByName(selectCity.getName());
                            if (null != cache && cache.getId() > 0) {
                                selectCity = cache;
                            }
                        }
                        if (selectCity != null && selectCity.getId() > 0) {
                            city = selectCity;
                            citySelector.setText(abbreviateName(city.getName()));
                            // Around mode comes back only when the picked city has the launch city
                            // name. For example, leaving city A for B turns it off, and picking A
                            // again turns it back on if a launch poi was given.
                            if (selectCity.getName().equals(getArguments().getString("cityName"))) {
                                isAround = aroundPoiId != -111;
                            } else {
                                isAround = false;
                            }
                            loadPois(null, true);
                        }
                    }
                    break;
                case 1003:
                    // 1003 returns a search suggestion and is ignored while no city is known.
                    if (city == null) {
                        break;
                    }
                    if (data.hasExtra("searial_bean")) {
                        SuggestBean suggest = (SuggestBean) data.getSerializableExtra("searial_bean");
                        // A suggestion of type -1 is a single poi, so its detail page opens
                        // instead of filtering the list.
                        if (suggest.getType() == -1) {
                            PoiValue poiValue = new PoiValue(suggest.getId());
                            poiValue.poiFrom = 4;
                            poiValue.title = suggest.getName();
                            poiValue.cityId = city.getId();
                            poiValue.around = enableAround;
                            poiValue.apiFrom = "poiSearchSuggest";
                            PoiMainFragment.from(pGetActivity(), poiValue);
                        } else {
                            // Any other suggestion keeps the scroll position, writes the
                            // suggestion into the title, shows the clear button and hides the
                            // recommendation header.
                            resetListScroll();
                            // A type 15 suggestion with an id is an area. It moves the around
                            // centre to that id and reloads with the area search type.
                            if (suggest.getId()>0 && suggest.getType() == 15) {
                                DtPoiListParam param = DtPoiListParamHolder.get();
                                if (param == null && city != null)
                                    DtPoiListParamHolder.set(new DtPoiListParam(city.getId(), city.getType(), poiType));
                                if (param != null) {
                                    param.poiAreaType = 15;
                                    currentAroundPoiId = suggest.getId();
                                    aroundLat = LocationManager.getInstance().getLatitude();
                                    aroundLng = LocationManager.getInstance().getLongitude();
                                    isAround = aroundPoiId != -111;
                                    loadPois(null, false);
                                }
                            } else {
                                // Any other suggestion becomes a keyword search with isReset
                                // false, so the filter labels are not reset.
                                loadPois(suggest.getName(), false);
                            }
                            searchTitle.setText(suggest.getName());
                            searchTitleClear.setVisibility(View.VISIBLE);
                            adapter.setRecommendEnabled(false);
                        }
                    }
                    break;
            }
        }
    }


    private void resetListScroll() {
        // Scrolls to row 1 and sets keepScrollPosition, so the next refreshed result does not jump
        // back to the top.
        keepScrollPosition = true;
        ListScrollHelper.scrollTo(recyclerView, 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dtCitySelector:
                // Opens the city picker, using the city's abroad flag to choose the list, and
                // closes any open filter menu.
                DtPoiSelectCityActivity.startForFragment(this, poiType, city != null && city.isAbroad(), TravelApplication.getAppString(R.string.dest_poi_list_select_city_title, new Object[0]), "");
                menuFragment.resetSelection();
                if (TravelApplication.getAppContext() != null) {
                    StatisticsLogger.log(20, "2", 1);
                }
                break;
            case R.id.dtSearchTitle: {
                // Opens the suggestion screen for the current city. Poi types 21, 4, 5, 6 and 3
                // map to suggest types 11, 2, 5, 6 and 3; any other type sends no suggest_type.
                // This branch assumes city is set.
                Intent intent = new Intent(pGetActivity(), DestSuggestActivity.class);
                intent.putExtra("cityid", city.getId());
                intent.putExtra("citytype", city.getSubType());
                intent.putExtra("isabroad", city.isAbroad());

                int suggest = -111;
                switch (poiType) {
                    case 21:
                        suggest = 11;
                        break;
                    case 4:
                        suggest = 2;
                        break;
                    case 5:
                        suggest = 5;
                        break;
                    case 6:
                        suggest = 6;
                        break;
                    case 3:
                        suggest = 3;
                        break;
                }
                if (suggest != -111) intent.putExtra("suggest_type", suggest);
                startActivityForResult(intent, 1003);
            }
            break;
            case R.id.dtSearchTitleClear: {
                // Clearing sends an empty keyword rather than null, so the keyword is set to empty
                // explicitly. The filters are left as they are and the recommendation header comes
                // back.
                resetListScroll();
                loadPois("", false);
                searchTitle.setText(searchTitleHint());
                searchTitleClear.setVisibility(View.GONE);
                adapter.setRecommendEnabled(true);
            }
            break;
            case R.id.dtSearchTitleMap:
            case R.id.dtSearchTitleMapDesc:
                // When the city's ab value is not negative and the hotel map is enabled, the hotel
                // map opens and the list map is not toggled.
                if (MapUtil.isAvailable(pGetActivity())) {
                    if (city.getAb() >= 0 && TravelApplication.isHotelMapEnabled) {
                        MapUtil.openHotelMap(pGetActivity(), city.getAb() < 0 ? false : true, TravelApplication.getAppContext().getString(R.string.dest_hotel));
                        break;
                    }
                    // Toggles between list and map and swaps the icon and caption. Showing the map
                    // saves the filter bar's visibility and forces the bar visible; hiding the map
                    // restores the saved visibility.
                    if (mapFragment.isShowing()) {
                        new IconBuilder().setColor("#FFFFFF").setIcon(BrameLiaIcons.travel_extra_MapModel).setSize(150).into(searchTitleMap);
                        searchTitleMapDesc.setText(TravelApplication.getAppString(R.string.atom_gl_dest_poi_list_title_map, new Object[0]));
                        mapFragment.hide();
                        menuFragment.resetSelection();
                        menuCollapsed.setVisibility(menuWasVisible ? View.VISIBLE : View.GONE);
                    } else {
                        new IconBuilder().setColor("#FFFFFF").setIcon(BrameLiaIcons.travel_extra_Map_List).setSize(150).into(searchTitleMap);
                        searchTitleMapDesc.setText(TravelApplication.getAppString(R.string.atom_gl_dest_poi_list_title_map_list, new Object[0]));
                        mapFragment.show();
                        menuFragment.resetSelection();
                        menuWasVisible = menuCollapsed.getVisibility() == View.VISIBLE;
                        menuCollapsed.setVisibility(View.VISIBLE);
                    }

                    MapStats.record(TravelApplication.getAppContext());
                }
                break;
            case R.id.dtPoiMenuLevel:
                // The four filter buttons act as a radio group. Tapping the selected button closes
                // the menu, and tapping another selects it alone. The level button opens menu 5
                // for food and menu 1 otherwise; area, distance and sort open menus 2, 3 and 4.
                if (menuLevel.isSelected()) {
                    menuFragment.resetSelection();
                    menuLevel.setSelected(false);
                } else {
                    menuLevel.setSelected(true);
                    menuArea.setSelected(false);
                    menuBrand.setSelected(false);
                    menuSort.setSelected(false);
                    if (5 == poiType) {
                        menuFragment.selectMenu(5);
                    } else {
                        menuFragment.selectMenu(1);
                    }
                }
                break;
            case R.id.dtPoiMenuArea:
                if (menuArea.isSelected()) {
                    menuFragment.resetSelection();
                    menuArea.setSelected(false);
                } else {
                    menuLevel.setSelected(false);
                    menuArea.setSelected(true);
                    menuBrand.setSelected(false);
                    menuSort.setSelected(false);
                    menuFragment.selectMenu(2);
                }
                break;
            case R.id.dtPoiMenuBrand:
                if (menuBrand.isSelected()) {
                    menuFragment.resetSelection();
                    this.menuBrand.setSelected(false);
                } else {
                    menuLevel.setSelected(false);
                    menuArea.setSelected(false);
                    this.menuBrand.setSelected(true);
                    menuSort.setSelected(false);
                    menuFragment.selectMenu(3);
                }
                break;
            case R.id.dtPoiMenuSort: {
                if (menuSort.isSelected()) {
                    menuFragment.resetSelection();
                    menuSort.setSelected(false);
                } else {
                    menuLevel.setSelected(false);
                    menuArea.setSelected(false);
                    menuBrand.setSelected(false);
                    menuSort.setSelected(true);
                    menuFragment.selectMenu(4);
                }
            }
            break;
            case R.id.btn_retry:
                // The retry button reloads the current query without resetting the filters.
                onRefresh();
                break;

        }
    }

    protected final void showMasker(int show, String msg) {
        // With no network, state 3 with a retry listener is shown whatever state was asked for.
        // Only state 5 is passed on together with msg; other states use the one-argument form.
        if (!NetworkUtils.isConnected(pGetActivity())) {
            loadingMasker.setOnRetryListener(this);
            loadingMasker.setViewShown(3);
        } else if (show == 5 && loadingMasker != null) {
            loadingMasker.setViewShown(show, msg);
        } else if (loadingMasker != null) {
            loadingMasker.setViewShown(show);
        }

    }


    /**
     * Names longer than three characters keep only their first and last character around "...".
     * For example, "Shanghai" becomes "S...i", while "Rome" becomes "R...e". Empty or null input
     * is returned unchanged.
     */
    protected static String abbreviateName(String cityName) {
        if (!TextUtils.isEmpty(cityName)) {
            StringBuilder sb = new StringBuilder();
            if (cityName.length() > 3) {
                sb.append(cityName.charAt(0)).append("...").append(cityName.charAt(cityName.length() - 1));
            } else {
                sb.append(cityName);
            }
            cityName = sb.toString();
        }
        return cityName;
    }

    @Override
    public void location(boolean success) {
        // A successful fix is turned into a city by a network task whose callbacks land in
        // onLoadFinish or onLoadFailed. A failed fix loads the list straight away.
        if (success) {
            cityLocateDelegate = new SACityLocateDelegateDC(pGetActivity());
            cityLocateDelegate.setNetworkDelegateInterface(this);
            cityLocateDelegate.execute(new Double[]{LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude()});
        } else {
            reloadWithQuery();
        }
    }


    private void applyLocation(SALocationBean location) {
        // A null location leaves the stored city unchanged. The list reloads in either case, so a
        // failed lookup still shows results.
        if (location != null) {
            LocationManager.getInstance().setCity(location.getId(), location.getName());
            LocationManager.getInstance().setAbroad(location.isAbroad());
        }

        reloadWithQuery();
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask networkTask) {
        // Only the city-lookup task is handled here; other tasks reaching this delegate are
        // ignored.
        if (cityLocateDelegate != null && cityLocateDelegate.equalsTask(networkTask)) {
            applyLocation(cityLocateDelegate.get());
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask networkTask) {
        // Failure and cancel still load the list without a new city and then set state 1, the same
        // state showLoadingMasker(false) uses.
        if (cityLocateDelegate != null && cityLocateDelegate.equalsTask(networkTask)) {
            applyLocation((SALocationBean) null);
            showMasker(1, null);
        }
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask networkTask) {
        if (cityLocateDelegate != null && cityLocateDelegate.equalsTask(networkTask)) {
            applyLocation((SALocationBean) null);
            showMasker(1, null);
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask networkTask) {
        // Returning false tells the network layer no cached file exists.
        return false;
    }

    @Override
    public final void showPoiResult(DtPoiListResult result) {
        // Stops whichever pull indicator is running and marks the footer as loaded.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.setLoadMore(false);
            pullFooter.setLoadedUI();
        }
        markDrawIntervalStartTime();

        // The title text is used as the query unless it still shows the hint, in which case the
        // query is null.
        String query = searchTitle.getText().toString();
        if (TravelApplication.getAppString(searchTitleHint(), new Object[0]).equals(query)) {
            query = null;
        }

        // A pageIndex of 0 means this is the first page of a new query, so the list and the map
        // are reset.
        boolean refresh = pageIndex == 0;
        adapter.setMapZoom(0);

        // With no results and no extra items, the list is replaced by one viewType 10 placeholder
        // named after the query, and the no-data mask is shown. pageIndex is not advanced in this
        // case.
        if (result.totalCount == 0 && ArrayUtility.isEmpty(result.extraList)) {
            SaMapSightPoi sightPoi = new SaMapSightPoi();
            sightPoi.setName(query);
            sightPoi.viewType = 10;
            adapter.getPoiList().clear();
            adapter.getPoiList().add(sightPoi);
            adapter.setStateProvider(this);
            adapter.notifyDataSetChanged();
            showMasker(10, TravelApplication.getAppContext().getString(R.string.masker_state_no_data));
        } else {
            adapter.setStateProvider(this);
            if (refresh) {
                // Extra items are merged only on the first page. Later pages append plain results.
                adapter.addPoisWithExtras(result.list, result.extraList, true, query, true);
            } else {
                adapter.addPoisWithExtras(result.list, null, false, query, true);
            }
            // Load-more is disabled once the list holds as many poi rows as totalCount. A total of
            // 5 or fewer also passes placeholderOversize to the adapter. For example, total 3 with
            // 3 rows stops paging and applies it; total 45 with 20 rows keeps paging.
            if (adapter.countDtPoiItems() >= result.totalCount) {
                refreshLayout.setCanLoadMore(false);
                if (result.totalCount <= Math.min(20, 5)) {
                    adapter.setMapZoom(placeholderOversize);
                }
            } else {
                refreshLayout.setCanLoadMore(true);
            }

            adapter.notifyDataSetChanged();
            if (refresh) {
                if (keepScrollPosition) {
                    keepScrollPosition = false;
                } else {
                    recyclerView.scrollToPosition(0);
                }
            }
            // Advanced only after a non-empty page, so the next load-more asks for offset
            // pageIndex * 20.
            pageIndex += 1;
        }

        DtPoiListResult.LandMarkPoi mapCenterPoi = result.poi;
        if (MapUtil.isAvailable(pGetActivity())) {
            // Collects every viewType 13 sight from the current list into one aggregate poi with
            // data type 1 and stores it in MapRouteHolder. On a first page the map centres on the
            // landmark, or on -1,-1 when none was returned.
            SaMapSightPoi poi = new SaMapSightPoi();
            poi.create();
            for (SaMapPoi sp : adapter.getPoiList()) {
                if (sp instanceof SaMapSightPoi) {
                    SaMapSightPoi sightPoi = (SaMapSightPoi) sp;
                    if (sightPoi.viewType == 13) {
                        poi.getResource().add(sightPoi);
                    }
                }
            }
            poi.setDataType(1);
            MapRouteHolder.getInstance().setSightPoi(poi);
            if (refresh) {
                if (mapCenterPoi != null) {
                    mapFragment.setCenter(mapCenterPoi.lat, mapCenterPoi.lng);
                } else {
                    mapFragment.setCenter(-1, -1);
                }
            }

            mapFragment.updateCity(city);
            if (refresh) {
                mapFragment.scrollToFirstPage();
            }
        }


        // Runs only for the first result: a 600 ms timer fires once, and firstLoad is cleared so
        // later results skip it.
        if (firstLoad) {
            Observable.timer(600, TimeUnit.MILLISECONDS).compose(RxSchedulers.applySchedulers()).subscribe(new TimerSubscriber(this), new TimerErrorSubscriber(this));
            firstLoad = false;
        }
    }

    @Override
    public final void applyFilter(DtPoiListResult.Filter filter) {
        DtPoiListMenuQFragment menu = menuFragment;
        // Hands the filter definitions to the menu fragment. When a preset filter came with the
        // launch, its selection is scheduled 600 ms later.
        menu.setFilter(filter);

        if (specialFilterItem != null && specialFilterValue != null) {
            Observable.timer(600, TimeUnit.MILLISECONDS).compose(RxSchedulers.applySchedulers()).subscribe(new FilterTimerSubscriber(this, filter), new FilterTimerErrorSubscriber(this));
        }

    }

    @Override
    public final void applyFeatureAlbums(ArrayList<SaMapListAlbumInfo> arrayList) {
        // Only in around-enabled lists, and only when the first row is a viewType 11 header. A
        // non-empty list is attached and remembered. An empty reply clears the albums if it is the
        // first since loadPois, and otherwise reuses lastAlbumPoi's albums.
        if (enableAround) {
            SaMapSightPoi poi = adapter.getPoiList().isEmpty() ? null : adapter.getPoiList().get(0);
            if (poi != null
                    && poi.viewType == 11) {
                if (!ArrayUtility.isEmpty(arrayList)) {
                    poi.featureAlbums = arrayList;
                    lastAlbumPoi = poi;
                } else {
                    if (firstAlbumRequest) {
                        poi.featureAlbums = null;
                        firstAlbumRequest = false;
                    } else {
                        if (lastAlbumPoi != null) {//keep previous result
                            poi.featureAlbums = lastAlbumPoi.featureAlbums;
                        } else {
                            poi.featureAlbums = null;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void showLoadingMasker(boolean isShow) {
        // Maps true to the loading state 5 and false to state 1.
        if (isShow) {
            showMasker(5, null);
        } else {
            showMasker(1, null);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from offset 0 with isReset false, so the filter labels and the
        // title stay as they are.
        loadPois(null, false);
    }

    private void loadPois(String query, boolean isReset) {
        // Does nothing without a city. Every call starts again at offset 0 and turns load-more
        // back on.
        if (city != null) {
            refreshLayout.setCanLoadMore(true);
            double lat = LocationManager.getInstance().getLatitude();
            double lon = LocationManager.getInstance().getLongitude();

            DtPoiListParamHolder param = new DtPoiListParamHolder(isReset, (city.getId()), (city.getSubType()), (poiType))
                    .withAround(isAround, aroundName, currentAroundPoiId, aroundLat, aroundLng, lat, lon)
                    .withOffset(pageIndex = 0).withDefaults().withFrom(fromTag);

            // Search type, radius and tracking extras are set only on the first load or on a
            // reset. The search type is 8 for type 21 and 14 otherwise.
            if (firstLoad || isReset) {
                if (poiType == 21) {
                    param.withSearchType(8);
                } else {
                    param.withSearchType(14);
                }
                // Radius is 5000 with the centre poi id when the list is centred on a poi in
                // around mode. Otherwise it is defaultRadius when the device is in the city. A
                // subtype 3 city then clears the radius in either case.
                if (currentAroundPoiId > 0 && isAround) {
                    param.withRadius("5000");
                    param.withPoiId(String.valueOf(currentAroundPoiId));
                } else if (LocationManager.getInstance().isInCity(city.getId(), city.getName())) {
                    param.withRadius(defaultRadius);
                }
                if (3 == city.getSubType()) {
                    param.withRadius("");
                }
                // The tracking extras are created once and then overwritten with the current type,
                // city, subtype and sort. The sort is read from the holder's current param.
                trackExtra = trackExtra == null ? JsonUtil.newNode() : trackExtra;
                trackExtra.put("type", poiType);
                trackExtra.put("cityId", city.getId());
                trackExtra.put("cityType", city.getSubType());
                trackExtra.put("sort", DtPoiListParamHolder.get().sort);
            }

            {
                // Asks the current param to also fetch the city album list, and re-arms
                // firstAlbumRequest so the first empty album reply clears the header.
                DtPoiListParam param2 = DtPoiListParamHolder.get();
                if (null != param2) {
                    param2.isRequestApiCityAlbumList = true;
                    firstAlbumRequest = true;
                    param2.distType = city.getSubType();
                }
            }
            // A null query leaves the keyword as the defaults set it. An empty query sets an empty
            // keyword explicitly, and a non-empty one sets it as the keyword.
            if (query == null) {
                poiListRequest = DtPoiListParamHolder.request(this);
            } else {
                if (TextUtils.isEmpty(query)) {
                    param.withKeyword("");
                    poiListRequest = DtPoiListParamHolder.request(this);
                } else {
                    param.withKeyword(query);
                    poiListRequest = DtPoiListParamHolder.request(this);
                }
            }

            // Any open filter menu is closed so it does not cover the new results.
            if (menuFragment.isExpanded()) {
                menuFragment.resetSelection();
            }
            // A reset puts back the hint, the default labels and the menu defaults. The distance
            // label follows the same rules as updateDistanceButton.
            if (isReset) {
                searchTitle.setText(searchTitleHint());
                searchTitleClear.setVisibility(View.GONE);
                menuLevel.setText(R.string.dest_poi_list_menu_facet_label);
                menuArea.setText(R.string.dest_poi_list_menu_area_label);
                if (city != null && 3 == city.getSubType()) {
                    menuBrand.setText(R.string.sa_distance_any);
                } else {
                    if (isAround) {
                        menuBrand.setText(R.string.sa_distance_5km);
                    } else if (LocationManager.getInstance().isInCity(city.getId(), city.getName())) {
                        menuBrand.setText(R.string.sa_distance_10km);
                    } else {
                        menuBrand.setText(R.string.sa_distance_any);
                    }
                }
                menuSort.setText(R.string.dest_poi_list_menu_sort_label);
                menuFragment.setFacetButton(menuLevel);
                menuFragment.setAreaButton(menuArea);
                menuFragment.setDistanceButton(menuBrand);
                menuFragment.setSortButton(menuSort);
                menuFragment.initDefaults();
                updateMenuTexts();
            }

            // Food lists also fetch the food-guide header data.
            if (poiType == 5) {
                HttpMethods.POI()
                        .postPoiMeishilin(city.getId())
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new MeishilinSubscriber(this));
            }
            // Shopping, sight, food and entertainment lists also run a book search for up to 50
            // entries. It is tagged with the city, the type label and a page-specific from value.
            if (poiType == 4 || poiType == 5 || poiType == 3 || poiType == 6) {
                Map<String, String> params = new HashMap<>();
                params.put("offset", "0");
                params.put("limit", "50");
                params.put("dest", city.getName());
                params.put("distIds", String.valueOf(city.getId()));
                params.put("poiType", String.valueOf(poiType));
                params.put("type", "3");
                String label = null;
                switch (poiType){
                    case 3:
                        label = "购物";
                        break;
                    case 4:
                        label = "景点";
                        break;
                    case 5:
                        label = "美食";
                        break;
                    case 6:
                        label = "玩乐";
                        break;
                }

                if (label != null) {
                    params.put("label", label);
                }
                if (poiType == 5) {
                    params.put("from", "meishilin_page");
                } else if (poiType == 4) {
                    params.put("from", "sightlist_page");
                } else if (poiType == 6) {
                    params.put("from", "wanle_page");
                } else if (poiType == 3) {
                    params.put("from", "shopping_page");
                }
                HttpMethods.BOOK().postBookSearch(params).compose(RxSchedulers.applySchedulers()).subscribe(new BookSearchSubscriber(this));
            }
            // Shopping, food and entertainment lists also fetch up to 30 city albums matching the
            // poi type.
            if (poiType == 5 || poiType == 3 || poiType == 6) {
                String from = "";
                switch (poiType) {
                    case 3:
                        from = "shopping_page";
                        break;
                    case 4:
                        from = "sightlist_page";
                        break;
                    case 5:
                        from = "meishilin_page";
                        break;
                    case 6:
                        from = "wanle_page";
                        break;
                }
                HttpMethods.CITY()
                        .postCityAlbumList(city.getId(), (SaMapListAlbumInfo.createTypeIdsByPoiType(poiType)), 0, 30, 0, city.getType(), "", from)
                        .compose(RxSchedulers.applySchedulers()).subscribe(new AlbumListSubscriber(this));
            }
        }
    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {
        // Switches the header between its release and pull prompts as the pull crosses the trigger
        // distance.
        if (enable) {
            pullHeader.setReleaseUI();
        } else {
            pullHeader.setPullUI();
        }
    }

    @Override
    public void onLoadMore() {
        // A load-more page does not count as the first album reply, so an empty reply now keeps
        // the earlier albums.
        firstAlbumRequest = false;
        double lat = LocationManager.getInstance().getLatitude();
        double lon = LocationManager.getInstance().getLongitude();
        if (city != null) {
            // Builds the next page from the current pageIndex; for example, after two pages the
            // offset is 40. It uses defaults plus the around fields and does not set search type
            // or radius.
            new DtPoiListParamHolder(false, (city.getId()), (city.getSubType()), (poiType))
                    .withOffset(pageIndex * 20).withDefaults()
                    .withAround(isAround, aroundName, currentAroundPoiId, aroundLat, aroundLng, lat, lon).withFrom(fromTag);
            poiListRequest = DtPoiListParamHolder.request(this);
            pullFooter.setLoadingUI();
        }
    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {
        if (enable) {
            pullFooter.setReleaseUI();
        } else {
            pullFooter.setPullUI();
        }
    }

    @Override
    public void onItemClick(View v, int dataPosition) {
        // Only poi rows open the detail page, and only once the city is known. Item order and list
        // filter are passed on when the row has them.
        if (v instanceof DtPoiItemView) {
            SaMapPoi poi = ((DtPoiItemView) v).getPoi();
            if (city != null && poi instanceof SaMapSightPoi) {
                SaMapSightPoi spoi = (SaMapSightPoi) poi;

                PoiValue poiValue = new PoiValue(spoi.getId());
                poiValue.poiFrom = 4;
                poiValue.title = spoi.getName();
                poiValue.around = enableAround;
                poiValue.cityId = city.getId();
                poiValue.apiFrom = "list";
                if (spoi.getItemOrder() >= 0) {
                    poiValue.itemOrder = spoi.getItemOrder();
                }
                if (!TextUtils.isEmpty(spoi.getListFilter())) {
                    poiValue.listFilter = spoi.getListFilter();
                }
                PoiMainFragment.from(pGetActivity(), poiValue);
            }
        }
    }

    @Override
    public void onItemLongPress(View v, int dataPosition) {
        // A long press behaves the same as a tap.
        onItemClick(v, dataPosition);
    }

    @Override
    public final void expandFacetMenu() {
        // Each expand call shows the filter bar, scrolls to row 1, and then clicks the matching
        // button so the same toggle logic applies.
        menuCollapsed.setVisibility(View.VISIBLE);
        ListScrollHelper.scrollTo(recyclerView, 1);
        onClick(menuLevel);
    }

    @Override
    public final void expandAreaMenu() {
        menuCollapsed.setVisibility(View.VISIBLE);
        ListScrollHelper.scrollTo(recyclerView, 1);
        onClick(menuArea);
    }

    @Override
    public final void expandDistanceMenu() {
        menuCollapsed.setVisibility(View.VISIBLE);
        ListScrollHelper.scrollTo(recyclerView, 1);
        onClick(menuBrand);
    }

    @Override
    public final void expandSortMenu() {
        menuCollapsed.setVisibility(View.VISIBLE);
        ListScrollHelper.scrollTo(recyclerView, 1);
        onClick(menuSort);
    }

    @Override
    public final void addPlanItem(PlanItemBean planItem) {
        // The from tag is set for sight, food and entertainment lists and is empty for other
        // types. This method needs city to be set.
        String from = "";
        switch (poiType) {
            case 4:
                from = "sightlist_page";
                break;
            case 5:
                from = "meishilin_page";
                break;
            case 6:
                from = "wanle_page";
                break;
        }

        new SmartPlanIntentBuilder().setPlanItem(planItem).setAbroad(city.isAbroad()).setAddMode(true).setTypeIndex(0).setFrom(from).startForResult(this, -1);
    }

    @Override
    public final void openAlbum(SaMapListAlbumInfo album) {
        // Albums without a positive id are ignored. The album opens in the feature fragment tagged
        // with the list's page name.
        if (album != null && album.getId() > 0) {
            String from = "";
            switch (poiType) {
                case 3:
                    from = "shopping_page";
                    break;
                case 5:
                    from = "meishilin_page";
                    break;
                case 6:
                    from = "wanle_page";
                    break;
            }
            PoiValue poiValue = new PoiValue(album.getId());
            poiValue.clazz = PoiFeatureFragment.class;
            poiValue.apiFrom = from;
            PoiMainFragment.from(getContext(), poiValue);

        }
    }

    @Override
    public final void applyFacetFilter(DtPoiListResult.FilterValue filterValue) {
        // The facet default label means no filter and sends null. For example, choosing that label
        // clears the facet. Sight lists (type 4) use the value as a facet; other types use it as
        // an area name.
        resetListScroll();
        double lat = LocationManager.getInstance().getLatitude();
        double lon = LocationManager.getInstance().getLongitude();
        if (city != null) {
            DtPoiListParamHolder param = new DtPoiListParamHolder(false, (city.getId()), (city.getSubType()), (poiType))
                    .withOffset(pageIndex = 0).withDefaults()
                    .withAround(isAround, aroundName, currentAroundPoiId, aroundLat, aroundLng, lat, lon).withFrom(fromTag);
            if (poiType == 4) {
                param.withFacet(TravelApplication.getAppContext().getString(R.string.dest_poi_list_menu_facet_label).equals(filterValue.name) ? null : filterValue.name);
            } else {
                param.withAreaName(TravelApplication.getAppContext().getString(R.string.dest_poi_list_menu_facet_label).equals(filterValue.name) ? null : filterValue.name);
            }
            poiListRequest = DtPoiListParamHolder.request(this);
            updateMenuTexts();
        }
    }


    @Override
    public final void applyFilterValue(boolean selected, DtPoiListResult.FilterItem filterItem, DtPoiListResult.FilterValue filterValue) {
        // Only food lists react. "Unlimited" clears the area and the sort, a type 2 item filters
        // by area name with sort 0, and a type 1 item sorts by the value's type. Album fetching is
        // turned on and the selected flag is passed along.
        if (poiType == 5) {
            resetListScroll();
            double lat = LocationManager.getInstance().getLatitude();
            double lon = LocationManager.getInstance().getLongitude();
            if (city != null) {
                DtPoiListParamHolder param = new DtPoiListParamHolder(false, (city.getId()), (city.getSubType()), (poiType))
                        .withOffset(pageIndex = 0).withDefaults()
                        .withAround(isAround, aroundName, currentAroundPoiId, aroundLat, aroundLng, lat, lon).withFrom(fromTag);
                if (TravelApplication.getAppContext().getString(R.string.dest_poi_list_menu_unlimit).equals(filterValue.name)) {
                    param.withAreaName(null);
                    param.withSort(0);
                } else if (2 == filterItem.type) {
                    param.withAreaName(filterValue.name);
                    param.withSort(0);
                } else if (1 == filterItem.type) {
                    param.withAreaName(null);
                    param.withSort(filterValue.type);
                }
                param.enableAlbumList();
                param.withSelected(selected);
                poiListRequest = DtPoiListParamHolder.request(this);
                updateMenuTexts();
            }
        }
    }

    @Override
    public final void applyAreaFilter(DtPoiListResult.FilterValue filterValue) {
        resetListScroll();
        refreshLayout.setCanLoadMore(true);
        double lat = LocationManager.getInstance().getLatitude();
        double lon = LocationManager.getInstance().getLongitude();
        if (city != null) {
            // "Unlimited" goes back to the launch around poi and its name in around mode, or drops
            // both otherwise. The level is reset to -111.
            if (TravelApplication.getAppContext().getString(R.string.dest_poi_list_menu_unlimit).equals(filterValue.name)) {
                DtPoiListParamHolder param = new DtPoiListParamHolder(false, (city.getId()), (city.getSubType()), (poiType))
                        .withOffset(pageIndex = 0).withDefaults()
                        .withId(isAround ? aroundPoiId : -111)
                        .withLevel(-111)
                        .withFrom(fromTag);

                if (isAround) {
                    currentAroundPoiId = aroundPoiId;
                    param.withName(aroundName);
                } else {
                    param.withName(null);
                }
                param.withAround(isAround, aroundName, currentAroundPoiId, aroundLat, aroundLng, lat, lon);
                poiListRequest = DtPoiListParamHolder.request(this);
            } else {
                // A concrete area becomes the around centre. Its id, type and name are sent as id,
                // level and name.
                currentAroundPoiId = filterValue.id;
                new DtPoiListParamHolder(false, (city.getId()), (city.getSubType()), (poiType))
                        .withOffset(pageIndex = 0).withDefaults()
                        .withAround(isAround, aroundName, currentAroundPoiId, aroundLat, aroundLng, lat, lon)
                        .withId(filterValue.id).withLevel(filterValue.type)
                        .withName(filterValue.name).withFrom(fromTag);
                poiListRequest = DtPoiListParamHolder.request(this);
            }
            updateMenuTexts();
        }
    }

    @Override
    public final void applyLevelFilter(DtPoiListResult.FilterValue filterValue) {
        resetListScroll();
        refreshLayout.setCanLoadMore(true);
        double lat = LocationManager.getInstance().getLatitude();
        double lon = LocationManager.getInstance().getLongitude();
        if (city != null) {
            // The chosen value's id is sent as the radius, for example an id of 3000 searches
            // within radius "3000".
            new DtPoiListParamHolder(false, (city.getId()), (city.getSubType()), (poiType))
                    .withOffset(pageIndex = 0).withDefaults().withAround(isAround, aroundName, currentAroundPoiId, aroundLat, aroundLng, lat, lon)
                    .withRadius(String.valueOf(filterValue.id))
                    .withFrom(fromTag);
            poiListRequest = DtPoiListParamHolder.request(this);
            updateMenuTexts();
        }
    }

    @Override
    public final void applySortFilter(DtPoiListResult.FilterValue filterValue) {
        resetListScroll();
        double lat = LocationManager.getInstance().getLatitude();
        double lon = LocationManager.getInstance().getLongitude();
        if (city != null) {
            // The chosen value's id is sent as the search type and its dir as the sort direction.
            new DtPoiListParamHolder(false, (city.getId()), (city.getSubType()), (poiType))
                    .withOffset(pageIndex = 0).withDefaults().withAround(isAround, aroundName, currentAroundPoiId, aroundLat, aroundLng, lat, lon)
                    .withSearchType(filterValue.id).withDirection(filterValue.dir).withFrom(fromTag);
            poiListRequest = DtPoiListParamHolder.request(this);
            updateMenuTexts();
        }
    }

    @Override
    public final void createPoi(String title) {
        if (TravelApplication.getAppContext() != null) {
            // The statistic is logged first. The create screen then opens only when the user is
            // logged in and the city is known.
            StatisticsLogger.log(2, String.format("%d-%d", 0, 0), 11);
        }
        boolean loggedIn = LoginChecker.isLoggedIn(pGetActivity());
        if (city != null && loggedIn) {
            PoiCreateActivity.from(pGetActivity(), title, city.getName(), null);
        }
    }

    @Override
    public final void openMeishilin(PoiMeishilinResult.MeishilinBean meishilin) {
        // Builds the parameter object for the food-guide page. City id and name are added only for
        // a positive city id. Coordinates are added only when that id equals the located city's id
        // and the latitude is not 0.
        ObjectNode node = JsonUtil.newNode();
        node.put("meiShiLinType", meishilin.getType());
        node.put("from", "meishilin_page");
        int cityId = city == null ? 0 : city.getId();
        if (cityId > 0) {
            node.put("cityId", String.valueOf(cityId));
        }
        String cityName = city == null ? null : city.getName();
        if (cityId > 0) {
            node.put("cityName", String.valueOf(cityName));
        }
        //send lat lng while cityId and LocationManager's cityId same.
        if (cityId == LocationManager.getInstance().getCityId()) {
            double lat = LocationManager.getInstance().getLatitude();
            if (lat != 0) {
                node.put("lat", String.valueOf(lat));
            }
            double lng = LocationManager.getInstance().getLongitude();
            if (lat != 0) {
                node.put("lng", String.valueOf(lng));
            }
        }

        ObjectNode rootNode = JsonUtil.newNode();
        rootNode.put("param", node);
        // The page name and the parameter object are wrapped into one JSON string for the React
        // Native screen. A login check runs before the screen starts.
        rootNode.put("pageName", "MeiShiLinDetail");
        UserInfoManager.getInstance().checkLogin(pGetActivity(), true, false);

        QReactNative.startReactActivity(getActivity(), "in_gonglue_appguide_rn", "MeiShiLinDetail", rootNode.toString(), new Bundle(), true);
    }

    @Override
    public final void openAd(PoiMeishilinResult.AdBean ad) {
        // An ad without a URL does nothing.
        if (!TextUtils.isEmpty(ad.getUrl())) {
            SaWebActivity.from(pGetActivity(), ad.getUrl());
        }
    }

    @Override
    public final void onExtraItemClick(DtHotelPoiListResult.ExtraItem extraItem) {
        SAHotCityBean target = null;
        // Type 1 reloads the current city with fromTag "clear". Types 6 and 7 switch to the item's
        // city, filled from the cache, with fromTag "dest". Type 15 opens the poi page and leaves
        // target null, so the list is not reloaded.
        switch (extraItem.type) {
            case 1:
                target = city;
                fromTag = "clear";
                break;
            case 6:
            case 7:
                target = new SAHotCityBean();
                target.setName(extraItem.cityName);
                target.setId(extraItem.cityId);
                target.fillWithCacheByCityId();
                fromTag = "dest";
                break;
            case 15:
                PoiValue poiValue = new PoiValue(extraItem.id);
                poiValue.apiFrom = "poi";
                PoiMainFragment.fromWithFragment(this, poiValue, 0);
                break;
        }

        // The city switch follows the same rules as a city-picker result: an id is looked up by
        // name if missing, and around mode returns only for the launch city name. The list is then
        // reloaded with reset.
        if (target != null && !TextUtils.isEmpty(target.getName())) {
            if (target.getId() <= 0) {
                SAHotCityBean cache = HotCityCache.getInstance().getByName(target.getName());
                if (null != cache && cache.getId() > 0) {
                    target = cache;
                }
            }
            if (target != null && target.getId() > 0) {
                int cid = target.getId();
                if (cid > 0) {
                    city = target;
                    citySelector.setText(abbreviateName(city.getName()));
                    if (target.getName().equals(getArguments().getString("cityName"))) {
                        isAround = aroundPoiId != -111;
                    } else {
                        isAround = false;
                    }
                    resetListScroll();
                    loadPois(null, true);
                }
            }
        }
    }

    @Override
    public final void onLoadMoreRequested() {
        // Extra rows requested by the scroll listener go through the same path as a push-to-load.
        onLoadMore();
    }

    /**
     * 美食列表：在筛选数据返回后选中传入的预设筛选值
     */
    void applySpecialFilter(DtPoiListResult.Filter filter, DtPoiListResult.FilterItem item, DtPoiListResult.FilterValue value) {
        // Does nothing unless the list is for food (type 5) and the filter has facets. It selects
        // the first value whose type matches the preset value, inside the first facet whose type
        // matches the preset item, and applies it as the level label and query.
        if (value == null || 5 != poiType || filter == null || ArrayUtility.isEmpty(filter.facets)) {
            return;
        }
        for (int index = 0; index < filter.facets.size(); index++) {
            DtPoiListResult.FilterItem facet = filter.facets.get(index);
            // Only the first facet of the matching type is searched. If none of its values match,
            // the method returns without looking at later facets.
            if (facet != null && item.type == facet.type && facet.list != null) {
                for (int valueIndex = 0; valueIndex < facet.list.size(); valueIndex++) {
                    DtPoiListResult.FilterValue candidate = facet.list.get(valueIndex);
                    if (candidate != null && candidate.type == value.type) {
                        candidate.selected = true;
                        menuLevel.setText(candidate.name);
                        applyFilterValue(true, facet, candidate);
                        updateMenuTexts();
                        return;
                    }
                }
                return;
            }
        }
    }


}
