/*
 * Shows a paged list of points of interest that match a search keyword within a chosen city. From
 * this screen the user can change the city, open the advanced search or the recent-views list, and
 * open a sight's detail page. onCreate reads the query, city id and city name from the launching
 * intent, wires the refresh layout and the list adapter, then calls loadPoiList for the first
 * page. Pull-to-refresh, the retry button and a changed city reload from page zero, while push-up
 * calls loadPoiList without resetting. City picks come back through onActivityResult into
 * applyCity, which updates the city fields and reloads. On back, a searched city that differs from
 * the current destination is saved first.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.callback.HotelPoiBinder;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.MarkDrawListener;
import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult;
import com.vallalia.travelplan.dest.view.DtPoiItemView;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.dest.view.adapter.DtPoiListAdapter;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.PoiModule;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.model.dao.CityStorage;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.view.SAPOISortButton;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.SwipeRefreshListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;
import com.vallalia.travelplan.view.SwipeRefreshPullFooter;
import com.vallalia.travelplan.view.SwipeRefreshPullHeader;

import java.util.HashMap;

public class DestSearchMorePoiActivity extends DtBaseActivity implements HotelPoiBinder,
        ItemClickListener, MarkDrawListener, SwipeRefreshListener, SwipeLoadMoreListener {

    static final String TAG = DestSearchMorePoiActivity.class.getSimpleName();

    @ViewInject(id = R.id.refreshLayout)
    protected SuperSwipeRefreshLayout refreshLayout;
    /**
     * Created in onCreate rather than injected; onPullEnable and onPushEnable switch them between
     * their pull and release looks.
     */
    protected SwipeRefreshPullHeader pullHeader;
    protected SwipeRefreshPullFooter pullFooter;
    @ViewInject(id = R.id.dtPoiRecyclerView)
    protected RecyclerView poiRecyclerView;
    @ViewInject(id = R.id.dtSearchTitleHistory)
    protected TextView searchTitleHistory;
    @ViewInject(id = R.id.dtCitySelector)
    protected TextView citySelector;
    @ViewInject(id = R.id.dtSearchTitle)
    protected TextView searchTitle;
    @ViewInject(id = R.id.loadingMasker)
    protected StateMasker loadingMasker;

    /**
     * The three menu buttons only toggle their selected state in onClick, and selecting one clears
     * the other two; nothing here reloads the list from them.
     */
    @ViewInject(id = R.id.dtPoiMenuType)
    private SAPOISortButton menuTypeButton;
    @ViewInject(id = R.id.dtPoiMenuTheme)
    private SAPOISortButton menuThemeButton;
    @ViewInject(id = R.id.dtPoiMenuSort)
    private SAPOISortButton menuSortButton;

    protected DtPoiListAdapter adapter;

    /**
     * Set only from a non-empty "query" extra, so it stays null otherwise, and loadPoiList then
     * returns without sending any request.
     */
    protected String keywords;

    /**
     * The city filter used by every search. applyCity sets id 0 with an empty name for worldwide,
     * and cityType stays 0 until applyCity assigns it.
     */
    protected int cityId;
    protected String cityName;
    protected int cityType;

    /**
     * Passed to the city picker and saved with the city on back; only a picked city changes it.
     */
    protected boolean abroad;

    /**
     * When false, onBackPressed leaves without saving the searched city; the "enableSwitchTarget"
     * extra overrides the default true.
     */
    protected boolean enableSwitchTarget;

    /**
     * Page index, not an item offset: the request start is pageOffset * pageSize, and every fresh
     * load resets it to 0.
     */
    protected int pageOffset = 0;
    protected int pageSize = 20;

    /**
     * Puts only the query in the intent, so the screen opens with cityId 0, the worldwide label as
     * the city name, and enableSwitchTarget true.
     */
    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, DestSearchMorePoiActivity.class);
        intent.putExtra("query", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resets the city fields before the extras are read, so missing extras leave known
        // defaults.
        cityId = 0;
        cityName = "";
        cityType = 0;

        abroad = false;

        enableSwitchTarget = true;

        setContentView(R.layout.atom_gl_dest_search_more_poi_activity);

        TravelApplication.getAppString(R.string.dest_more);

        if (!TextUtils.isEmpty(pGetStringExtra("query", null))) {
            keywords = pGetStringExtra("query", null);
        }

        searchTitleHistory.setOnClickListener(this);
        citySelector.setOnClickListener(this);
        searchTitle.setOnClickListener(this);

        menuTypeButton.setOnClickListener(this);
        menuThemeButton.setOnClickListener(this);
        menuSortButton.setOnClickListener(this);

        menuTypeButton.setText(getString(R.string.dt_search_more_all));
        menuThemeButton.setText(getString(R.string.dt_search_more_theme));
        menuSortButton.setText(getString(R.string.dt_search_more_sort));

        cityId = pGetIntExtra("cityId", 0);
        cityName = pGetStringExtra("cityName", null);

        // A missing name is replaced by the worldwide label, so cityName holds that label, and
        // onBackPressed checks for it to avoid saving it as a city.
        if (TextUtils.isEmpty(cityName)) {
            cityName = TravelApplication.getAppString(R.string.dest_main_global_world);
        }

        citySelector.setText(cityName);
        searchTitle.setText(keywords);

        enableSwitchTarget = pGetBooleanExtra("enableSwitchTarget", true);

        // The header and footer are built and handed to the layout before this activity is
        // registered as its pull and push listener.
        pullHeader = new SwipeRefreshPullHeader(this);
        pullFooter = new SwipeRefreshPullFooter(this);

        pullHeader.setViewName(getClass().getSimpleName());

        refreshLayout.setHeaderViewBackgroundColor(TravelApplication.getAppResources().getColor(R.color.atom_gl_background));
        refreshLayout.setHeaderView(pullHeader);
        refreshLayout.setFooterView(pullFooter);
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(this);
        refreshLayout.setOnPushLoadMoreListener(this);
        refreshLayout.setCanRefresh(true);

        adapter = new DtPoiListAdapter(this);
        adapter.enableMark();

        adapter.setHotelPoiBinder(this);
        adapter.setMarkDrawListener(this);

        adapter.setSortType(R.drawable.atom_gl_dest_search_suggest_empty);
        adapter.setSortKey(TravelApplication.getAppString(R.string.atom_gl_suggest_empty_tips));

        poiRecyclerView.setAdapter(adapter);

        poiRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Taps and long presses on rows are delivered to onItemClick and onItemLongPress, because
        // this activity is the ItemClickListener passed in.
        poiRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, this));

        // The first load passes type 0 and freshData true, so the masker is shown and paging
        // starts at 0.
        loadPoiList(cityId, 0, keywords, true);
    }

    @Override
    public void onBackPressed() {
        if (!enableSwitchTarget) {
            super.onBackPressed();
            return;
        }

        boolean isTargetCity = false;

        String curCityName = DestCityHelper.getCityName(TravelApplication.getContext(), null);
        int curCityId = DestCityHelper.getCityId(TravelApplication.getContext());

        // The name is compared first, and the id only when the name is empty. For example,
        // searched "A" against a current destination "B" gives true; an empty name with cityId 0
        // gives false.
        if (!TextUtils.isEmpty(cityName)) {
            isTargetCity = !cityName.equals(curCityName);
        } else if (cityId > 0) {
            isTargetCity = cityId != curCityId;
        } else {
            isTargetCity = false;
        }

        // The worldwide label is never saved as a city, for example when the screen was opened
        // through start() without a city name.
        boolean isNeedSetTopCity = !TravelApplication.getAppString(R.string.dest_main_global_world).equals(cityName) && isTargetCity;

        // Remember the searched city as the current destination when leaving
        if (isNeedSetTopCity) {
            // The same id, name, abroad flag, type 6 and subType 0 are written both through
            // DestCityHelper and into CityStorage.
            DestCityHelper.saveCity(this, cityName, cityId, abroad, 6, null, 0);

            SAHotCityBean entity = new SAHotCityBean();
            entity.setId(cityId);
            entity.setName(cityName);
            entity.setAbroad(abroad);
            entity.setType(6);
            entity.setSubType(0);

            TravelApplication.getContext();
            CityStorage.save(entity);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Views registered with setOnClickListener(this) in onCreate arrive here, identified by
        // their view id.
        switch (v.getId()) {
            case R.id.btn_retry:
                // Retry reloads from the first page with the current city and keywords.
                loadPoiList(cityId, cityType, keywords, true);
                break;
            case R.id.dtSearchTitleHistory:
                DtRecentLookListActivity.start(this);
                break;
            case R.id.dtCitySelector:
                // Started with request code 1001, so the picked city comes back through
                // onActivityResult and applyCity.
                DtPoiSelectCityActivity.startForActivity(this, abroad, TravelApplication.getAppString(R.string.dest_poi_list_select_city_title), true, 1001, "");
                break;
            case R.id.dtSearchTitle:
                // Also uses request code 1001, so its result is read from the same
                // "intent_serializable_extra" key as the city picker's.
                new DestSearchAdvanceActivity.Builder()
                        .setKeywords(keywords)
                        .build(this, 1001);
                break;
            case R.id.dtPoiMenuType:
                // Tapping a selected button clears it; tapping an unselected one selects it and
                // clears the other two, so at most one is selected at a time.
                if (menuTypeButton.isSelected()) {
                    menuTypeButton.setSelected(false);
                } else {
                    menuThemeButton.setSelected(false);
                    menuSortButton.setSelected(false);
                    menuTypeButton.setSelected(true);
                }
                break;
            case R.id.dtPoiMenuTheme:
                if (menuThemeButton.isSelected()) {
                    menuThemeButton.setSelected(false);
                } else {
                    menuThemeButton.setSelected(true);
                    menuSortButton.setSelected(false);
                    menuTypeButton.setSelected(false);
                }
                break;
            case R.id.dtPoiMenuSort:
                if (menuSortButton.isSelected()) {
                    menuSortButton.setSelected(false);
                } else {
                    menuThemeButton.setSelected(false);
                    menuSortButton.setSelected(true);
                    menuTypeButton.setSelected(false);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For code 12 the result must be RESULT_OK and the extra's type is checked before the
        // cast. For 1001 the result code is not checked, and any returned data carrying a city
        // bean is applied.
        switch (requestCode) {
            case 12:
                if (Activity.RESULT_OK == resultCode) {
                    SAHotCityBean cityBean = null;
                    if (data != null
                            && data.hasExtra("serializable_city")
                            && data.getSerializableExtra("serializable_city") instanceof SAHotCityBean) {
                        cityBean = (SAHotCityBean) data.getSerializableExtra("serializable_city");
                    }
                    if (cityBean != null) {
                        applyCity(cityBean);
                    }
                }
                break;
            case 1001:
                if (data != null) {
                    SAHotCityBean cityBean = (SAHotCityBean) data.getSerializableExtra("intent_serializable_extra");
                    if (cityBean != null) {
                        applyCity(cityBean);
                    }
                }
                break;
            default:
                // Other request codes go to the base class unchanged.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void loadPoiList(int id, int type, String query, final boolean freshData) {
        // A null query returns before any state changes, so the masker, paging and load-more flag
        // stay as they were.
        if (query == null) {
            return;
        }
        // Only fresh loads show the masker, reset paging to 0 and re-enable load-more; push-up
        // loads keep the current pageOffset.
        if (freshData) {
            loadingMasker.setViewShown(5);
            pageOffset = 0;
            refreshLayout.setCanLoadMore(true);
        }

        // Only city types 0, 1 and 2 are sent as they are
        switch (type) {
            case 0:
            case 1:
            case 2:
                break;
            // For example, a picked city with type 6 is searched as type 0.
            default:
                type = 0;
        }

        // The start index is pageOffset * pageSize: page 2 with size 20 asks for items from 40.
        // The searched city id and the current destination id from DestCityHelper are both sent,
        // and DestSearchPoiSubscriber receives the result together with freshData.
        HttpMethods.getInstance().createModule(PoiModule.class)
                .postPoiSearch(
                        pageOffset * pageSize,
                        pageSize,
                        id,
                        type,
                        query,
                        1,
                        null,
                        0,
                        0.0,
                        0.0,
                        null,
                        "1",
                        null,
                        null,
                        null,
                        null,
                        0,
                        DestCityHelper.getCityId(TravelApplication.getContext()),
                        0,
                        new HashMap())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new DestSearchPoiSubscriber(this, freshData));
    }

    /**
     * Pull-to-refresh reloads from page zero with the current city type.
     */
    @Override
    public void onRefresh() {
        loadPoiList(cityId, cityType, keywords, true);
    }

    @Override
    public void onPullDistance(int distance) {
    }

    /**
     * enable chooses the header's release look, otherwise its pull look.
     */
    @Override
    public void onPullEnable(boolean enable) {
        if (enable) {
            pullHeader.setReleaseUI();
        } else {
            pullHeader.setPullUI();
        }
    }

    /**
     * Push-up passes freshData false, so no masker is shown and pageOffset is not reset here.
     */
    @Override
    public void onLoadMore() {
        loadPoiList(cityId, cityType, keywords, false);
    }

    @Override
    public void onPushDistance(int distance) {
    }

    /**
     * Same switch as onPullEnable, applied to the footer.
     */
    @Override
    public void onPushEnable(boolean enable) {
        if (enable) {
            pullFooter.setReleaseUI();
        } else {
            pullFooter.setPullUI();
        }
    }

    @Override
    public final void bindExtraItem(DtHotelPoiListResult.ExtraItem extraItem) {
    }

    @Override
    public void onMarkDrawIntervalEndTime() {
    }

    /**
     * Only rows that are DtPoiItemView and hold a SaMapSightPoi open the detail page; all other
     * rows are ignored.
     */
    @Override
    public void onItemClick(View childView, int position) {
        if (childView instanceof DtPoiItemView) {
            DtPoiItemView dtPoiItemView = (DtPoiItemView) childView;
            SaMapPoi poi = dtPoiItemView.getPoi();
            if (poi instanceof SaMapSightPoi) {
                SaMapSightPoi saMapSightPoi = (SaMapSightPoi) poi;
                PoiValue poiValue = new PoiValue(saMapSightPoi.getId());
                poiValue.poiFrom = 4;
                poiValue.title = saMapSightPoi.getName();
                poiValue.around = true;
                poiValue.cityId = 0;
                poiValue.apiFrom = "list";
                // itemOrder is copied only when non-negative and listFilter only when non-empty,
                // so PoiValue keeps its own defaults otherwise.
                if (saMapSightPoi.getItemOrder() >= 0) {
                    poiValue.itemOrder = saMapSightPoi.getItemOrder();
                }

                if (!TextUtils.isEmpty(saMapSightPoi.getListFilter())) {
                    poiValue.listFilter = saMapSightPoi.getListFilter();
                }
                PoiMainFragment.from(this, poiValue);
            }
        }
    }

    /**
     * A long press behaves exactly like a tap.
     */
    @Override
    public void onItemLongPress(View childView, int position) {
        onItemClick(childView, position);
    }

    /**
     * An update is needed only for a bean with a positive id and a name. It is compared by name
     * first, then by id, then against the selector's worldwide text. For example, current name "A"
     * and bean "B" with id 5 give needUpdate true.
     */
    private void applyCity(SAHotCityBean cityBean) {
        boolean needUpdate = false;
        if (cityBean != null && cityBean.getId() > 0 && !TextUtils.isEmpty(cityBean.getName())) {
            if (!TextUtils.isEmpty(cityName)) {
                needUpdate = !cityName.equals(cityBean.getName());
            } else if (cityId > 0) {
                needUpdate = cityId != cityBean.getId();
            } else if ((citySelector.getText() != null) && TravelApplication.getAppString(R.string.dest_target_global_world).equals(citySelector.getText().toString())) {
                needUpdate = !TravelApplication.getAppString(R.string.dest_target_global_world).equals(cityBean.getName());
            } else {
                needUpdate = false;
            }
        }

        // A worldwide pick always forces an update and is reset to id 0, empty name and type 0.
        // The selector then shows the worldwide label, and onBackPressed sees no name and id 0, so
        // it saves nothing.
        if (cityBean != null && TravelApplication.getAppString(R.string.dest_main_global_world).equals(cityBean.getName())) {
            cityBean.setId(0);
            cityBean.setName("");
            cityBean.setType(0);
            needUpdate = true;
        }

        if (needUpdate) {
            cityId = cityBean.getId();
            cityName = cityBean.getName();
            cityType = cityBean.getType();

            abroad = cityBean.isAbroad();

            citySelector.setText(TextUtils.isEmpty(cityName) ? TravelApplication.getAppString(R.string.dest_main_global_world) : cityName);
            // With empty keywords the title becomes the city name plus a suffix. When keywords is
            // null, the loadPoiList call below sends nothing.
            if (TextUtils.isEmpty(keywords)) {
                searchTitle.setText(cityName + getString(R.string.dt_search_more_good_play));
            } else {
                searchTitle.setText(keywords);
            }
            loadPoiList(cityId, cityType, keywords, true);
        }
    }
}
