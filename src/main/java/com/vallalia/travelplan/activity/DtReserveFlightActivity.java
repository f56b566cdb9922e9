/*
 * Runs a flight search screen: the user picks origin and destination cities, a departure date or a
 * departure and return range, and sort and filter options, and the list shows one-way or
 * round-trip fares page by page. Launchers put the route into Intent extras, and onCreate either
 * uses those extras directly or works out the cities from the device location, saved preferences
 * and the passed city, sometimes chaining city pickers through onActivityResult. Each change ends
 * in applySearchState or onRefresh, which reset paging and query FlightSearchLoader; its Callback
 * methods fill one of two adapters and update the pull header, footer and stateMasker. The
 * screen's state is shared through searchState, the departDate string, Calendar objects kept as
 * view tags, the page indices and the refreshing flag. The chosen cities and their abroad flags
 * are stored with PreferenceUtils so a later visit can reuse them.
 */
package com.vallalia.travelplan.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelia.lib.BrameLiaIcons;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.ActionTrackerBuilder;
import com.vallalia.travelplan.dest.util.DateUtils;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.DtFlightCalendarActivity;
import com.vallalia.travelplan.dest.control.DtFlightCheapNotifyActivity;
import com.vallalia.travelplan.dest.control.DtFlightSelectCityActivity;
import com.vallalia.travelplan.dest.control.DtHotelCalendarActivity;
import com.vallalia.travelplan.dest.control.bean.DtFlightCalendar;
import com.vallalia.travelplan.dest.control.bean.DtFlightOrderResult;
import com.vallalia.travelplan.dest.control.bean.DtFlightTicketPriceListResult;
import com.vallalia.travelplan.dest.control.bean.DtFlightTicketReturnPriceListResult;
import com.vallalia.travelplan.dest.control.bean.DtHotelCalendarValue;
import com.vallalia.travelplan.dest.control.dc.DtFlightHotCityDelegate;
import com.vallalia.travelplan.dest.view.FlightScrollListener;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.dest.view.adapter.FlightPriceAdapter;
import com.vallalia.travelplan.dest.view.adapter.FlightReturnAdapter;
import com.vallalia.travelplan.network.api.param.FlightSearchParam.Type;
import com.vallalia.travelplan.presenter.FlightSearchLoader;
import com.vallalia.travelplan.presenter.FlightSearchLoaderImpl;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.network.api.param.FlightRoundwaySearchParam;
import com.vallalia.travelplan.network.api.param.FlightSearchParam;
import com.vallalia.travelplan.network.api.result.DtFlightRoundwaySearchResult;
import com.vallalia.travelplan.network.api.result.DtFlightSearchResult;
import com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.location.LocationManager;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.utils.HybridPageLauncher;
import com.vallalia.travelplan.utils.PreferenceUtils;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.PullRefreshListener;
import com.vallalia.travelplan.view.SwipeRefreshListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;
import com.vallalia.travelplan.view.SwipeRefreshPullFooter;
import com.vallalia.travelplan.view.SwipeRefreshPullHeader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.node.ObjectNode;

import rx.Observable;
import rx.Subscription;

/**
 * Acts as its own click, item-click, pull-refresh, load-more and network listener, so every view
 * and loader event lands in the methods below.
 */
public class DtReserveFlightActivity extends DtBaseActivity implements NetworkDelegateInterface,
        ItemClickListener,
        PullRefreshListener,
        SwipeRefreshListener,
        SwipeLoadMoreListener,
        FlightSearchLoader.Callback {

    /**
     * Opens the screen for one city; without route extras onCreate takes its city-entry branch,
     * where this city decides the default origin or destination.
     */
    public static void startWithCity(final Context context, String city, boolean isAbroad, String airportCity,
                                     boolean noAirport, int cityId) {
        Intent intent = new Intent(context, DtReserveFlightActivity.class);
        intent.putExtra(EXTRA_CITY, city);
        intent.putExtra(EXTRA_AIRPORT_CITY, airportCity);
        intent.putExtra(EXTRA_IS_ABROAD, isAbroad);
        intent.putExtra(EXTRA_NO_AIRPORT, noAirport);
        intent.putExtra("cityId", cityId);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with a full route; a non-empty fromCity and toCity make onCreate skip
     * location lookup and search at once. Dates are expected as yyyy-MM-dd, and a null fromTime
     * means tomorrow.
     */
    public static void startWithRoute(final Context context, String fromCity, String toCity, String fromTime, String returnTime, int tripType, int subscribeType, String from) {
        Intent intent = new Intent(context, DtReserveFlightActivity.class);
        intent.putExtra(EXTRA_FROM_CITY, fromCity);
        intent.putExtra(EXTRA_TO_CITY, toCity);
        intent.putExtra(EXTRA_FROM_TIME, fromTime);
        intent.putExtra(EXTRA_TO_TIME, returnTime);
        intent.putExtra(EXTRA_TRIPTYPE, tripType);
        intent.putExtra(EXTRA_SUBSCRIBETYPE, subscribeType);
        intent.putExtra(EXTRA_FROM, from);
        context.startActivity(intent);
    }

    /**
     * Always passes tripType 1, so the screen opens in one-way mode; roundTrip only picks
     * subscribeType, 2 when true and 1 when false, and onCreate maps subscribeType 1 to the
     * no-stop filter and any other value to the can-stop filter with abroadFlag 1.
     */
    public static void startWithDefaults(
            final Context context, String fromCity, String toCity, boolean roundTrip, String from) {
        startWithRoute(context, fromCity, toCity, null, null, 1, roundTrip ? 2 : 1, from);
    }

    /**
     * Page length used both for the request offset (pageIndex * PAGE_SIZE, so page 2 starts at
     * offset 20) and for the one-way load-more test.
     */
    private static int PAGE_SIZE = 10;

    /**
     * Extras read only in the city-entry branch of onCreate, when no route extras are present.
     */
    private final static String EXTRA_CITY = "EXTRA_CITY";
    private final static String EXTRA_IS_ABROAD = "EXTRA_IS_ABROAD";

    private final static String EXTRA_AIRPORT_CITY = "EXTRA_AIRPORT_CITY";
    private final static String EXTRA_NO_AIRPORT = "EXTRA_NO_AIRPORT";
    /**
     * These keys name SharedPreferences entries, not Intent extras: the last origin and
     * destination and whether each is abroad, written on every city pick or swap and read back on
     * a later visit.
     */
    private final static String EXTRA_SAVE_FROM_CITY = "EXTRA_SAVE_FROM_CITY";
    private final static String EXTRA_SAVE_TO_CITY = "EXTRA_SAVE_TO_CITY";
    private final static String EXTRA_SAVE_FROM_CITY_IS_ABROAD = "EXTRA_SAVE_FROM_CITY_IS_ABROAD";
    private final static String EXTRA_SAVE_TO_CITY_IS_ABROAD = "EXTRA_SAVE_TO_CITY_IS_ABROAD";

    /**
     * Route extras written by startWithRoute; when both city extras are non-empty, onCreate uses
     * them and ignores stored preferences.
     */
    private final static String EXTRA_FROM_CITY = "EXTRA_FROM_CITY";
    private final static String EXTRA_TO_CITY = "EXTRA_TO_CITY";
    private final static String EXTRA_FROM_TIME = "EXTRA_FROM_TIME";
    private final static String EXTRA_TO_TIME = "EXTRA_TO_TIME";
    private final static String EXTRA_TRIPTYPE = "EXTRA_TRIPTYPE";
    private final static String EXTRA_SUBSCRIBETYPE = "EXTRA_SUBSCRIBETYPE";
    /**
     * The same "from" value is sent as the search source and in the tracking event sent from
     * onBackPressed.
     */
    private final static String EXTRA_FROM = "from";

    /**
     * Preference keys: the first-use flag gates the one-time international notice, and the
     * calendar key stores the last chosen departure time in milliseconds.
     */
    private final static String EXTRA_SAVE_FIRST_USE = "EXTRA_SAVE_FIRST_USE";
    private final static String EXTRA_SAVE_CALENDAR = "EXTRA_SAVE_CALENDAR";

    /**
     * Created in onCreate with this activity as its callback, and destroyed and nulled in
     * onDestroy.
     */
    FlightSearchLoader flightLoader;

    @ViewInject(value = R.id.dest_from)
    private TextView destFrom;

    @ViewInject(value = R.id.dest_to)
    private TextView destTo;
    @ViewInject(value = R.id.ll_title_filter)
    private LinearLayout filterContainer;

    @ViewInject(value = R.id.before_day_text)
    private TextView beforeDayText;
    @ViewInject(value = R.id.before_day_price)
    private TextView beforeDayPrice;
    @ViewInject(value = R.id.date_week)
    private TextView dateWeek;
    @ViewInject(value = R.id.today_price)
    private TextView todayPrice;
    @ViewInject(value = R.id.after_day_text)
    private TextView afterDayText;
    @ViewInject(value = R.id.after_day_price)
    private TextView afterDayPrice;
    @ViewInject(value = R.id.ll_beforeDay)
    private LinearLayout beforeDayLayout;
    @ViewInject(value = R.id.ll_afterDay)
    private LinearLayout afterDayLayout;

    /**
     * Each filter is a layout plus a button image and a line image; the selected state shows the
     * button and hides the line, and the unselected state does the reverse.
     */
    @ViewInject(value = R.id.ll_filter_price)
    private LinearLayout filterPriceLayout;
    @ViewInject(value = R.id.ll_filter_early)
    private LinearLayout filterEarlyLayout;
    @ViewInject(value = R.id.ll_filter_cabin)
    private LinearLayout filterCabinLayout;
    @ViewInject(value = R.id.ll_filter_nostop)
    LinearLayout filterNostopLayout;

    /**
     * The price and early images are switched only through updateFilterState; the no-stop and
     * cabin images are switched inline in onClick and onCreate.
     */
    @ViewInject(value = R.id.filter_price_line)
    private ImageView filterPriceLine;
    @ViewInject(value = R.id.filter_price_btn)
    private ImageView filterPriceBtn;
    @ViewInject(value = R.id.filter_early_line)
    private ImageView filterEarlyLine;
    @ViewInject(value = R.id.filter_early_btn)
    private ImageView filterEarlyBtn;
    @ViewInject(value = R.id.filter_cabin_line)
    private ImageView filterCabinLine;
    @ViewInject(value = R.id.filter_cabin_btn)
    private ImageView filterCabinBtn;
    @ViewInject(value = R.id.filter_nostop_line)
    ImageView filterNostopLine;
    @ViewInject(value = R.id.filter_nostop_btn)
    ImageView filterNostopBtn;

    /**
     * Hosts the pull header and footer; its refreshing and loading-more flags tell each result
     * callback which indicator to stop.
     */
    @ViewInject(value = R.id.flight_list_RootContainer)
    private SuperSwipeRefreshLayout refreshContainer;
    private SwipeRefreshPullHeader pullHeader;
    private SwipeRefreshPullFooter pullFooter;

    /**
     * Shows flightPriceAdapter in one-way mode and returnAdapter in round-trip mode;
     * switchToSingleTrip and switchToRoundTrip swap them.
     */
    @ViewInject(value = R.id.flight_list)
    RecyclerView flightList;
    FlightPriceAdapter flightPriceAdapter;
    private FlightReturnAdapter returnAdapter;

    /**
     * Covers the list with numbered states; the result callbacks set state 1, state 3 with a retry
     * listener, or state 9 with an error text.
     */
    @ViewInject(value = R.id.loadingMasker)
    StateMasker stateMasker;

    /**
     * Started in onCreate; its task finishing is detected in onLoadFinish by comparing tasks.
     */
    private DtFlightHotCityDelegate hotCityDelegate;

    /**
     * Only one of these two containers is visible, depending on roundTrip.
     */
    @ViewInject(value = R.id.ll_single_calendar)
    private LinearLayout llSingleCalendar;
    @ViewInject(value = R.id.ll_return_calendar)
    private LinearLayout llReturnCalendar;
    /**
     * textGoTime and textReturnTime carry the round-trip Calendars as tags, which searchRoundTrip
     * and the calendar pickers read back.
     */
    @ViewInject(value = R.id.text_go_time)
    private TextView textGoTime;
    @ViewInject(value = R.id.text_return_time)
    private TextView textReturnTime;
    @ViewInject(value = R.id.text_interval_days)
    private TextView textIntervalDays;
    @ViewInject(value = R.id.text_search_type)
    private TextView textSearchType;
    @ViewInject(value = R.id.text_search_cheap_notify)
    private TextView textSearchCheapNotify;
    @ViewInject(value = R.id.text_search_cheap_notify_icon)
    private TextView textSearchCheapNotifyIcon;
    @ViewInject(value = R.id.text_from_to)
    private TextView textFromTo;

    @ViewInject(value = R.id.ll_travel_flight_zuoxiang)
    private TextView llTravelFlightZuoxiang;
    @ViewInject(value = R.id.ll_travel_flight_youxiang)
    private TextView llTravelFlightYouxiang;

    /**
     * Departure date as yyyy-MM-dd, used by one-way searches, orders and tracking; it is kept
     * alongside the Calendar tag on dateWeek.
     */
    private String departDate = "";

    /**
     * Zero-based page numbers; onRefresh resets both to 0 and onLoadMore raises both by one,
     * whatever the mode.
     */
    private int pageIndex = 0;
    private int returnPageIndex = 0;
    /**
     * Set to 1 by the price filter and 2 by the early filter, and sent unchanged as the sort
     * parameter.
     */
    private int sortType = 1;
    /**
     * Toggled between Type.CAN_STOP and Type.NO_STOP by the no-stop filter, and reset by
     * applySearchState from the abroad flags.
     */
    int searchType = Type.CAN_STOP;
    /**
     * 1 when either city is abroad (or subscribeType is not 1), otherwise 0; at 1, a first-page
     * search is sent three times, one second apart.
     */
    private int abroadFlag = 0;
    /**
     * 0 or 1, toggled by the cabin filter and sent with one-way searches and order requests;
     * round-trip searches don't include it.
     */
    private int cabinType = 0;
    /**
     * True after onRefresh and false after onLoadMore; result callbacks use it to replace the list
     * rather than append to it, and error callbacks keep the existing rows while it is false.
     */
    boolean refreshing = false;

    /**
     * Filled in onCreate from the location or fixed resources, and used by applySearchState and
     * the city picker results when a city is still empty.
     */
    private String defaultFromCity = "";
    private String defaultToCity = "";
    /**
     * Current origin and destination names and their abroad flags; each search, the swap action
     * and the preference writes read from here.
     */
    private FlightCityState searchState = new FlightCityState();
    ;
    /**
     * Set only on the first applySearchState; the route-extra branch calls onRefresh directly, so
     * it can stay 0 until the tracking event in onBackPressed.
     */
    private long searchStartTime = 0;
    private int cityId = 0;
    /**
     * False from changeDay until onCalendarPricesLoaded, so the previous-day and next-day taps do
     * nothing while prices load.
     */
    private boolean calendarEnabled = true;
    private boolean roundTrip = false;
    /**
     * Non-empty when the search city was replaced by an airport city; onSearchResult shows a toast
     * once if either searched city equals it.
     */
    private String airportCity = "";
    private String fromSource = "";
    /**
     * Once true, the airport toast in onSearchResult is not shown again; it is also set when
     * stored cities are reused, which suppresses the toast.
     */
    private boolean airportToastShown = false;

    /**
     * Raw yyyy-MM-dd strings from the route extras, either of which may be null.
     */
    private String fromDate = "";
    private String toDate = "";
    /**
     * From the route extras: tripType 1 means one-way, and subscribeType 1 selects the no-stop
     * filter.
     */
    private int tripType = 1;
    private int subscribeType = 1;
    /**
     * The city from startWithCity; it and airportCityName are passed on to the price-alert screen.
     */
    private String cityName = "";
    private String airportCityName = "";
    private boolean noAirport = false;


    /**
     * Timer subscriptions for the repeated abroad one-way search; they are unsubscribed before a
     * new burst and in onDestroy.
     */
    private List<Subscription> subscriptions;

    /**
     * Holds the delayed round-trip searches; removeCallbacksAndMessages(null) in onRefresh and
     * onDestroy drops any still pending.
     */
    private final Handler delayHandler = new Handler();


    /**
     * Sets up views and adapters, then chooses between the route-extra branch, which searches at
     * once, and the city-entry branch, which may search, open a city picker or finish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dest_reserve_flight_activity);

        // The loader reports back through the Callback methods on this activity, so it must exist
        // before any search starts.
        flightLoader = new FlightSearchLoaderImpl(this);

        // Runs before the UI is built; its completion arrives in onLoadFinish.
        hotCityDelegate = new DtFlightHotCityDelegate(this);
        hotCityDelegate.setNetworkDelegateInterface(this);
        hotCityDelegate.execute();

        // The header is named after this class, and its refresh time is updated on each
        // non-load-more result.
        pullHeader = new SwipeRefreshPullHeader(this);
        pullHeader.setViewName(this.getClass().getSimpleName());
        refreshContainer.setHeaderView(pullHeader);

        pullFooter = new SwipeRefreshPullFooter(this);
        refreshContainer.setFooterView(pullFooter);

        refreshContainer.setHeaderViewBackgroundColor(getResources().getColor(R.color.atom_gl_background));
        refreshContainer.setTargetScrollWithLayout(true);
        refreshContainer.setOnPullRefreshListener(this);
        refreshContainer.setOnPushLoadMoreListener(this);

        // The one-way adapter is attached first; switchToRoundTrip replaces it later if needed.
        flightPriceAdapter = new FlightPriceAdapter(this);
        flightList.setLayoutManager(new LinearLayoutManager(this));
        flightList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.gray_eee))
                .sizeResId(R.dimen.dt_list_divider_height)
                .build());
        // Taps reach onItemClick, which reads from whichever adapter matches roundTrip.
        flightList.addOnItemTouchListener(new RecyclerItemTouchListener(this, this));
        flightList.setAdapter(flightPriceAdapter);

        // Built now but attached only by switchToRoundTrip.
        returnAdapter = new FlightReturnAdapter(this);

        stateMasker.getErrorImage().setImageResource(R.drawable.atom_gl_error_image_flight_list);
        destFrom.setOnClickListener(this);
        destTo.setOnClickListener(this);
        dateWeek.setOnClickListener(this);
        todayPrice.setOnClickListener(this);
        filterPriceLayout.setOnClickListener(this);
        // Selected at start to match the default sortType of 1.
        filterPriceLayout.setSelected(true);
        filterEarlyLayout.setOnClickListener(this);
        filterCabinLayout.setOnClickListener(this);
        filterNostopLayout.setOnClickListener(this);
        beforeDayLayout.setOnClickListener(this);
        afterDayLayout.setOnClickListener(this);
        llReturnCalendar.setOnClickListener(this);
        textSearchType.setOnClickListener(this);
        textSearchCheapNotify.setOnClickListener(this);
        textSearchCheapNotifyIcon.setOnClickListener(this);
        textFromTo.setOnClickListener(this);

        // Receives this activity and the list's layout manager.
        flightList.addOnScrollListener(new FlightScrollListener(this, (LinearLayoutManager) flightList.getLayoutManager()));
        /**
         *设置图标字体及大小和颜色
         */
        new IconBuilder().setIcon(BrameLiaIcons.travel_extra_LingDang).setSize(150).setColor("#f3c52d").applyTo(textSearchCheapNotifyIcon);
        new IconBuilder().setIcon(BrameLiaIcons.travel_QieHuan).setSize(160).setColor("#33cccc").applyTo(textFromTo);
        new IconBuilder().setIcon(BrameLiaIcons.travel_ZuoXiang).setSize(200).setColor("#bdbdbd").applyTo(llTravelFlightZuoxiang);
        new IconBuilder().setIcon(BrameLiaIcons.travel_YouXiang).setSize(200).setColor("#bdbdbd").applyTo(llTravelFlightYouxiang);

        //get data
        searchState.fromCity = pGetStringExtra(EXTRA_FROM_CITY, null);
        searchState.toCity = pGetStringExtra(EXTRA_TO_CITY, null);
        fromDate = pGetStringExtra(EXTRA_FROM_TIME, null);
        toDate = pGetStringExtra(EXTRA_TO_TIME, null);
        tripType = pGetIntExtra(EXTRA_TRIPTYPE, 1);
        subscribeType = pGetIntExtra(EXTRA_SUBSCRIBETYPE, 1);
        fromSource = pGetStringExtra(EXTRA_FROM, "");
        cityId = pGetIntExtra("cityId", 0);
        // Route branch: both city extras are present, so the screen searches at once without
        // consulting location or saved cities.
        if (!StringUtil.isEmpty(searchState.fromCity) && !StringUtil.isEmpty(searchState.toCity)) {
            //存在query则重新设置目的城市和始发城市
            Calendar c;
            //处理日期
            if (TextUtils.isEmpty(fromDate)) {
                //默认出发日期是明天
                c = DateUtils.today();
                // With no departure extra, the date is today plus one day and is stored as
                // yyyy-MM-dd in departDate.
                c.add(Calendar.DAY_OF_MONTH, 1);
                departDate = DateUtils.format(c, "yyyy-MM-dd");
            } else {
                //查询到出发时间
                c = DateUtils.parse(fromDate, "yyyy-MM-dd");
                // An explicit date is used as given, so departDate keeps the caller's exact
                // string.
                departDate = fromDate;
            }
            // The same Calendar object becomes the tag of both textGoTime and dateWeek (through
            // showDepartDate), so changing it in place, as changeDay does, affects both.
            textGoTime.setTag(c);
            showDepartDate(c);
            // A return date is only tagged here; switchToRoundTrip below replaces it with depart +
            // 2 days unless showDateRange is called again with toDate.
            if (!TextUtils.isEmpty(toDate)) {
                Calendar cReturn = DateUtils.parse(toDate, "yyyy-MM-dd");
                textReturnTime.setTag(cReturn);

            }

            destFrom.setText(searchState.fromCity);
            destTo.setText(searchState.toCity);

            //设置那会单程或者往返，默认单程
            if (tripType == 1) {
                switchToSingleTrip();
            } else {
                // switchToRoundTrip first sets a default range of depart + 2 days, and the parsed
                // return date then overrides that default.
                switchToRoundTrip();
                if (!TextUtils.isEmpty(toDate)) {
                    showDateRange(null, DateUtils.parse(toDate, "yyyy-MM-dd"));
                }
            }
            //由订阅类型决定筛选类型
            if (subscribeType == 1) {
                // subscribeType 1 sets the no-stop filter with abroadFlag 0; any other value sets
                // can-stop with abroadFlag 1, the same pairs applySearchState derives from the
                // abroad flags.
                searchType = Type.NO_STOP;
                abroadFlag = 0;
                filterNostopLayout.setSelected(true);
                filterNostopBtn.setVisibility(View.VISIBLE);
                filterNostopLine.setVisibility(View.GONE);
            } else {
                //重置无中转筛选
                searchType = Type.CAN_STOP;
                abroadFlag = 1;
                filterNostopLayout.setSelected(false);
                filterNostopBtn.setVisibility(View.GONE);
                filterNostopLine.setVisibility(View.VISIBLE);
            }
            // Calls onRefresh directly rather than applySearchState, so the default cities and
            // filter derivation are not applied here.
            onRefresh();
        } else {
            // City-entry branch: the loader is prepared, and the airport toast may appear on the
            // first result.
            flightLoader.prepare();
            airportToastShown = false;

            // These extras come from startWithCity; without a city name the screen finishes.
            cityName = pGetStringExtra(EXTRA_CITY, null);
            boolean isAbroad = pGetBooleanExtra(EXTRA_IS_ABROAD, false);
            airportCityName = pGetStringExtra(EXTRA_AIRPORT_CITY, null);
            noAirport = pGetBooleanExtra(EXTRA_NO_AIRPORT, false);

            if (!StringUtil.isEmpty(cityName)) {
                // A city without an airport marks the search source as "around"; otherwise the
                // source is empty.
                if (noAirport) {
                    fromSource = "around";
                } else {
                    fromSource = "";
                }
                // A location city id of 0 means no location, which leads to fixed defaults and the
                // origin picker.
                if (LocationManager.getInstance().getCityId() != 0) {
                    defaultFromCity = LocationManager.getInstance().getCityName();
                    //定位城市为上海时目的城市默认北京，否则默认上海
                    if (defaultFromCity.equals(getString(R.string.dest_reserve_flight_shanghai))) {
                        // Destination default: if the located city matches the first fixed city
                        // resource the second is used, otherwise the first.
                        defaultToCity = getString(R.string.dest_reserve_flight_beijing);
                    } else {
                        defaultToCity = getString(R.string.dest_reserve_flight_shanghai);
                    }

                    // flightCity is the airport city when one was passed, otherwise the city
                    // itself; airportCity is set only in the first case.
                    String city = cityName;
                    String flightCity = airportCityName;
                    if (TextUtils.isEmpty(flightCity)) {
                        flightCity = city;
                    } else {
                        airportCity = flightCity;
                    }
                    //判断上一次保存的始发城市和目的城市是否存在
                    boolean valid = !(StringUtil.isEmpty(PreferenceUtils.getString(this, EXTRA_SAVE_FROM_CITY, ""))
                            && StringUtil.isEmpty(PreferenceUtils.getString(this, EXTRA_SAVE_TO_CITY, "")));
                    //定位城市是否与传入城市相同
                    boolean mayInitToHotel = LocationManager.getInstance().getCityName().equals(city);
                    // When the located city equals the passed city and at least one saved city
                    // exists, the saved pair is reused; with neither saved, the origin becomes the
                    // flight city and the destination picker opens.
                    if (mayInitToHotel) {
                        if (valid) {
                            //使用之前保存的城市
                            airportToastShown = true;
                            // Stored cities may have one side empty; applySearchState then fills
                            // that side from the defaults.
                            searchState.fromCity = PreferenceUtils.getString(this, EXTRA_SAVE_FROM_CITY, "");
                            searchState.toCity = PreferenceUtils.getString(this, EXTRA_SAVE_TO_CITY, "");
                            searchState.fromAbroad = PreferenceUtils.getBoolean(this, EXTRA_SAVE_FROM_CITY_IS_ABROAD, false);
                            searchState.toAbroad = PreferenceUtils.getBoolean(this, EXTRA_SAVE_TO_CITY_IS_ABROAD, false);
                            destFrom.setText(searchState.fromCity);
                            destTo.setText(searchState.toCity);
                            applySearchState();
                        } else {
                            //默认查询城市设置为定位城市
                            searchState.fromCity = flightCity;
                            // The abroad flag passed by the caller applies to the flight city,
                            // which is the origin here.
                            searchState.fromAbroad = isAbroad;
                            destFrom.setText(searchState.fromCity);
                            //进入选择目的城市
                            openCitySelect(R.string.dest_reserve_flight_select_to_city, searchState.fromCity,
                                    searchState.toCity, searchState.toAbroad, REQ_CODE_TO_CITY);
                        }
                    } else {
                        // Otherwise the origin comes from the location, or from its fallback city
                        // when the location is not usable; in the fallback case the fallback also
                        // becomes airportCity if none was set.
                        if (LocationManager.getInstance().isCityAvailable()) {
                            searchState.fromCity = LocationManager.getInstance().getCityName();
                        } else {
                            searchState.fromCity = LocationManager.getInstance().getFallbackCityName();
                            airportCity = TextUtils.isEmpty(airportCity) ? searchState.fromCity : airportCity;
                        }
                        searchState.fromAbroad = LocationManager.getInstance().isAbroad();
                        destFrom.setText(searchState.fromCity);

                        // If the flight city is already the origin, only a destination is missing,
                        // so the destination picker opens; otherwise the flight city becomes the
                        // destination and the search runs.
                        boolean mayInitToFromCity = flightCity.equals(searchState.fromCity);
                        if (mayInitToFromCity) {
                            //进入选择目的城市
                            openCitySelect(R.string.dest_reserve_flight_select_to_city, searchState.fromCity,
                                    searchState.toCity, searchState.toAbroad, REQ_CODE_TO_CITY);
                        } else {
                            //目的城市
                            searchState.toCity = flightCity;
                            searchState.toAbroad = isAbroad;
                            destTo.setText(searchState.toCity);

                            applySearchState();
                        }
                    }
                } else {
                    // No location: fixed defaults are set and the origin picker opens with both
                    // cities still empty, so the result handler chains to the destination picker.
                    defaultFromCity = getString(R.string.dest_reserve_flight_beijing);
                    defaultToCity = getString(R.string.dest_reserve_flight_shanghai);
                    //进入选择始发城市
                    openCitySelect(R.string.dest_reserve_flight_select_from_city, searchState.fromCity,
                            searchState.toCity, searchState.fromAbroad, REQ_CODE_FROM_CITY);
                }
            } else {
                // Without a city name there is nothing to search for.
                finish();
            }

        }
    }

    /**
     * Fills empty cities from the defaults, derives the stop filter and abroadFlag from the abroad
     * flags, records the start time once, and then refreshes. Example: origin abroad and
     * destination domestic gives CAN_STOP, abroadFlag 1 and the no-stop filter cleared.
     */
    private void applySearchState() {
        if (StringUtil.isEmpty(searchState.fromCity)) {
            searchState.fromCity = defaultFromCity;
        }
        if (StringUtil.isEmpty(searchState.toCity)) {
            searchState.toCity = defaultToCity;
        }
        // Any filter change made in onClick is replaced here, so each city change, swap, trip
        // switch or calendar return resets the no-stop choice.
        if (searchState.fromAbroad || searchState.toAbroad) {
            searchType = Type.CAN_STOP;
            abroadFlag = 1;
            filterNostopLayout.setSelected(false);
            filterNostopBtn.setVisibility(View.GONE);
            filterNostopLine.setVisibility(View.VISIBLE);
        } else {
            searchType = Type.NO_STOP;
            abroadFlag = 0;
            filterNostopLayout.setSelected(true);
            filterNostopBtn.setVisibility(View.VISIBLE);
            filterNostopLine.setVisibility(View.GONE);
        }
        // Set only on the first call, so the tracking duration covers the whole screen visit.
        if (searchStartTime == 0) {
            searchStartTime = Calendar.getInstance().getTimeInMillis();
        }
        onRefresh();
    }

    /**
     * Handles the two city pickers and the two calendars; a city pick with the other side still
     * empty opens the other picker, and both calendars refresh even when cancelled.
     */
    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent intent) {
        switch (reqCode) {
            case REQ_CODE_FROM_CITY:
                if (resCode == RESULT_OK && intent != null) {
                    // The picker returns its selection under this extra key; a null bean leaves
                    // everything unchanged.
                    SAHotCityBean city = (SAHotCityBean) intent.getSerializableExtra("intent_serializable_extra");
                    if (city != null) {
                        // A bean with a null name keeps the current origin, or uses the default if
                        // the origin is empty; the abroad flag changes only when a name is
                        // present.
                        if (city.getName() == null && StringUtil.isEmpty(searchState.fromCity)) {
                            //未选择城市且之前无值时使用默认始发城市
                            searchState.fromCity = defaultFromCity;
                        } else if (city.getName() != null) {
                            searchState.fromCity = city.getName();
                            searchState.fromAbroad = city.isAbroad();
                        }
                        // The origin is saved even when the destination is missing, so the next
                        // visit can reuse it.
                        PreferenceUtils.putString(this, EXTRA_SAVE_FROM_CITY, searchState.fromCity);
                        PreferenceUtils.putBoolean(this, EXTRA_SAVE_FROM_CITY_IS_ABROAD, searchState.fromAbroad);
                        destFrom.setText(searchState.fromCity);

                        // The destination is saved only when present; with no destination the
                        // chain continues to the destination picker instead of searching.
                        if (!StringUtil.isEmpty(searchState.toCity)) {
                            PreferenceUtils.putString(this, EXTRA_SAVE_TO_CITY, searchState.toCity);
                            PreferenceUtils.putBoolean(this, EXTRA_SAVE_TO_CITY_IS_ABROAD, searchState.toAbroad);
                            applySearchState();
                        } else {
                            //目的城市也不存在
                            openCitySelect(R.string.dest_reserve_flight_select_to_city, searchState.fromCity,
                                    searchState.toCity, searchState.toAbroad, REQ_CODE_TO_CITY);
                        }
                    }
                }
                break;
            case REQ_CODE_TO_CITY:
                if (resCode == RESULT_OK && intent != null) {
                    SAHotCityBean city = (SAHotCityBean) intent.getSerializableExtra("intent_serializable_extra");
                    if (city != null) {
                        // Mirrors the origin case: a null name keeps or defaults the destination,
                        // and a missing origin chains to the origin picker.
                        if (city.getName() == null && StringUtil.isEmpty(searchState.toCity)) {
                            searchState.toCity = defaultToCity;
                        } else if (city.getName() != null) {
                            searchState.toCity = city.getName();
                            searchState.toAbroad = city.isAbroad();
                        }
                        PreferenceUtils.putString(this, EXTRA_SAVE_TO_CITY, searchState.toCity);
                        PreferenceUtils.putBoolean(this, EXTRA_SAVE_TO_CITY_IS_ABROAD, searchState.toAbroad);
                        destTo.setText(searchState.toCity);

                        if (!StringUtil.isEmpty(searchState.fromCity)) {
                            PreferenceUtils.putString(this, EXTRA_SAVE_FROM_CITY, searchState.fromCity);
                            PreferenceUtils.putBoolean(this, EXTRA_SAVE_FROM_CITY_IS_ABROAD, searchState.fromAbroad);
                            applySearchState();
                        } else {
                            openCitySelect(R.string.dest_reserve_flight_select_from_city, searchState.fromCity,
                                    searchState.toCity, searchState.fromAbroad, REQ_CODE_FROM_CITY);
                        }
                    }
                }
                break;
            case REQ_CODE_CALENDAR:
                if (resCode == RESULT_OK && intent != null) {
                    DtHotelCalendarValue value = (DtHotelCalendarValue) intent.getSerializableExtra(DtHotelCalendarValue.TAG);
                    // Only the check-in date matters for one-way; it updates the stored calendar
                    // time, departDate and the dateWeek tag.
                    if (value != null && value.checkInDate != null) {
                        PreferenceUtils.putLong(DtReserveFlightActivity.this, EXTRA_SAVE_CALENDAR, value.checkInDate.getTimeInMillis());
                        departDate = DateUtils.format(value.checkInDate, "yyyy-MM-dd");
                        showDepartDate(value.checkInDate);
                    }
                }
                // Outside the result check, so backing out of the calendar still triggers a
                // search.
                applySearchState();
                break;
            case REQ_CODE_CALENDAR_FOR_RETURN:
                if (resCode == RESULT_OK && intent != null) {
                    DtHotelCalendarValue value = (DtHotelCalendarValue) intent.getSerializableExtra(DtHotelCalendarValue.TAG);
                    // The round-trip picker must return both dates; departDate tracks the outbound
                    // date so tracking and the price alert agree with it.
                    if (value != null && value.checkInDate != null && value.checkOutDate != null) {
                        PreferenceUtils.putLong(DtReserveFlightActivity.this, EXTRA_SAVE_CALENDAR, value.checkInDate.getTimeInMillis());
                        departDate = DateUtils.format(value.checkInDate, "yyyy-MM-dd");
                        showDateRange(value.checkInDate, value.checkOutDate);
                    }
                }
                // As with the one-way calendar, a search runs whatever the result code.
                applySearchState();
                break;
        }
        super.onActivityResult(reqCode, resCode, intent);
    }

    /**
     * Returning false means no cached file is used for network tasks.
     */
    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    /**
     * Only the hot-city task is recognised; other tasks finishing are ignored.
     */
    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        if (hotCityDelegate != null && hotCityDelegate.equalsTask(task)) {
            hotCityDelegate.get();
        }
    }

    /**
     * Failures and cancellations of network tasks are ignored, so the hot-city data simply stays
     * unloaded.
     */
    @Override
    public void onLoadFailed(Context context, NetworkTask task) {

    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {

    }


    /**
     * Request codes tying each picker launch to its branch in onActivityResult.
     */
    private static final int REQ_CODE_FROM_CITY = 1;
    private static final int REQ_CODE_TO_CITY = 2;
    private static final int REQ_CODE_CALENDAR = 3;
    private static final int REQ_CODE_CALENDAR_FOR_RETURN = 4;

    /**
     * Central click dispatcher for every view registered in onCreate and for the stateMasker
     * retry.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Registered through stateMasker.setOnRetryListener in the error callbacks; a retry
            // starts a fresh first-page search.
            case R.id.btn_retry:
                this.onRefresh();
                break;
            case R.id.ll_beforeDay:
                // Logged whether or not the tap is accepted; while calendarEnabled is false
                // (prices still loading) the date does not move.
                StatisticsLogger.log(29, "3", 1);
                if (calendarEnabled) {
                    changeDay(true);
                    this.onRefresh();
                }
                break;
            case R.id.date_week:
            case R.id.today_price:
                // Opens the fare calendar with today as the starting bound and the current
                // dateWeek Calendar; its result comes back under REQ_CODE_CALENDAR.
                DtFlightCalendarActivity.start(this, DateUtils.today(), (Calendar) dateWeek.getTag(),
                        searchState.fromCity, searchState.toCity, REQ_CODE_CALENDAR, "");
                break;
            case R.id.ll_afterDay:
                StatisticsLogger.log(29, "4", 1);
                if (calendarEnabled) {
                    changeDay(false);
                    this.onRefresh();
                }
                break;
            case R.id.ll_return_calendar:
                // Passes the tagged outbound and return Calendars so the picker opens on the
                // current range.
                DtHotelCalendarActivity.startForResult(this, DateUtils.today(),
                        (Calendar) textGoTime.getTag(),
                        (Calendar) textReturnTime.getTag(),
                        REQ_CODE_CALENDAR_FOR_RETURN);
                break;
            case R.id.ll_filter_price:
                // Price and early sorting are exclusive: selecting one clears the other before the
                // refresh.
                updateFilterState(true, false);
                sortType = 1;
                this.onRefresh();
                break;
            case R.id.ll_filter_early:
                updateFilterState(false, true);
                sortType = 2;
                this.onRefresh();
                break;
            case R.id.ll_filter_nostop:
                // The null check skips only the toggle; the refresh still runs.
                if (filterNostopLayout != null && filterNostopBtn != null && filterNostopLine != null) {
                    if (filterNostopLayout.isSelected()) {
                        searchType = Type.CAN_STOP;
                        filterNostopLayout.setSelected(false);
                        filterNostopBtn.setVisibility(View.GONE);
                        filterNostopLine.setVisibility(View.VISIBLE);
                    } else {
                        searchType = Type.NO_STOP;
                        filterNostopLayout.setSelected(true);
                        filterNostopBtn.setVisibility(View.VISIBLE);
                        filterNostopLine.setVisibility(View.GONE);
                    }
                }
                this.onRefresh();
                break;
            case R.id.ll_filter_cabin:
                // The cabin toggle only changes cabinType, which reaches one-way searches and
                // orders.
                if (filterCabinLayout != null && filterCabinBtn != null && filterCabinLine != null) {
                    if (filterCabinLayout.isSelected()) {
                        cabinType = 0;
                        filterCabinLayout.setSelected(false);
                        filterCabinBtn.setVisibility(View.GONE);
                        filterCabinLine.setVisibility(View.VISIBLE);
                    } else {
                        cabinType = 1;
                        filterCabinLayout.setSelected(true);
                        filterCabinBtn.setVisibility(View.VISIBLE);
                        filterCabinLine.setVisibility(View.GONE);
                    }
                }
                this.onRefresh();
                break;
            case R.id.text_search_type:
                // Switching trip type swaps adapters and date views, then applySearchState
                // re-derives the filters and searches.
                if (roundTrip) {
                    switchToSingleTrip();
                } else {
                    switchToRoundTrip();
                }
                applySearchState();
                break;
            case R.id.dest_from:
                StatisticsLogger.log(29, "1", 1);
                openCitySelect(R.string.dest_reserve_flight_select_from_city, searchState.fromCity,
                        searchState.toCity, searchState.fromAbroad, REQ_CODE_FROM_CITY);
                break;
            case R.id.dest_to:
                StatisticsLogger.log(29, "2", 1);
                openCitySelect(R.string.dest_reserve_flight_select_to_city, searchState.fromCity,
                        searchState.toCity, searchState.toAbroad, REQ_CODE_TO_CITY);
                break;
            case R.id.text_from_to:
                StatisticsLogger.log(29, "5", 1);
                // The text views are swapped first, so after fromCity takes the old toCity, destTo
                // already holds the old fromCity and supplies the new toCity without a temporary.
                destFrom.setText(searchState.toCity);
                destTo.setText(searchState.fromCity);
                searchState.fromCity = searchState.toCity;
                searchState.toCity = destTo.getText().toString();
                {
                    // The abroad flags swap through a temporary because they have no view copy.
                    boolean tmp = searchState.fromAbroad;
                    searchState.fromAbroad = searchState.toAbroad;
                    searchState.toAbroad = tmp;
                }
                // The swapped pair is stored at once so a later visit sees the reversed route.
                PreferenceUtils.putString(this, EXTRA_SAVE_FROM_CITY, searchState.fromCity);
                PreferenceUtils.putString(this, EXTRA_SAVE_TO_CITY, searchState.toCity);
                PreferenceUtils.putBoolean(this, EXTRA_SAVE_FROM_CITY_IS_ABROAD, searchState.fromAbroad);
                PreferenceUtils.putBoolean(this, EXTRA_SAVE_TO_CITY_IS_ABROAD, searchState.toAbroad);
                applySearchState();
                break;
            case R.id.text_search_cheap_notify:
            case R.id.text_search_cheap_notify_icon:
                String startTime;
                // The price alert uses the outbound Calendar in round-trip mode and departDate in
                // one-way mode, passing one-way as !roundTrip and airport availability as
                // !noAirport.
                if (roundTrip) {
                    Calendar calendar = (Calendar) textGoTime.getTag();
                    startTime = DateUtils.format(calendar, "yyyy-MM-dd");
                } else {
                    startTime = departDate;
                }

                DtFlightCheapNotifyActivity.launchWithTrip(this, cityName, destFrom.getText().toString(),
                        destTo.getText().toString(), startTime, !roundTrip, airportCityName, !noAirport);
                break;
            default:
                break;
        }
    }

    //正在刷数据，未处理完前设为状态false
    //切换日期
    private void changeDay(boolean isBeforeDay) {
        // Moves the departure date by one day, updates the neighbour button states, and stores the
        // new date; calendarEnabled stays false until prices arrive.
        calendarEnabled = false;
        // The dateWeek tag is changed in place, so any view sharing this Calendar (textGoTime
        // after onCreate's route branch) moves too.
        Calendar calendar = (Calendar) dateWeek.getTag();
        if (isBeforeDay) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            // After stepping back, the previous-day button stays enabled only while
            // DateUtils.daysBetween(today, date) is negative; otherwise it is greyed and its price
            // cleared.
            if (DateUtils.daysBetween(DateUtils.today(), calendar) < 0) {
                beforeDayLayout.setEnabled(true);
                beforeDayText.setTextColor(getResources().getColor(R.color.dest_gray_666));
            } else {
                beforeDayLayout.setEnabled(false);
                beforeDayText.setTextColor(getResources().getColor(R.color.dest_gray_999));
                beforeDayPrice.setText("");
            }
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            //是否到达可选择的最大日期，当下日期加下一年的一天构成最大可选择日期
            Calendar currentDay = DateUtils.today();
            // The upper bound is today minus one day plus one year; reaching it exactly disables
            // the next-day button.
            String currentDate = DateUtils.format(calendar, "yyyy-MM-dd");
            currentDay.add(Calendar.DAY_OF_MONTH, -1);
            currentDay.add(Calendar.YEAR, 1);
            if (!currentDate.equals(DateUtils.format(currentDay, "yyyy-MM-dd"))) {
                afterDayLayout.setEnabled(true);
                afterDayText.setTextColor(getResources().getColor(R.color.dest_gray_666));
            } else {
                afterDayLayout.setEnabled(false);
                afterDayText.setTextColor(getResources().getColor(R.color.dest_gray_999));
                afterDayPrice.setText("");
            }
        }
        // showDepartDate re-tags dateWeek with the same object, and departDate and the stored
        // calendar time follow it.
        showDepartDate(calendar);
        departDate = DateUtils.format(calendar, "yyyy-MM-dd");
        PreferenceUtils.putLong(this, EXTRA_SAVE_CALENDAR, calendar.getTimeInMillis());
    }

    /**
     * Sets the price and early filters to the given states; each side is skipped if any of its
     * three views is null.
     */
    private void updateFilterState(boolean price, boolean early) {
        if (!(filterPriceLayout == null || filterPriceBtn == null || filterPriceLine == null)) {
            filterPriceLayout.setSelected(price);
            if (price) {
                filterPriceBtn.setVisibility(View.VISIBLE);
                filterPriceLine.setVisibility(View.GONE);
            } else {
                filterPriceBtn.setVisibility(View.GONE);
                filterPriceLine.setVisibility(View.VISIBLE);
            }
        }

        if (!(filterEarlyLayout == null || filterEarlyBtn == null || filterEarlyLine == null)) {
            filterEarlyLayout.setSelected(early);
            if (early) {
                filterEarlyBtn.setVisibility(View.VISIBLE);
                filterEarlyLine.setVisibility(View.GONE);
            } else {
                filterEarlyBtn.setVisibility(View.GONE);
                filterEarlyLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 打开出发城市/目的城市选择列表
     *
     * @param resId    字符串id，用于标题显示
     * @param fromCity 始发城市
     * @param toCity   目的城市
     * @param isAborad 是否是国外城市
     * @param reqCode  请求码
     */
    private void openCitySelect(int resId, String fromCity, String toCity, boolean isAborad, int reqCode) {
        // The abroad flag passed is the one for the side being picked, and the title comes from
        // resId; the result returns through onActivityResult under reqCode.
        DtFlightSelectCityActivity.start(this, isAborad, fromCity, toCity, getString(resId),
                reqCode, 1000);
    }

    /**
     * Fills the prices for the current, previous and next day from a map keyed by yyyy-MM-dd and
     * sets which neighbour buttons are enabled; it also re-enables the date arrows.
     */
    @Override
    public final void onCalendarPricesLoaded(HashMap<String, DtFlightCalendar> priceMap) {
        calendarEnabled = true;   //数据加载完成前，日期切换被禁止

        // A clone is used so that stepping to the previous day does not move the dateWeek tag.
        Calendar currentDay = (Calendar) ((Calendar) dateWeek.getTag()).clone();
        String dateStr = DateUtils.format(currentDay, "yyyy-MM-dd");
        if (priceMap.size() > 0) {
            //当前日期
            DtFlightCalendar currentDateFlightCalendar = priceMap.get(dateStr);
            // A missing entry or a price of 0 or below shows an empty label rather than a zero
            // amount.
            if (currentDateFlightCalendar != null
                    && currentDateFlightCalendar.price > 0) {
                todayPrice.setText(getString(R.string.atom_gl_RMB_D, currentDateFlightCalendar.price));
            } else {
                todayPrice.setText("");
            }
            //获取前一天的日期，判断是否要显示差价
            if (DateUtils.daysBetween(DateUtils.today(), currentDay) < 0) {
                // The previous day is looked up only when DateUtils.daysBetween(today, current) is
                // negative; otherwise the button is disabled with no price.
                currentDay.add(Calendar.DAY_OF_MONTH, -1);
                DtFlightCalendar beforeDateFlightCalendar = priceMap.get(DateUtils.format(currentDay, "yyyy-MM-dd"));
                if (beforeDateFlightCalendar != null
                        && beforeDateFlightCalendar.price > 0) {
                    beforeDayPrice.setText(getString(R.string.atom_gl_RMB_D, beforeDateFlightCalendar.price));
                } else {
                    beforeDayPrice.setText("");
                }
                beforeDayLayout.setEnabled(true);
                beforeDayText.setTextColor(getResources().getColor(R.color.dest_gray_666));
            } else {
                beforeDayLayout.setEnabled(false);
                beforeDayText.setTextColor(getResources().getColor(R.color.dest_gray_999));
                beforeDayPrice.setText("");
            }

            //判断currentDay是否小于最大可选择日期，最大值是第二年的当前日期前一天
            Calendar currentDayTemp = DateUtils.today();
            // Same bound as in changeDay: today minus one day plus one year. The next-day price is
            // shown only when the current date is not that bound.
            currentDayTemp.add(Calendar.DAY_OF_MONTH, -1);
            currentDayTemp.add(Calendar.YEAR, 1);
            if (!dateStr.equals(DateUtils.format(currentDayTemp, "yyyy-MM-dd"))) {
                //后一天的日期
                Calendar afterDay = (Calendar) ((Calendar) dateWeek.getTag()).clone();
                // A fresh clone of the tag, because currentDay may already have been moved back
                // one day above.
                afterDay.add(Calendar.DAY_OF_MONTH, 1);
                DtFlightCalendar afterDateFilghtCalendar = priceMap.get(DateUtils.format(afterDay, "yyyy-MM-dd"));
                if (afterDateFilghtCalendar != null
                        && afterDateFilghtCalendar.price > 0) {
                    afterDayPrice.setText(getString(R.string.atom_gl_RMB_D, afterDateFilghtCalendar.price));
                } else {
                    afterDayPrice.setText("");
                }
                afterDayLayout.setEnabled(true);
                afterDayText.setTextColor(getResources().getColor(R.color.dest_gray_666));
            } else {
                afterDayLayout.setEnabled(false);
                afterDayText.setTextColor(getResources().getColor(R.color.dest_gray_999));
                afterDayPrice.setText("");
            }
        } else {
            //无价格数据
            todayPrice.setText("");
            // With an empty map every price label is cleared, but the enabled states follow the
            // same date rules as above.
            if (DateUtils.daysBetween(DateUtils.today(), currentDay) < 0) {
                beforeDayPrice.setText("");
                beforeDayLayout.setEnabled(true);
                beforeDayText.setTextColor(getResources().getColor(R.color.dest_gray_666));
            } else {
                beforeDayLayout.setEnabled(false);
                beforeDayText.setTextColor(getResources().getColor(R.color.dest_gray_999));
                beforeDayPrice.setText("");
            }

            //判断currentDay是否小于最大可选择日期，最大值是第二年的当前日期前一天
            Calendar currentDayTemp = DateUtils.today();
            currentDayTemp.add(Calendar.DAY_OF_MONTH, -1);
            currentDayTemp.add(Calendar.YEAR, 1);
            if (!dateStr.equals(DateUtils.format(currentDayTemp, "yyyy-MM-dd"))) {
                afterDayPrice.setText("");
                afterDayLayout.setEnabled(true);
                afterDayText.setTextColor(getResources().getColor(R.color.dest_gray_666));
            } else {
                afterDayLayout.setEnabled(false);
                afterDayText.setTextColor(getResources().getColor(R.color.dest_gray_999));
                afterDayPrice.setText("");
            }
        }
    }

    /**
     * Receives the order request started in onItemClick, whose stateMasker change this undoes; a
     * result without a location does nothing more.
     */
    @Override
    public final void onOrderResult(DtFlightOrderResult result) {
        stateMasker.setViewShown(1);
        if (result != null && !TextUtils.isEmpty(result.getLocation())) {
            // The result chooses between the hybrid page launcher and the in-app web page for the
            // same location.
            if (result.isUseHybrid()) {
                HybridPageLauncher.open(this, "travel_gonglue", result.getLocation());
            } else {
                SaWebActivity.from(this, result.getLocation(), false, true);
            }
        }
    }


    //--------航班查询回调--------------------------------------------------------------------------
    @Override
    public final void onSearchResult(DtFlightSearchResult searchResult, boolean showNoStopDialog) {
        // Handles one-way results: shows the airport toast once, replaces or appends rows, stops
        // whichever indicator is running, decides whether more pages exist, and may ask about
        // no-stop flights instead of showing rows.
        int totalCount = searchResult != null ? searchResult.getTotalCount() : 0;
        stateMasker.setViewShown(1);
        // Shown once only when an airport city replaced the search city and either searched city
        // equals it.
        if (!airportToastShown && !TextUtils.isEmpty(airportCity) &&
                (searchState.fromCity.equals(airportCity) || searchState.toCity.equals(airportCity))) {
            ToastUtil.show(this, getString(R.string.dest_reserve_flight_no_airport_toast, airportCity));
            airportToastShown = true;
        }

        // On a refresh the old rows are removed first, so the new page replaces the list instead
        // of being appended.
        if (refreshing && flightPriceAdapter.getItems() != null && flightPriceAdapter.getItems().size() > 0) {
            flightPriceAdapter.getItems().clear();
            flightPriceAdapter.notifyDataSetChanged();
        }
        if (refreshContainer.isRefreshing()) {
            refreshContainer.setRefreshing(false);
        }

        // A load-more result resets the footer; a refresh result updates the header's refresh time
        // instead.
        if (refreshContainer.isLoadingMore()) {
            refreshContainer.setLoadMore(false);
            pullFooter.setLoadedUI();
        } else {
            pullHeader.updateRefreshTime();
        }

        // A null result or an empty list both show state 9 with the same error text and image.
        if (searchResult == null) {
            stateMasker.setViewShown(9,
                    getString(R.string.dest_reserve_flight_error_text),
                    R.drawable.atom_gl_error_image_flight_list);
        } else {
            List results = searchResult.getList();
            if (results == null || results.size() == 0) {
                stateMasker.setViewShown(9,
                        getString(R.string.dest_reserve_flight_error_text),
                        R.drawable.atom_gl_error_image_flight_list);
            } else {
                // More pages exist only when totalCount exceeds the rows covered so far and this
                // page's size. Example: totalCount 35 gives more at pageIndex 0 (35 > 10), but not
                // at pageIndex 3 (35 > 40 fails).
                if (totalCount > PAGE_SIZE * (pageIndex + 1)
                        && totalCount > results.size()) {
                    refreshContainer.setCanLoadMore(true);
                } else {
                    refreshContainer.setCanLoadMore(false);
                }
                // When the loader flags the no-stop case and the result is not one-way, the rows
                // go to the dialog's positive listener instead of the adapter, and the dialog
                // cannot be cancelled.
                if (showNoStopDialog && !searchResult.isOneway()) {
                    if (!isFinishing()) {
                        new AlertDialog.Builder(this)
                                .setMessage(R.string.dest_reserve_flight_nostop_notice)
                                .setNegativeButton(R.string.dest_reserve_flight_dialog_no,
                                        new NoStopNegativeListener(this))
                                .setPositiveButton(R.string.dest_reserve_flight_dialog_yes,
                                        new NoStopPositiveListener(this, results))
                                .setCancelable(false)
                                .create().show();
                    }
                } else {
                    // Rows are appended; on a refresh the list was cleared above and scrolls back
                    // to the top.
                    if (flightPriceAdapter != null) {
                        flightPriceAdapter.getItems().addAll(results);
                        flightPriceAdapter.notifyDataSetChanged();
                        if (refreshing) {
                            flightList.scrollToPosition(0);
                        }
                    } else {
                        stateMasker.setViewShown(9,
                                getString(R.string.dest_reserve_flight_error_text),
                                R.drawable.atom_gl_error_image_flight_list);
                    }
                }
                // Runs for any non-empty result, including the dialog path.
                showInternationalNotice();
            }
        }
    }

    /**
     * Always stops the indicators; a failed load-more keeps the rows already shown, while a failed
     * refresh clears them and shows state 3 with retry.
     */
    @Override
    public final void onSearchError() {
        if (refreshContainer.isRefreshing()) {
            refreshContainer.setRefreshing(false);
        }
        if (refreshContainer.isLoadingMore()) {
            refreshContainer.setLoadMore(false);
            pullFooter.setLoadedUI();
        }
        // refreshing is false only after onLoadMore, so this return covers load-more failures.
        if (!refreshing) {
            return;
        }
        if (flightPriceAdapter != null && flightPriceAdapter.getItems() != null) {
            flightPriceAdapter.getItems().clear();
            flightPriceAdapter.notifyDataSetChanged();
        }

        // The retry listener is this activity, and onClick handles the retry by calling onRefresh.
        stateMasker.setOnRetryListener(this);
        stateMasker.setViewShown(3);
    }


    /**
     * Round-trip counterpart of onSearchResult, filling returnAdapter; more pages exist while the
     * adapter holds fewer rows than totalCount, e.g. 20 of 25.
     */
    @Override
    public final void onRoundwayResult(DtFlightRoundwaySearchResult searchResult) {
        stateMasker.setViewShown(1);
        // Rows are cleared only on a refresh; the notifyDataSetChanged further down redraws after
        // the new rows are added.
        if (refreshing && returnAdapter.getItems() != null && returnAdapter.getItems().size() > 0) {
            returnAdapter.getItems().clear();
        }

        if (refreshContainer.isRefreshing()) {
            refreshContainer.setRefreshing(false);
        }

        if (refreshContainer.isLoadingMore()) {
            refreshContainer.setLoadMore(false);
            pullFooter.setLoadedUI();
        } else {
            pullHeader.updateRefreshTime();
        }

        // An empty page shows state 9 with only the error text, leaving loaded rows in the
        // adapter.
        List<DtFlightTicketReturnPriceListResult> results = searchResult.getList();
        if (results == null || results.size() == 0) {
            stateMasker.setViewShown(9,
                    getString(R.string.dest_reserve_flight_error_text));
        } else {
            returnAdapter.getItems().addAll(results);
            returnAdapter.notifyDataSetChanged();
            // Counts the whole adapter rather than page arithmetic, so a short final page stops
            // further loading.
            if (returnAdapter.getItems().size() < searchResult.totalCount) {
                refreshContainer.setCanLoadMore(true);
            } else {
                refreshContainer.setCanLoadMore(false);
            }
            if (refreshing) {
                flightList.scrollToPosition(0);
            }
            showInternationalNotice();
        }
    }

    /**
     * Same pattern as onSearchError: a failed load-more keeps the list, and a failed refresh
     * clears returnAdapter and offers retry.
     */
    @Override
    public final void onRoundwayError() {
        if (refreshContainer.isRefreshing()) {
            refreshContainer.setRefreshing(false);
        }
        if (refreshContainer.isLoadingMore()) {
            refreshContainer.setLoadMore(false);
            pullFooter.setLoadedUI();
        }
        if (!refreshing) {
            return;
        }
        if (returnAdapter.getItems() != null && returnAdapter.getItems().size() > 0) {
            returnAdapter.getItems().clear();
        }
        returnAdapter.notifyDataSetChanged();
        stateMasker.setOnRetryListener(this);
        stateMasker.setViewShown(3);
    }


    /**
     * Updates only the date state and label; it does not start a search.
     */
    @Override
    public final void onDateSelected(Calendar calendar) {
        departDate = DateUtils.format(calendar, "yyyy-MM-dd");
        showDepartDate(calendar);
    }

    /**
     * Shows the international notice at most once per install: the first-use flag defaults to true
     * and is cleared before the dialog is built, and only results involving an abroad city trigger
     * it.
     */
    private void showInternationalNotice() {
        if (!isFinishing()
                && PreferenceUtils.getBoolean(DtReserveFlightActivity.this, EXTRA_SAVE_FIRST_USE, true)
                && (searchState.fromAbroad || searchState.toAbroad)) {
            PreferenceUtils.putBoolean(DtReserveFlightActivity.this, EXTRA_SAVE_FIRST_USE, false);
            new AlertDialog.Builder(this)
                    .setMessage(R.string.dest_reserve_flight_internation_notice)
                    .setNegativeButton(R.string.dest_reserve_flight_not_notice_again, null)
                    .create().show();
        }
    }

    /**
     * Enters round-trip mode: hides the cabin filter, shows the range views, sets a default range,
     * empties the one-way list and attaches returnAdapter.
     */
    private void switchToRoundTrip() {
        roundTrip = true;
        filterCabinLayout.setVisibility(View.GONE);
        llReturnCalendar.setVisibility(View.VISIBLE);
        llSingleCalendar.setVisibility(View.GONE);
        textSearchType.setText(R.string.dest_reserve_flight_search_return_back);

        // With both arguments null, the range starts at the dateWeek tag and returns two days
        // later.
        showDateRange(null, null);
        flightPriceAdapter.getItems().clear();
        flightPriceAdapter.notifyDataSetChanged();
        // The adapter is swapped here, so onItemClick and the result callbacks must agree with
        // roundTrip.
        flightList.setAdapter(returnAdapter);
    }

    /**
     * Enters one-way mode and shows the outbound date from the range as the single departure date.
     */
    private void switchToSingleTrip() {
        roundTrip = false;
        filterCabinLayout.setVisibility(View.VISIBLE);
        llReturnCalendar.setVisibility(View.GONE);
        llSingleCalendar.setVisibility(View.VISIBLE);
        textSearchType.setText(R.string.dest_reserve_flight_search_single);
        // Uses the textGoTime tag, so a departure chosen in round-trip mode carries over;
        // departDate itself is not updated here.
        showDepartDate((Calendar) textGoTime.getTag());

        returnAdapter.getItems().clear();
        returnAdapter.notifyDataSetChanged();
        flightList.setAdapter(flightPriceAdapter);
    }

    /**
     * Shows and tags both range dates and the trip length; a null argument falls back to the
     * dateWeek tag or to departure + 2 days.
     */
    private void showDateRange(Calendar departDate, Calendar returnDate) {
        if (departDate == null) {
            departDate = (Calendar) dateWeek.getTag();
        }

        // The default return is a clone, so moving it never moves the departure Calendar.
        if (returnDate == null) {
            returnDate = (Calendar) departDate.clone();
            returnDate.add(Calendar.DAY_OF_MONTH, 2);
        }

        String date = DateUtils.format(departDate, "MM-dd");
        String weekStr = DateUtils.getWeekDay(departDate);
        textGoTime.setText(date + weekStr);
        // These tags are what searchRoundTrip and the range picker read back.
        textGoTime.setTag(departDate);

        date = DateUtils.format(returnDate, "MM-dd");
        weekStr = DateUtils.getWeekDay(returnDate);
        textReturnTime.setText(date + weekStr);
        textReturnTime.setTag(returnDate);

        //返程时间减去出发时间等于出发回去的间隔天数
        textIntervalDays.setText(String.format(getString(R.string.dest_reserve_flight_day),
                DateUtils.daysBetween((Object) returnDate, (Object) departDate) + 1));
    }

    /**
     * Formats the label from the Calendar plus its weekday and stores the Calendar as the dateWeek
     * tag, which the date arrows, the calendar launcher and onCalendarPricesLoaded read.
     */
    private void showDepartDate(Calendar calendar) {
        String monthOfYear = DateUtils.format(calendar, "M\u6708d\u65e5");
        String dayOfMonth = DateUtils.getWeekDay(calendar);
        dateWeek.setText(monthOfYear + " " + dayOfMonth);
        dateWeek.setTag(calendar);
    }

    /**
     * Uses the adapter matching the current mode and ignores out-of-range positions and null
     * items.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        if (!roundTrip) {
            if (flightPriceAdapter.getItems() != null && (position >= 0 && position < flightPriceAdapter.getItems().size())) {
                DtFlightTicketPriceListResult tag = (DtFlightTicketPriceListResult) flightPriceAdapter.getItems().get(position);
                if (tag == null) {
                    return;
                }
                // API-backed fares start an order request answered in onOrderResult; other fares
                // open their URL directly, and a fare with neither does nothing.
                if (tag.isUseApi()) {
                    stateMasker.setViewShown(5);
                    flightLoader.requestOrder(searchState.fromCity, searchState.toCity, departDate, tag.getCode(), cabinType);
                } else if (!TextUtils.isEmpty(tag.getUrl())) {
                    SaWebActivity.from(this, tag.getUrl(), false, true);
                }

            }

        } else {
            //打开往返详情
            if (returnAdapter.getItems() != null
                    && (position >= 0 && position < returnAdapter.getItems().size())) {
                // Round-trip rows only open their URL; an empty URL is ignored.
                DtFlightTicketReturnPriceListResult item = (DtFlightTicketReturnPriceListResult) returnAdapter.getItems().get(position);
                if (item != null && !StringUtil.isEmpty(item.url)) {
                    SaWebActivity.from(this, item.url, false, true);
                }
            }

        }


    }

    @Override
    public void onItemLongPress(View itemView, int position) {

    }

    /**
     * Starts a first-page search for the current mode, replacing the list when results arrive;
     * one-way mode also reloads the neighbouring day prices.
     */
    @Override
    public void onRefresh() {
        stateMasker.setViewShown(5);

        refreshing = true;
        // Cancels round-trip searches still waiting from an earlier burst so they cannot land on
        // the new list.
        delayHandler.removeCallbacksAndMessages(null);
        pageIndex = 0;
        returnPageIndex = 0;

        // Makes sure the filter bar is visible once a search starts.
        if (filterContainer.getVisibility() == View.GONE) {
            filterContainer.setVisibility(View.VISIBLE);
        }
        if (!roundTrip) {
            searchOneWay();
            // The calendar prices ask only for the two cities, so the day prices do not depend on
            // the filters or the page.
            flightLoader.loadCalendarPrices(searchState.fromCity, searchState.toCity);
        } else {
            searchRoundTrip();
        }
    }

    /**
     * Builds the one-way request from the current state; the offset is pageIndex * PAGE_SIZE, so
     * pageIndex 2 asks from row 20.
     */
    private void searchOneWay(){
        //单程
        FlightSearchParam param = new FlightSearchParam.Builder()
                .setCityName(searchState.fromCity)
                .setDest(searchState.toCity)
                .setStartTime(departDate)
                .setOffset(pageIndex * PAGE_SIZE)
                .setSort(sortType)
                .setType(searchType)
                .setAbroad(abroadFlag)
                .setFrom(fromSource)
                .setCityId(cityId)
                .setCabinType(cabinType)
                .build();
        // The abroad first-page case sends the same request three times instead of once through
        // the loader.
        if (1 == abroadFlag && returnPageIndex == 0) {
            int delayInSecond = 0;

            // Earlier timers are unsubscribed before the new burst, so a quick second refresh does
            // not leave the old bursts running.
            if (subscriptions == null) {
                subscriptions = new ArrayList<>();
            } else {
                for (int i = 0; i < subscriptions.size(); i++) {
                    subscriptions.get(i).unsubscribe();
                }
                subscriptions.clear();
            }

            // delayInSecond takes 0, 1 and 2, so three timers fire at 0 s, 1 s and 2 s, each
            // handled by a TimerSearchSubscriber with the same param.
            do {
                Subscription subscription = Observable.timer(delayInSecond, TimeUnit.SECONDS)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new TimerSearchSubscriber(this, param));
                subscriptions.add(subscription);
            } while (++delayInSecond < 3);
        } else {
            // Normal path: one request, answered through onSearchResult or onSearchError.
            flightLoader.search(param);
        }
    }

    /**
     * Builds the round-trip request from the tagged outbound and return Calendars; cabinType is
     * not sent.
     */
    private void searchRoundTrip(){
        //往返
        FlightRoundwaySearchParam param = new FlightRoundwaySearchParam.Builder()
                .setCityName(searchState.fromCity)
                .setDest(searchState.toCity)
                .setStartTime(DateUtils.format((Calendar) textGoTime.getTag(), "yyyy-MM-dd"))
                .setEndTime(DateUtils.format((Calendar) textReturnTime.getTag(), "yyyy-MM-dd"))
                .setOffset(returnPageIndex * PAGE_SIZE)
                .setSort(sortType)
                .setType(searchType)
                .setAbroad(abroadFlag)
                .setFrom(fromSource)
                .setCityId(cityId)
                .build();
        // The abroad first page posts three delayed tasks on delayHandler at 0, 1000 and 2000 ms;
        // onRefresh and onDestroy remove any still waiting.
        if (1 == abroadFlag && returnPageIndex == 0) {
            int delayInSecond = 0;
            do {
                delayHandler.postDelayed(new DelayedSearchTask(this, param), delayInSecond * 1000);
            } while (++delayInSecond < 3);
        } else {
            flightLoader.searchRoundway(param);
        }
    }

    @Override
    public void onPullDistance(int distance) {

    }

    /**
     * Switches the header between its release and pull looks as the pull distance crosses the
     * refresh point.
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
     * Appends the next page: refreshing becomes false so results are added, and both page indices
     * move together.
     */
    @Override
    public void onLoadMore() {
        refreshing = false;
        pageIndex += 1;
        returnPageIndex += 1;
        if (!roundTrip) {
            searchOneWay();
        } else {
            searchRoundTrip();
        }
    }

    @Override
    public void onPushDistance(int distance) {

    }

    /**
     * Footer counterpart of onPullEnable.
     */
    @Override
    public void onPushEnable(boolean enable) {
        if (enable) {
            pullFooter.setReleaseUI();
        } else {
            pullFooter.setPullUI();
        }
    }

    /**
     * Sends a search tracking event with the route and departDate, timed from searchStartTime to
     * now, before leaving.
     */
    @Override
    public void onBackPressed() {
        // The JSON payload holds exactly three fields: cityName, dest and startTime.
        ObjectNode body = JsonUtil.createObjectNode();
        body.put("cityName", searchState.fromCity);
        body.put("dest", searchState.toCity);
        body.put("startTime", departDate);
        String data = JsonUtil.toJson(body);
        new ActionTrackerBuilder()
                .setPath("/flight/search")
                .setFrom(fromSource)
                .setData(data)
                .setStartTime(searchStartTime)
                .setEndTime(Calendar.getInstance().getTimeInMillis())
                .send(this, this);
        super.onBackPressed();
    }

    /**
     * Releases the loader and adapters, and stops pending timers and delayed tasks so no search
     * runs after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (flightLoader != null) {
            flightLoader.destroy();
            flightLoader = null;
        }
        if (flightPriceAdapter != null) {
            flightPriceAdapter = null;
        }
        if (returnAdapter != null) {
            returnAdapter = null;
        }
        // Timers from an abroad one-way burst are cancelled here; subscriptions is null if no
        // burst ever ran.
        if (subscriptions != null) {
            for (int i = 0; i < subscriptions.size(); i++) {
                subscriptions.get(i).unsubscribe();
            }
        }
        // Drops delayed round-trip searches still waiting.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
