/*
 * Builds one hotel search parameter from the launch arguments, stores it in HotelPoiListParamStore
 * and fetches pages of hotels through HotelListDc, a poi/search request whose answer comes back to
 * showHotels. The tab menu, filter panel and history screen are child fragments added in
 * onActivityCreated. Their choices arrive through the MenuCallback and FilterCallback methods,
 * which edit the stored parameter and call loadHotels(true) to start again from the first page.
 * Scrolling to the last row calls loadHotels(false), with the offset set to the number of hotel
 * rows already shown. onDestroy releases the running request and clears the shared parameter.
 */
package com.vallalia.travelplan.dest.control.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListParam;
import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult;
import com.vallalia.travelplan.dest.control.bean.HotelPoiListParamStore;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.dest.view.adapter.DtPoiListAdapter;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.model.manager.HotCityCache;
import com.vallalia.travelplan.scenicarea.view.SAPOISortButton;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Hotel list of a city, of a place in it (a trade area, a landmark, a scenic spot) or around a
 * position, for tonight's stay. The tabs open DtHotelListMenuQFragment (1 price and level, 2 area,
 * 3 brand, 4 sort); the filter button opens DtFilterMenuQFragment; the hotels seen here before
 * are in DtHotelLocalHistoryQFragment at the bottom. Every choice changes the shared
 * HotelPoiListParamStore parameter and reloads the list from its first page; a tapped hotel
 * opens its POI page.
 */
public class DtHotelListQFragment extends BaseQFragment implements MenuCallback, FilterCallback, ItemClickListener {

    /**
     * Sent as the limit of every request. The next page is found by offset, which is the count of
     * hotel rows shown, not a page number.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Request code given to the POI page opened from a tapped hotel.
     */
    private static final int REQ_CODE_HOTEL_MAIN = 1;
    /**
     * Milliseconds in one day. The parameter's time span runs from now to now plus this.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    @ViewInject(R.id.dtSearchTitle)
    TextView searchTitle;
    @ViewInject(R.id.dtCitySelector)
    TextView citySelector;
    @ViewInject(R.id.dtPoiMenuLevel)
    SAPOISortButton menuRank;
    @ViewInject(R.id.dtPoiMenuArea)
    SAPOISortButton menuArea;
    @ViewInject(R.id.dtPoiMenuBrand)
    SAPOISortButton menuBrand;
    @ViewInject(R.id.dtPoiMenuSort)
    SAPOISortButton menuSort;
    @ViewInject(R.id.dtHotelFilter)
    TextView filterButton;
    @ViewInject(R.id.dtPoiRecyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.loadingMasker)
    StateMasker loadingMasker;

    DtHotelListMenuQFragment menuFragment;
    DtFilterMenuQFragment filterFragment;
    DtHotelLocalHistoryQFragment historyFragment;
    DtPoiListAdapter adapter;

    SAHotCityBean city;
    String cityName;
    String query;
    int totalCount;
    boolean loading;
    boolean childViewsReady;
    HotelListDc listDc;

    public static void startWithCityName(DtBaseActivity act, String cityName) {
        startWithCityNameForResult(act, cityName, -1);
    }

    public static void startWithCityNameForResult(DtBaseActivity act, String cityName, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("cityName", cityName);
        act.startFragmentForResult(DtHotelListQFragment.class, bundle, requestCode, false);
    }

    /**
     * A positive cityId makes onActivityCreated look the city up in HotCityCache by id instead of
     * by name.
     */
    public static void startWithCityId(DtBaseActivity act, int cityId, String cityName) {
        Bundle bundle = new Bundle();
        bundle.putInt("cityId", cityId);
        bundle.putString("cityName", cityName);
        act.startFragmentForResult(DtHotelListQFragment.class, bundle, -1, false);
    }

    /**
     * Hotels of a named place (trade area, district, landmark) of the city.
     */
    public static void startWithCityHotelLocation(DtBaseActivity act, int cityId, String cityName, String locationName, String from) {
        Bundle bundle = new Bundle();
        bundle.putInt("cityId", cityId);
        bundle.putString("cityName", cityName);
        bundle.putString("locationName", locationName);
        if (!TextUtils.isEmpty(from)) {
            bundle.putString("from", from);
        }
        act.startFragmentForResult(DtHotelListQFragment.class, bundle, -1, false);
    }

    /**
     * Hotels around a scenic spot (a POI id).
     */
    public static void startFromScenicSpot(DtBaseActivity act, String title, int poiId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("locationName", title);
        bundle.putInt("poiId", poiId);
        bundle.putString("from", "scenicSpot");
        act.startFragmentForResult(DtHotelListQFragment.class, bundle, requestCode, false);
    }

    /**
     * A non-empty query is sent as the request's query and takes first place in the search title.
     */
    public static void startWithQuery(DtBaseActivity act, String query, String cityName, boolean enableAround, String from, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("query", query);
        bundle.putString("cityName", cityName);
        bundle.putBoolean("enableAround", enableAround);
        if (!TextUtils.isEmpty(from)) {
            bundle.putString("from", from);
        }
        act.startFragmentForResult(DtHotelListQFragment.class, bundle, requestCode, false);
    }

    /**
     * Hotels around a position (lat, lng) named keyword in the city; a position of 0, 0 searches
     * the keyword only.
     */
    public static void startAroundSearch(DtBaseActivity act, String cityName, String keyword, double lat, double lng, boolean enableAround, String from, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("cityName", cityName);
        bundle.putString("locationName", keyword);
        bundle.putDouble("lat", lat);
        bundle.putDouble("lng", lng);
        bundle.putBoolean("enableAround", enableAround);
        if (!TextUtils.isEmpty(from)) {
            bundle.putString("from", from);
        }
        act.startFragmentForResult(DtHotelListQFragment.class, bundle, requestCode, false);
    }

    /**
     * Same launch as startAroundSearch. Note that title is passed on as the city name argument and
     * keyword as the location name.
     */
    public static void show(DtBaseActivity act, String title, String keyword, double lat, double lng, boolean enableAround, String from, int requestCode) {
        startAroundSearch(act, title, keyword, lat, lng, enableAround, from, requestCode);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.atom_gl_dt_hotel_list, null, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A launch without arguments reads from an empty bundle, so every key below gets its
        // default.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();

        cityName = args.getString("cityName");
        if (TextUtils.isEmpty(cityName)) {
            // Without a city name, the name comes from DestCityHelper, with a fixed default name
            // as the fallback.
            cityName = DestCityHelper.getCityName(TravelApplication.getAppContext(), "北京");
        }
        int cityId = args.getInt("cityId", -1);
        int poiId = args.getInt("poiId", -1);
        // A positive id wins over the name. The -1 default for cityId and poiId means the argument
        // was absent.
        city = cityId > 0 ? HotCityCache.getInstance().getById(cityId) : HotCityCache.getInstance().getByName(cityName);
        // The city is not cached, so a bean is built from the arguments with type 1. After this
        // block, city is never null.
        if (city == null) {
            city = new SAHotCityBean();
            city.setName(cityName);
            city.setId(cityId);
            city.setType(1);
        }

        long now = System.currentTimeMillis();
        // A scenic spot's poiId replaces the city id as the first argument, and cityType 3 below
        // marks that case.
        DtHotelPoiListParam param = new DtHotelPoiListParam(poiId > 0 ? poiId : city.getId(), now, now + ONE_DAY);
        param.limit = PAGE_SIZE;
        param.offset = 0;
        param.name = cityName;
        param.locationName = args.getString("locationName");
        param.lat = args.getDouble("lat", 0);
        param.lng = args.getDouble("lng", 0);
        param.from = args.getString("from");
        query = args.getString("query");
        param.query = query;
        if (poiId > 0) {
            param.cityType = 3;
        }
        // Stored globally so that the callbacks below and every later load read and edit this same
        // object. onDestroy clears it.
        HotelPoiListParamStore.setParam(param);

        // Title priority: the query, then the location name, then the hint. For example,
        // startFromScenicSpot with no query shows its title.
        searchTitle.setText(!TextUtils.isEmpty(query) ? query
                : !TextUtils.isEmpty(param.locationName) ? param.locationName
                : getString(R.string.dest_poi_list_hotel_search_hint));
        citySelector.setText(DtPoiListQFragment.abbreviateName(cityName));

        menuFragment = new DtHotelListMenuQFragment();
        filterFragment = new DtFilterMenuQFragment();
        historyFragment = new DtHotelLocalHistoryQFragment();
        Bundle historyArgs = new Bundle();
        // enableAround, default true, is handed to the history screen under the key
        // isEnableAbroad.
        historyArgs.putBoolean("isEnableAbroad", args.getBoolean("enableAround", true));
        historyFragment.setArguments(historyArgs);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.dtMenuExpanded, menuFragment);
        transaction.replace(R.id.dtFilterMenu, filterFragment);
        // The filter panel is added hidden. The filter button shows it later.
        transaction.hide(filterFragment);
        transaction.replace(R.id.dtHotelHistory, historyFragment);
        // commitNowAllowingStateLoss runs the transaction at once, so the children are attached
        // before they are configured below.
        transaction.commitNowAllowingStateLoss();
        historyFragment.setHotCity(city);
        // The menu fragment gets the four tab buttons along with this screen as its callback.
        menuFragment.setDistanceSortButton(menuRank);
        menuFragment.setAreaSortButton(menuArea);
        menuFragment.setBrandSortButton(menuBrand);
        menuFragment.setSortButton(menuSort);
        menuFragment.setMenuCallback(this);
        filterFragment.setCallback(this);

        menuRank.setText(R.string.dest_poi_list_menu_rank_label);
        menuArea.setText(R.string.dest_poi_list_menu_area_label);
        menuBrand.setText(R.string.dest_poi_list_menu_brand_label);
        menuSort.setText(R.string.dest_poi_list_menu_sort_label);

        adapter = new DtPoiListAdapter(pGetActivity());
        adapter.setRecommendEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(pGetActivity()));
        // Taps on rows reach onItemClick through this listener.
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(pGetActivity(), this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) view.getLayoutManager();
                // Loads more only on a downward scroll, with no load running, fewer hotel rows
                // shown than the server's totalCount, and the last row visible. Example: with 20
                // of 57 shown, reaching the end loads offset 20. With 57 of 57 shown, it stops.
                if (dy > 0 && !loading && adapter.countDtPoiItems() < totalCount
                        && lm.findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
                    loadHotels(false);
                }
            }
        });

        // The tabs and the filter button all go to onClick, which tells them apart by view id.
        menuRank.setOnClickListener(this);
        menuArea.setOnClickListener(this);
        menuBrand.setOnClickListener(this);
        menuSort.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        // First page. The masker stays until showHotels runs.
        loadHotels(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The child screens have their views only from here on (not yet in onActivityCreated).
        if (!childViewsReady) {
            childViewsReady = true;
            historyFragment.refreshHistory();
            menuFragment.menuContent.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the first page (refresh) or the page after the hotels shown.
     */
    final void loadHotels(boolean refresh) {
        // The store is cleared in onDestroy. A call after that does nothing.
        DtHotelPoiListParam param = HotelPoiListParamStore.getParam();
        if (param == null) {
            return;
        }
        // Example: after 40 hotel rows, the next request asks for offset 40 and limit 20. A
        // refresh always asks for offset 0.
        param.offset = refresh ? 0 : adapter.countDtPoiItems();
        // This blocks further scroll loads until showHotels or onLoadCancel clears it.
        loading = true;
        if (refresh) {
            loadingMasker.setVisibility(View.VISIBLE);
        }
        // A refresh can start while a next-page load is still running. The previous HotelListDc is
        // released, and only the newest one is kept.
        if (listDc != null) {
            listDc.release();
        }
        listDc = new HotelListDc(pGetActivity(), this, refresh);
        listDc.execute(param);
    }

    /**
     * HotelListDc calls this with null when the request fails or its answer can't be parsed.
     */
    final void showHotels(DtHotelPoiListResult result, boolean refresh) {
        loading = false;
        loadingMasker.setVisibility(View.GONE);
        if (result == null) {
            // A failed first page goes to the adapter as an empty refresh. A failed next page
            // keeps the rows already shown and only ends loading.
            if (refresh) {
                adapter.addPois(null, null, true);
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // The server's total, narrowed to int, is the upper bound for the scroll check in
        // onActivityCreated.
        totalCount = (int) result.totalCount;
        if (result.list != null) {
            for (SaMapSightPoi poi : result.list) {
                // 13 tags hotel rows. onItemClick opens only rows carrying it, and only
                // result.list rows get it here.
                poi.viewType = 13;
            }
        }
        // Extra rows are taken only with the first page. Later pages pass null, so the extras are
        // not added again.
        adapter.addPoisWithExtras(result.list, refresh ? result.extraList : null, refresh,
                getString(R.string.masker_state_no_data), false);
        adapter.notifyDataSetChanged();
        // Filter options come only from a first-page answer, so the menus always reflect the
        // current search.
        if (refresh) {
            recyclerView.scrollToPosition(0);
            if (result.filters != null) {
                menuFragment.applyFilter(city.getType(), cityName, result.filters);
                filterFragment.setFilter(result.filters);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each tab's view id to its tab number for DtHotelListMenuQFragment (1 to 4).
        switch (v.getId()) {
            case R.id.dtPoiMenuLevel:
                toggleTab(menuRank, 1);
                break;
            case R.id.dtPoiMenuArea:
                toggleTab(menuArea, 2);
                break;
            case R.id.dtPoiMenuBrand:
                toggleTab(menuBrand, 3);
                break;
            case R.id.dtPoiMenuSort:
                toggleTab(menuSort, 4);
                break;
            case R.id.dtHotelFilter:
                // The filter button toggles its panel. Opening it closes the tab menu first, so
                // the two are never open together.
                if (filterFragment.isShown()) {
                    filterFragment.dismissMenu();
                } else {
                    menuFragment.hideMenu();
                    DtHotelPoiListParam param = HotelPoiListParamStore.getParam();
                    // The third argument is true only when the search has a nonzero latitude, that
                    // is, a search around a position.
                    filterFragment.showMenu(city.getId(), cityName, param != null && param.lat != 0);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * The four tabs are exclusive: tapping the open one closes the menu, another one opens its
     * tab.
     */
    private void toggleTab(SAPOISortButton button, int tab) {
        // The button's selected state doubles as the open flag for its tab, so a second tap on the
        // same tab closes the menu.
        if (button.isSelected()) {
            menuFragment.hideMenu();
            return;
        }
        // Exactly one tab button ends up selected.
        menuRank.setSelected(button == menuRank);
        menuArea.setSelected(button == menuArea);
        menuBrand.setSelected(button == menuBrand);
        menuSort.setSelected(button == menuSort);
        if (filterFragment.isShown()) {
            filterFragment.dismissMenu();
        }
        menuFragment.showTabMenu(tab);
        // Set after the tab is shown. HideAnimatorListener sets it back to false when the menu
        // closes.
        menuFragment.ready = true;
    }

    @Override
    public void onRankSelected(int rankLow, int rankHigh, ArrayList<DtHotelPoiListResult.FilterValue> levels) {
        // Levels with an empty value are skipped, and the rest are joined with commas. Example:
        // values 3 and 4 give level "3,4", and the tab shows their names joined the same way. If
        // none are left, the default label shows and no level is sent.
        DtHotelPoiListParam param = HotelPoiListParamStore.getParam();
        param.rankLow = rankLow;
        param.rankHigh = rankHigh;
        StringBuilder values = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (DtHotelPoiListResult.FilterValue level : levels) {
            if (!TextUtils.isEmpty(level.value)) {
                values.append(values.length() > 0 ? "," : "").append(level.value);
                names.append(names.length() > 0 ? "," : "").append(level.display);
            }
        }
        param.level = values.toString();
        menuRank.setText(names.length() > 0 ? names.toString() : getString(R.string.dest_poi_list_menu_rank_label));
        menuFragment.hideMenu();
        loadHotels(true);
    }

    @Override
    public void onAreaSelected(DtHotelPoiListResult.FilterItem group, DtHotelPoiListResult.FilterValue value) {
        // Area choices are exclusive. All four location fields are reset first, and then the
        // group's paramName decides which one gets the value; any other paramName counts as a
        // trade area. This also drops the location name the list was opened with.
        DtHotelPoiListParam param = HotelPoiListParamStore.getParam();
        param.tradeArea = null;
        param.district = null;
        param.locationName = null;
        // An empty string and null are treated alike, because getParam leaves out empty text
        // fields.
        param.distance = "";
        // An empty value is the unlimited choice. It leaves every location field cleared and
        // restores the tab's default label.
        boolean unlimited = TextUtils.isEmpty(value.value);
        if (!unlimited && group != null) {
            if ("distanceWithMe".equals(group.paramName)) {
                param.distance = value.value;
            } else if ("district".equals(group.paramName)) {
                param.district = value.value;
            } else {
                param.tradeArea = value.value;
            }
        }
        menuArea.setText(unlimited ? getString(R.string.dest_poi_list_menu_area_label) : value.display);
        loadHotels(true);
    }

    @Override
    public void onBrandSelected(DtHotelPoiListResult.FilterItem group, DtHotelPoiListResult.FilterValue value) {
        DtHotelPoiListParam param = HotelPoiListParamStore.getParam();
        boolean unlimited = TextUtils.isEmpty(value.value);
        // The unlimited choice sends no brand, since null is left out of the request.
        param.brand = unlimited ? null : value.value;
        menuBrand.setText(unlimited ? getString(R.string.dest_poi_list_menu_brand_label) : value.display);
        loadHotels(true);
    }

    @Override
    public void onSortSelected(DtHotelPoiListResult.FilterValue value) {
        // Only the sort field changes. Every other filter stays as it was.
        HotelPoiListParamStore.getParam().sort = value.value;
        menuSort.setText(value.display);
        loadHotels(true);
    }

    @Override
    public void onMenuHidden() {
    }

    @Override
    public void onConfirm(int rankLow, int rankHigh, String distance, String roomType, String hotelType, String facility) {
        DtHotelPoiListParam param = HotelPoiListParamStore.getParam();
        param.rankLow = rankLow;
        param.rankHigh = rankHigh;
        param.distance = distance;
        param.roomType = roomType;
        param.hotelType = hotelType;
        param.facility = facility;
        filterFragment.dismissMenu();
        // The button shows the panel's summary, or its plain title when nothing is chosen.
        String summary = filterFragment.buildFilterSummary();
        filterButton.setText(TextUtils.isEmpty(summary) ? getString(R.string.filter_title) : summary);
        loadHotels(true);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A tap on no row gives -1, and a position past the list also does nothing.
        if (position < 0 || position >= adapter.getPoiList().size()) {
            return;
        }
        SaMapSightPoi poi = adapter.getPoiList().get(position);
        if (poi.viewType != 13) {
            return;
        }
        // The POI page gets the hotel's id and name, along with this list's city id.
        PoiValue poiValue = new PoiValue(poi.getId());
        poiValue.poiFrom = 4;
        poiValue.title = poi.getName();
        poiValue.cityId = city.getId();
        poiValue.apiFrom = "hotel_list";
        PoiMainFragment.from(this, poiValue, REQ_CODE_HOTEL_MAIN);
    }

    @Override
    public void onItemLongPress(View view, int position) {
    }

    @Override
    public boolean onBackPressed() {
        if (filterFragment != null && filterFragment.isShown()) {
            filterFragment.dismissMenu();
            return true;
        }
        if (historyFragment != null && historyFragment.getEditMode()) {
            historyFragment.collapseMenu();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The pending request is released and the shared parameter is cleared, so no later load
        // runs with a stale parameter.
        if (listDc != null) {
            listDc.release();
        }
        HotelPoiListParamStore.clear();
        super.onDestroy();
    }

    /**
     * poi/search for hotels (POI type 2) with the hotel list parameter.
     */
    static class HotelListDc extends CmBaseDelegateDC<DtHotelPoiListParam, DtHotelPoiListResult>
            implements NetworkDelegateInterface {
        private final DtHotelListQFragment fragment;
        private final boolean refresh;

        /**
         * The load callbacks below are routed to this object, which passes the results on to the
         * fragment.
         */
        HotelListDc(Context context, DtHotelListQFragment fragment, boolean refresh) {
            super(context);
            this.fragment = fragment;
            this.refresh = refresh;
            setNetworkDelegateInterface(this);
        }

        @Override
        public String getParam(DtHotelPoiListParam... params) {
            // Builds the JSON body. Type 2, city, paging and extra are always sent. lat and lng go
            // in only when one is nonzero, the rank bounds unless they are -111, and each text
            // field only when it is non-empty.
            DtHotelPoiListParam p = params[0];
            ObjectNode node = JsonUtil.createObjectNode();
            node.put("type", 2);
            node.put("cityId", p.cityId);
            node.put("cityType", p.cityType);
            node.put("offset", p.offset);
            node.put("limit", p.limit);
            node.put("extra", p.extra);
            // 0, 0 counts as no position. That is how startAroundSearch without coordinates
            // searches by keyword alone.
            if (p.lat != 0 || p.lng != 0) {
                node.put("lat", p.lat);
                node.put("lng", p.lng);
            }
            // -111 marks an unset bound. Such a bound is left out of the request rather than sent.
            if (p.rankLow != -111) {
                node.put("rankLow", p.rankLow);
            }
            if (p.rankHigh != -111) {
                node.put("rankHigh", p.rankHigh);
            }
            // Name and value pairs, walked so that any null or empty text leaves its key out of
            // the body.
            String[][] texts = {
                    {"name", p.name}, {"query", p.query}, {"locationName", p.locationName},
                    {"distance", p.distance}, {"tradeArea", p.tradeArea}, {"district", p.district},
                    {"feature", p.feature}, {"sort", p.sort}, {"level", p.level}, {"brand", p.brand},
                    {"hotelType", p.hotelType}, {"facility", p.facility}, {"activity", p.activity},
                    {"roomType", p.roomType}, {"from", p.from}, {"startTime", p.startTime},
                    {"endTime", p.endTime}
            };
            for (String[] text : texts) {
                if (!TextUtils.isEmpty(text[1])) {
                    node.put(text[0], text[1]);
                }
            }
            return node.toString();
        }

        @Override
        protected String getCommonValueType() {
            return "/poi/search";
        }

        @Override
        public DtHotelPoiListResult get() {
            try {
                ObjectNode jObj = getJsonObject();
                if (jObj != null) {
                    return JsonUtil.getMapper().treeToValue(jObj, DtHotelPoiListResult.class);
                }
            } catch (Exception e) {
                Logger.error(getClass().getSimpleName(), e.toString());
            }
            return null;
        }

        @Override
        public void onLoadFinish(Context context, NetworkTask networkTask) {
            // The answer is shown only if it belongs to this request's task and the fragment is
            // still attached to an activity.
            if (equalsTask(networkTask) && fragment.getActivity() != null) {
                fragment.showHotels(get(), refresh);
            }
        }

        @Override
        public void onLoadFailed(Context context, NetworkTask networkTask) {
            // A failure still passes refresh, so a failed first page clears the list while a
            // failed later page leaves it as it is.
            if (fragment.getActivity() != null) {
                fragment.showHotels(null, refresh);
            }
        }

        @Override
        public void onLoadCancel(Context context, NetworkTask networkTask) {
            // Cancelling only ends loading. The list is not touched, and scroll loads can start
            // again.
            fragment.loading = false;
        }

        @Override
        public boolean onLoadFileExisting(Context context, NetworkTask networkTask) {
            return false;
        }
    }
}
