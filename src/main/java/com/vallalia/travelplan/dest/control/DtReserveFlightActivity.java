/*
 * Runs the flight search screen: it picks a departure and destination city and a date or date
 * range, then loads one-way or round-trip flight prices a page at a time into a RecyclerView. The
 * Activity is the network callback for every request it sends. onLoadFinish tells responses apart
 * by testing each held request with equalsTask, then fills the matching adapter, the
 * neighbouring-day prices or the order jump. City, date and filter choices go into the shared
 * fields, and most changes end in applySearchState or onRefresh, which rebuild the request from
 * those fields. The chosen cities and date are also saved through PreferenceHelper, so a later
 * launch can restore them.
 */
package com.vallalia.travelplan.dest.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.Analytics;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkCallback;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.util.DateUtil;
import com.vallalia.travelplan.dest.control.bean.DtFlightCalendar;
import com.vallalia.travelplan.dest.control.bean.DtFlightTicketPriceListResult;
import com.vallalia.travelplan.dest.control.bean.DtFlightTicketPriceResult;
import com.vallalia.travelplan.dest.control.bean.DtFlightTicketReturnPriceListResult;
import com.vallalia.travelplan.dest.control.bean.DtHotelCalendarValue;
import com.vallalia.travelplan.dest.control.bean.FlightJumpInfo;
import com.vallalia.travelplan.dest.control.dc.DtFlightHotCityDelegate;
import com.vallalia.travelplan.dest.control.dc.DtFlightOrderDelegateDC;
import com.vallalia.travelplan.dest.control.dc.DtFlightPriceCalDelegate;
import com.vallalia.travelplan.dest.control.dc.DtFlightPriceDC;
import com.vallalia.travelplan.dest.control.dc.DtFlightReturnPriceDC;
import com.vallalia.travelplan.dest.control.dc.FlightPriceRequest;
import com.vallalia.travelplan.dest.control.dc.FlightReturnPriceRequest;
import com.vallalia.travelplan.dest.view.FlightScrollListener;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.dest.view.adapter.FlightAdapter;
import com.vallalia.travelplan.dest.view.adapter.ReturnFlightAdapter;
import com.vallalia.travelplan.delegate.RecyclerItemListener;
import com.vallalia.travelplan.delegate.RecyclerTouchListener;
import com.vallalia.travelplan.delegate.SearchTracker;
import com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.location.CityManager;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.utils.ActivityRouter;
import com.vallalia.travelplan.utils.PreferenceHelper;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.PullRefreshListener;
import com.vallalia.travelplan.view.PushLoadListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;
import com.vallalia.travelplan.view.SwipeRefreshPullFooter;
import com.vallalia.travelplan.view.SwipeRefreshPullHeader;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Serves as the NetworkCallback for all its requests, the RecyclerItemListener for row taps, the
 * click listener for its own views, and the pull-to-refresh and push-to-load listener of
 * refreshLayout.
 */
public class DtReserveFlightActivity extends DtBaseActivity implements NetworkCallback, RecyclerItemListener, PullRefreshListener, PushLoadListener {

    /**
     * Opens the screen for one place, usually a destination. onCreate sees that the from/to trip
     * extras are missing and takes its city-based path, which decides whether this city becomes
     * the departure or the arrival. noAirport and airportCityName describe a place without its own
     * airport. cityId is passed through to every price request.
     */
    public static void startWithCity(final Context context, final String city, final boolean isAbroad,
                                     final String airportCityName, final boolean noAirport, int cityId) {
        Intent intent = new Intent(context, DtReserveFlightActivity.class);
        intent.putExtra(EXTRA_CITY, city);
        intent.putExtra(EXTRA_AIRPORT_CITY, airportCityName);
        intent.putExtra(EXTRA_IS_ABROAD, isAbroad);
        intent.putExtra(EXTRA_NO_AIRPORT, noAirport);
        intent.putExtra("cityId", cityId);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with both cities already known, which sends onCreate down its direct path.
     * fromTime and toTime use the yyyy-MM-dd format; when fromTime is empty the departure becomes
     * tomorrow. tripType 1 means one-way and any other value means round trip. subscribeType 1
     * turns the non-stop filter on and any other value turns it off.
     */
    public static void startWithTrip(final Context context, final String fromCity, final String toCity, final String fromTime,
                                     final String toTime, final int tripType, final int subscribeType, String from) {
        Intent intent = new Intent(context, DtReserveFlightActivity.class);
        intent.putExtra(EXTRA_FROM_CITY, fromCity);
        intent.putExtra(EXTRA_TO_CITY, toCity);
        intent.putExtra(EXTRA_FROM_TIME, fromTime);
        intent.putExtra(EXTRA_TO_TIME, toTime);
        intent.putExtra(EXTRA_TRIPTYPE, tripType);
        intent.putExtra(EXTRA_SUBSCRIBETYPE, subscribeType);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Always passes tripType 1, so the screen opens one-way; isRoundTrip only chooses
     * subscribeType. For example, isRoundTrip true gives subscribeType 2, and onCreate then sets
     * nostopFlag 0 and stopFlag 1 with the non-stop filter shown as off.
     */
    public static void startWithSubscribe(final Context context, final String fromCity, final String toCity, boolean isRoundTrip, String from) {
        startWithTrip(context, fromCity, toCity, null, null, 1,
                isRoundTrip ? 2 : 1, from);
    }

    @ViewInject(R.id.ll_single_calendar)
    private LinearLayout singleCalendarLayout;
    @ViewInject(R.id.ll_return_calendar)
    private LinearLayout returnCalendarLayout;
    @ViewInject(R.id.text_go_time)
    private TextView goTimeText;
    @ViewInject(R.id.text_return_time)
    private TextView returnTimeText;
    @ViewInject(R.id.text_interval_days)
    private TextView intervalDaysText;
    @ViewInject(R.id.text_search_type)
    private TextView searchTypeText;
    @ViewInject(R.id.text_search_cheap_notify)
    private TextView cheapNotifyText;

    /**
     * PreferenceHelper keys. They keep the last cities, their abroad flags and the departure date
     * in milliseconds across launches, plus a flag recording whether the international notice has
     * been shown.
     */
    private static final String EXTRA_SAVE_FIRST_USE = "EXTRA_SAVE_FIRST_USE";
    private static final String EXTRA_SAVE_FROM_CITY = "EXTRA_SAVE_FROM_CITY";
    private static final String EXTRA_SAVE_TO_CITY = "EXTRA_SAVE_TO_CITY";
    private static final String EXTRA_SAVE_FROM_CITY_IS_ABROAD = "EXTRA_SAVE_FROM_CITY_IS_ABROAD";
    private static final String EXTRA_SAVE_TO_CITY_IS_ABROAD = "EXTRA_SAVE_TO_CITY_IS_ABROAD";
    private static final String EXTRA_SAVE_CALENDAR = "EXTRA_SAVE_CALENDAR";

    /**
     * Intent extra keys read on the city-based launch path (startWithCity).
     */
    private static final String EXTRA_CITY = "EXTRA_CITY";
    private static final String EXTRA_AIRPORT_CITY = "EXTRA_AIRPORT_CITY";
    private static final String EXTRA_IS_ABROAD = "EXTRA_IS_ABROAD";
    private static final String EXTRA_NO_AIRPORT = "EXTRA_NO_AIRPORT";

    /**
     * Intent extra keys read on the trip-based launch path (startWithTrip).
     */
    private static final String EXTRA_FROM_CITY = "EXTRA_FROM_CITY";
    private static final String EXTRA_TO_CITY = "EXTRA_TO_CITY";
    private static final String EXTRA_FROM_TIME = "EXTRA_FROM_TIME";
    private static final String EXTRA_TO_TIME = "EXTRA_TO_TIME";
    private static final String EXTRA_TRIPTYPE = "EXTRA_TRIPTYPE";
    private static final String EXTRA_SUBSCRIBETYPE = "EXTRA_SUBSCRIBETYPE";

    private SwipeRefreshPullHeader pullHeader;
    private SwipeRefreshPullFooter pullFooter;
    /**
     * The latest one-way price request. It is replaced on every refresh or load-more, so
     * equalsTask only matches the newest task.
     */
    private DtFlightPriceDC priceRequest;
    /**
     * One-way departure date as yyyy-MM-dd. It is sent with one-way price requests and order
     * requests and is kept in step with the Calendar stored as dateWeekText's tag.
     */
    private String departDate = "";
    /**
     * Zero-based page numbers for the one-way and round-trip lists. onRefresh resets both to 0,
     * each request's offset is page * pageSize, and onLoadMore advances both at once.
     */
    private int pageIndex = 0;
    private int returnPageIndex = 0;

    FlightAdapter flightAdapter;

    /**
     * Page size used both to compute offsets and, in onLoadFinish, to decide whether a further
     * one-way page exists.
     */
    private static int pageSize = 10;

    /**
     * Loads per-date prices for the route. onLoadFinish uses them to label the selected day and
     * the days before and after it.
     */
    private DtFlightPriceCalDelegate priceCalDelegate;
    @ViewInject(R.id.dest_from)
    private TextView fromCityText;
    /**
     * Started once in onCreate. When it finishes, only its get() is called.
     */
    private DtFlightHotCityDelegate hotCityDelegate;
    private DtFlightReturnPriceDC returnPriceRequest;
    private ReturnFlightAdapter returnAdapter;
    /**
     * Created lazily on the first tap of an API-backed one-way row and reused after that. Its
     * result decides whether a native route or a web page opens.
     */
    private DtFlightOrderDelegateDC orderDelegate;

    @ViewInject(R.id.dest_to)
    private TextView toCityText;
    @ViewInject(R.id.ll_title_filter)
    private LinearLayout filterLayout;
    @ViewInject(R.id.before_day_price)
    private TextView beforeDayPriceText;
    @ViewInject(R.id.date_week)
    private TextView dateWeekText;
    @ViewInject(R.id.today_price)
    private TextView todayPriceText;
    @ViewInject(R.id.after_day_price)
    private TextView afterDayPriceText;
    @ViewInject(R.id.ll_beforeDay)
    private LinearLayout beforeDayLayout;
    @ViewInject(R.id.ll_afterDay)
    private LinearLayout afterDayLayout;
    @ViewInject(R.id.ll_filter_price)
    private LinearLayout priceFilterLayout;
    @ViewInject(R.id.ll_filter_early)
    private LinearLayout earlyFilterLayout;
    @ViewInject(R.id.ll_filter_later)
    private LinearLayout laterFilterLayout;
    @ViewInject(R.id.ll_filter_nostop)
    LinearLayout nostopFilterLayout;
    @ViewInject(R.id.text_from_to)
    private TextView fromToText;
    @ViewInject(R.id.filter_price_line)
    private ImageView priceFilterLine;
    @ViewInject(R.id.filter_price_btn)
    private ImageView priceFilterBtn;
    @ViewInject(R.id.filter_early_line)
    private ImageView earlyFilterLine;
    @ViewInject(R.id.filter_early_btn)
    private ImageView earlyFilterBtn;
    @ViewInject(R.id.filter_later_line)
    private ImageView laterFilterLine;
    @ViewInject(R.id.filter_later_btn)
    private ImageView laterFilterBtn;
    @ViewInject(R.id.filter_nostop_line)
    ImageView nostopFilterLine;
    @ViewInject(R.id.filter_nostop_btn)
    ImageView nostopFilterBtn;

    @ViewInject(R.id.flight_list_RootContainer)
    private SuperSwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.flight_list)
    RecyclerView flightList;
    @ViewInject(R.id.loadingMasker)
    StateMasker loadingMasker;
    @ViewInject(R.id.before_day_text)
    private TextView beforeDayText;
    @ViewInject(R.id.after_day_text)
    private TextView afterDayText;

    /**
     * Sort value sent with every request. The filter clicks set it to 1, 2 or 4.
     */
    private int sortType = 1;
    /**
     * Non-stop and stop flags sent with every request. applySearchState and onCreate always set
     * them as an opposite pair. The non-stop filter click changes only nostopFlag and leaves
     * stopFlag as it was.
     */
    int nostopFlag = 0;
    private int stopFlag = 0;

    /**
     * True for a refresh and false for load-more. On a refresh, onLoadFinish clears the list
     * before adding the new page and scrolls back to the top.
     */
    boolean isRefresh = false;
    /**
     * Fallback cities that applySearchState uses when either city is still empty. onCreate fills
     * them from the located city, or with fixed city strings when the location type is 0.
     */
    private String defaultFromCity = "";
    private String defaultToCity = "";
    /**
     * Current departure and arrival cities with their abroad flags. This is the single source for
     * requests, saved preferences and tracking.
     */
    private SearchParams searchParams = new SearchParams();
    /**
     * Set when applySearchState first runs and never reset afterwards. onBackPressed reports it as
     * the search start, so it stays 0 if the search state was never applied.
     */
    private long searchStartTime = 0;
    private int cityId = 0;
    /**
     * False from a day shift until the neighbouring-day prices arrive. This stops the
     * previous/next-day buttons from being pressed again while that calendar request is still
     * running.
     */
    private boolean clickable = true;
    private boolean isRoundTrip = false;
    /**
     * Name of a city with no airport. When either selected city equals it, onLoadFinish shows a
     * one-time toast; noAirportToastShown blocks repeats, and onCreate sets it early on the
     * restored-trip branch so the toast is skipped there.
     */
    private String noAirportCity = "";

    private String fromSource = "";
    private boolean noAirportToastShown = false;
    private String extraFromTime = "";
    private String extraToTime = "";
    private int tripType = 1;
    private int subscribeType = 1;
    private String extraCity = "";
    private String extraAirportCity = "";
    private boolean noAirport = false;

    /**
     * Builds the views and the list, then takes one of two paths. If both trip cities came as
     * extras, it sets the dates, trip type and non-stop filter and refreshes at once. Otherwise it
     * restores a date and decides the cities from the launch city, the current location and saved
     * preferences, either searching straight away or opening the city picker first. It finishes
     * when no city was given.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dest_reserve_flight_activity);

        priceCalDelegate = new DtFlightPriceCalDelegate(this);
        priceCalDelegate.setNetworkDelegateInterface(this);
        hotCityDelegate = new DtFlightHotCityDelegate(this);
        hotCityDelegate.setNetworkDelegateInterface(this);
        // The hot-city request starts before any search, whichever path onCreate takes later.
        hotCityDelegate.execute();

        pullHeader = new SwipeRefreshPullHeader(this);
        pullHeader.setViewName(getClass().getSimpleName());
        refreshLayout.setHeaderView(pullHeader);
        pullFooter = new SwipeRefreshPullFooter(this);
        refreshLayout.setFooterView(pullFooter);
        refreshLayout.setHeaderViewBackgroundColor(getResources().getColor(R.color.atom_gl_background));
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(this);
        refreshLayout.setOnPushLoadMoreListener(this);

        flightAdapter = new FlightAdapter(this);
        flightList.setLayoutManager(new LinearLayoutManager(this));
        flightList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .color(getResources().getColor(R.color.bg_gray))
                        .marginResId(R.dimen.dt_flight_list_divider_height).build()
        );
        // Row taps reach onItemClick through this listener. One listener serves both adapters,
        // because the same RecyclerView switches between them.
        flightList.addOnItemTouchListener(new RecyclerTouchListener(this, this));
        flightList.setAdapter(flightAdapter);

        // Built now but attached only by switchToRoundTrip. switchToOneWay clears it and swaps
        // flightAdapter back.
        returnAdapter = new ReturnFlightAdapter(this);

        fromCityText.setOnClickListener(this);
        toCityText.setOnClickListener(this);
        dateWeekText.setOnClickListener(this);
        todayPriceText.setOnClickListener(this);

        priceFilterLayout.setOnClickListener(this);
        // The price sort starts out selected, which matches the initial sortType of 1.
        priceFilterLayout.setSelected(true);
        earlyFilterLayout.setOnClickListener(this);
        laterFilterLayout.setOnClickListener(this);
        nostopFilterLayout.setOnClickListener(this);

        beforeDayLayout.setOnClickListener(this);
        afterDayLayout.setOnClickListener(this);
        returnCalendarLayout.setOnClickListener(this);

        searchTypeText.setOnClickListener(this);
        cheapNotifyText.setOnClickListener(this);
        fromToText.setOnClickListener(this);

        flightList.addOnScrollListener(new FlightScrollListener(this, (LinearLayoutManager) flightList.getLayoutManager()));

        // Reading the extras into searchParams decides the launch path. Both cities non-empty
        // means the trip path; otherwise the city-based path runs and these fields stay empty or
        // null until filled.
        searchParams.fromCity = pGetStringExtra(EXTRA_FROM_CITY, null);
        searchParams.toCity = pGetStringExtra(EXTRA_TO_CITY, null);
        extraFromTime = pGetStringExtra(EXTRA_FROM_TIME, null);
        extraToTime = pGetStringExtra(EXTRA_TO_TIME, null);
        tripType = pGetIntExtra(EXTRA_TRIPTYPE, 1);
        subscribeType = pGetIntExtra(EXTRA_SUBSCRIBETYPE, 1);
        fromSource = pGetStringExtra("from", "");
        cityId = pGetIntExtra("cityId", 0);
        if (!StringUtil.isEmpty(searchParams.fromCity) && !StringUtil.isEmpty(searchParams.toCity)) {
            Calendar go = null;
            // With no departure extra the date is tomorrow. For example, launching on day D gives
            // departDate D+1 formatted as yyyy-MM-dd.
            if (TextUtils.isEmpty(extraFromTime)) {
                go = DateUtil.today();
                go.add(Calendar.DAY_OF_MONTH, 1);
                departDate = DateUtil.format(go, "yyyy-MM-dd");
            } else {
                go = DateUtil.parse(extraFromTime, "yyyy-MM-dd");
                departDate = extraFromTime;
            }
            // Both goTimeText's tag and, through updateDepartDate, dateWeekText's tag are set to
            // the same Calendar object here. Later in-place changes to one tag are therefore seen
            // through the other.
            goTimeText.setTag(go);
            updateDepartDate(go);

            if (!TextUtils.isEmpty(extraToTime)) {
                Calendar returnDate = DateUtil.parse(extraToTime, "yyyy-MM-dd");
                returnTimeText.setTag(returnDate);
            }

            fromCityText.setText(searchParams.fromCity);
            toCityText.setText(searchParams.toCity);

            // The return date is read from the tag before switchToRoundTrip, because that call
            // resets the range to start plus two days. It is applied again afterwards when an
            // extra supplied it.
            if (tripType == 1) {
                switchToOneWay();
            } else {
                Calendar returnDate = (Calendar) returnTimeText.getTag();
                switchToRoundTrip();
                if (returnDate != null) {
                    updateDateRange(go, returnDate);
                }
            }

            // The filter is set by hand here, not through applySearchState, so the trip path keeps
            // the subscribeType choice whatever the cities' abroad flags are.
            if (subscribeType == 1) {
                nostopFlag = 1;
                stopFlag = 0;
                nostopFilterLayout.setSelected(true);
                nostopFilterBtn.setVisibility(View.VISIBLE);
                nostopFilterLine.setVisibility(View.GONE);
            } else {
                nostopFlag = 0;
                stopFlag = 1;
                nostopFilterLayout.setSelected(false);
                nostopFilterBtn.setVisibility(View.GONE);
                nostopFilterLine.setVisibility(View.VISIBLE);
            }

            onRefresh();
        } else {
            // A saved date is reused only when DateUtil.compareDays(saved, today) returns zero or
            // more. Otherwise, or when nothing is saved (0), the date becomes tomorrow.
            Calendar chooseDate = null;
            Calendar tomorrow = DateUtil.today();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            long timeInMillis = PreferenceHelper.getLong(this, EXTRA_SAVE_CALENDAR);
            if (timeInMillis > 0) {
                Calendar time = Calendar.getInstance();
                time.setTimeInMillis(timeInMillis);
                if (DateUtil.compareDays(time, DateUtil.today()) >= 0) {
                    chooseDate = time;
                } else {
                    chooseDate = tomorrow;
                }
            } else {
                chooseDate = tomorrow;
            }

            departDate = DateUtil.format(chooseDate, "yyyy-MM-dd");
            updateDepartDate(chooseDate);

            noAirportToastShown = false;
            extraCity = pGetStringExtra(EXTRA_CITY, null);
            boolean extraIsAbroad = pGetBooleanExtra(EXTRA_IS_ABROAD, false);
            extraAirportCity = pGetStringExtra(EXTRA_AIRPORT_CITY, null);
            noAirport = pGetBooleanExtra(EXTRA_NO_AIRPORT, false);
            // An empty launch city means there is nothing to search for, so the screen closes (the
            // else branch below).
            if (!StringUtil.isEmpty(extraCity)) {
                // fromSource is "around" for places without an airport. It is sent with every
                // request and with the tracking event.
                if (noAirport) {
                    fromSource = "around";
                } else {
                    fromSource = "";
                }
                // Location type 0 takes the fallback branch below: fixed default cities and the
                // departure-city picker. Any other value uses the located city.
                int type = CityManager.getInstance().getLocationType();
                if (type != 0) {
                    defaultFromCity = CityManager.getInstance().getCityName();
                    // The default destination is the other of the two fixed cities, so the
                    // fallback route never has the same city at both ends.
                    if (defaultFromCity.equals(getString(R.string.dest_reserve_flight_shanghai))) {
                        defaultToCity = getString(R.string.dest_reserve_flight_beijing);
                    } else {
                        defaultToCity = getString(R.string.dest_reserve_flight_shanghai);
                    }

                    String placeName = extraCity;
                    String airportName = extraAirportCity;
                    // With no airport city given, the place name is used as the airport name.
                    // Otherwise that airport city is remembered for the no-airport toast.
                    if (TextUtils.isEmpty(airportName)) {
                        airportName = placeName;
                    } else {
                        noAirportCity = airportName;
                    }
                    // First trip means neither a departure nor a destination city has been saved
                    // yet.
                    boolean isFirstTrip = StringUtil.isEmpty(PreferenceHelper.getString(this, EXTRA_SAVE_FROM_CITY, "")) && StringUtil.isEmpty(PreferenceHelper.getString(this, EXTRA_SAVE_TO_CITY, ""));
                    // The launch place is the user's current city, so it becomes the departure. A
                    // first-time user then has to choose a destination, while a returning user
                    // gets the last saved route searched straight away.
                    if (CityManager.getInstance().getCityName().equals(placeName)) {
                        if (isFirstTrip) {
                            searchParams.fromCity = airportName;
                            searchParams.fromIsAbroad = extraIsAbroad;
                            fromCityText.setText(searchParams.fromCity);
                            showSelectCity(R.string.dest_reserve_flight_select_to_city, searchParams.fromCity, searchParams.toCity, searchParams.toIsAbroad, 2);
                        } else {
                            noAirportToastShown = true;
                            searchParams.fromCity = PreferenceHelper.getString(this, EXTRA_SAVE_FROM_CITY, "");
                            searchParams.toCity = PreferenceHelper.getString(this, EXTRA_SAVE_TO_CITY, "");
                            searchParams.fromIsAbroad = PreferenceHelper.getBoolean(this, EXTRA_SAVE_FROM_CITY_IS_ABROAD, false);
                            searchParams.toIsAbroad = PreferenceHelper.getBoolean(this, EXTRA_SAVE_TO_CITY_IS_ABROAD, false);
                            fromCityText.setText(searchParams.fromCity);
                            toCityText.setText(searchParams.toCity);
                            applySearchState();
                        }
                    } else {
                        // The launch place is elsewhere, so the departure comes from the location:
                        // the located city if it has an airport, otherwise its airport city. The
                        // no-airport name is taken from there only when the launch extras did not
                        // set one.
                        if (CityManager.getInstance().hasAirport()) {
                            searchParams.fromCity = CityManager.getInstance().getCityName();
                        } else {
                            searchParams.fromCity = CityManager.getInstance().getAirportCityName();
                            noAirportCity = noAirportCity.isEmpty() ? searchParams.fromCity : noAirportCity;
                        }
                        searchParams.fromIsAbroad = CityManager.getInstance().isAbroad();
                        fromCityText.setText(searchParams.fromCity);
                        // When the launch airport equals the located departure, one city cannot be
                        // both ends, so the destination picker opens. Otherwise the launch place
                        // becomes the destination and the search runs.
                        if (airportName.equals(searchParams.fromCity)) {
                            showSelectCity(R.string.dest_reserve_flight_select_to_city, searchParams.fromCity, searchParams.toCity, searchParams.toIsAbroad, 2);
                        } else {
                            searchParams.toCity = airportName;
                            searchParams.toIsAbroad = extraIsAbroad;
                            toCityText.setText(searchParams.toCity);
                            applySearchState();
                        }
                    }
                } else {
                    defaultFromCity = getString(R.string.dest_reserve_flight_beijing);
                    defaultToCity = getString(R.string.dest_reserve_flight_shanghai);
                    showSelectCity(R.string.dest_reserve_flight_select_from_city, searchParams.fromCity, searchParams.toCity, searchParams.fromIsAbroad, 1);
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Common last step after any change to the city, date or trip type. It fills empty cities from
     * the defaults, sets the non-stop pair from the abroad flags (off when either city is abroad,
     * on when both are domestic), records the search start once and refreshes.
     */
    private void applySearchState() {
        if (StringUtil.isEmpty(searchParams.fromCity)) {
            searchParams.fromCity = defaultFromCity;
        }
        if (StringUtil.isEmpty(searchParams.toCity)) {
            searchParams.toCity = defaultToCity;
        }

        if (searchParams.fromIsAbroad || searchParams.toIsAbroad) {
            nostopFlag = 0;
            stopFlag = 1;
            nostopFilterLayout.setSelected(false);
            nostopFilterBtn.setVisibility(View.GONE);
            nostopFilterLine.setVisibility(View.VISIBLE);
        } else {
            nostopFlag = 1;
            stopFlag = 0;
            nostopFilterLayout.setSelected(true);
            nostopFilterBtn.setVisibility(View.VISIBLE);
            nostopFilterLine.setVisibility(View.GONE);
        }
        if (searchStartTime == 0) {
            Calendar calendar = Calendar.getInstance();
            searchStartTime = calendar.getTimeInMillis();
        }
        onRefresh();
    }

    /**
     * Cases 1 and 2 match the flag values passed to showSelectCity (departure and destination).
     * Cases 3 and 4 match the last arguments given when the one-way and round-trip calendars are
     * opened in onClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    SAHotCityBean cityBean = (SAHotCityBean) data.getSerializableExtra(
                            "intent_serializable_extra");
                    if (cityBean != null) {
                        // A result with a null name keeps the current city, or uses the default
                        // when none is set yet. A named result replaces both the city and its
                        // abroad flag.
                        if (cityBean.getName() == null && StringUtil.isEmpty(searchParams.fromCity)) {
                            searchParams.fromCity = defaultFromCity;
                        } else {
                            if (cityBean.getName() != null) {
                                searchParams.fromCity = cityBean.getName();
                                searchParams.fromIsAbroad = cityBean.isAbroad();
                            }
                        }
                        // The departure is saved before checking the destination. An empty
                        // destination opens its picker, whose result comes back as case 2. With
                        // both set, both are saved and the search runs.
                        PreferenceHelper.putString(this, EXTRA_SAVE_FROM_CITY, searchParams.fromCity);
                        PreferenceHelper.putBoolean(this, EXTRA_SAVE_FROM_CITY_IS_ABROAD, searchParams.fromIsAbroad);
                        fromCityText.setText(searchParams.fromCity);
                        if (StringUtil.isEmpty(searchParams.toCity)) {
                            showSelectCity(R.string.dest_reserve_flight_select_to_city, searchParams.fromCity, searchParams.toCity, searchParams.toIsAbroad, 2);
                        } else {
                            PreferenceHelper.putString(this, EXTRA_SAVE_TO_CITY, searchParams.toCity);
                            PreferenceHelper.putBoolean(this, EXTRA_SAVE_TO_CITY_IS_ABROAD, searchParams.toIsAbroad);
                            applySearchState();
                        }
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    SAHotCityBean cityBean = (SAHotCityBean) data.getSerializableExtra(
                            "intent_serializable_extra");
                    if (cityBean != null) {
                        if (cityBean.getName() == null && StringUtil.isEmpty(searchParams.toCity)) {
                            searchParams.toCity = defaultToCity;
                        } else {
                            if (cityBean.getName() != null) {
                                searchParams.toCity = cityBean.getName();
                                searchParams.toIsAbroad = cityBean.isAbroad();
                            }
                        }
                        PreferenceHelper.putString(this, EXTRA_SAVE_TO_CITY, searchParams.toCity);
                        PreferenceHelper.putBoolean(this, EXTRA_SAVE_TO_CITY_IS_ABROAD, searchParams.toIsAbroad);
                        toCityText.setText(searchParams.toCity);
                        // Mirror of case 1: after a destination is picked, an empty departure
                        // opens the departure picker, and otherwise both are saved and the search
                        // runs.
                        if (StringUtil.isEmpty(searchParams.fromCity)) {
                            showSelectCity(R.string.dest_reserve_flight_select_from_city, searchParams.fromCity, searchParams.toCity, searchParams.fromIsAbroad, 1);
                        } else {
                            PreferenceHelper.putString(this, EXTRA_SAVE_FROM_CITY, searchParams.fromCity);
                            PreferenceHelper.putBoolean(this, EXTRA_SAVE_FROM_CITY_IS_ABROAD, searchParams.fromIsAbroad);
                            applySearchState();
                        }
                    }
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The picked date is saved and turned into departDate and the dateWeekText
                    // label. Without a usable result the earlier date stays.
                    DtHotelCalendarValue calendarValue = (DtHotelCalendarValue) data.getSerializableExtra(DtHotelCalendarValue.TAG);
                    if (calendarValue != null && calendarValue.checkInDate != null) {
                        PreferenceHelper.putLong(this, EXTRA_SAVE_CALENDAR, calendarValue.checkInDate.getTimeInMillis());
                        departDate = DateUtil.format(calendarValue.checkInDate, "yyyy-MM-dd");
                        updateDepartDate(calendarValue.checkInDate);
                    }
                }
                // This runs whether or not a date came back, so even a cancelled picker repeats
                // the search with the current date.
                applySearchState();
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    DtHotelCalendarValue calendarValue = (DtHotelCalendarValue) data.getSerializableExtra(DtHotelCalendarValue.TAG);
                    // Both ends of the range must be present. The start is saved as the date to
                    // restore and also becomes departDate, while the range labels and tags come
                    // from updateDateRange.
                    if (calendarValue != null && calendarValue.checkInDate != null && calendarValue.checkOutDate != null) {
                        PreferenceHelper.putLong(this, EXTRA_SAVE_CALENDAR, calendarValue.checkInDate.getTimeInMillis());
                        departDate = DateUtil.format(calendarValue.checkInDate, "yyyy-MM-dd");
                        updateDateRange(calendarValue.checkInDate, calendarValue.checkOutDate);
                    }
                }
                applySearchState();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    /**
     * Sends each finished task to its handler by checking every held request with equalsTask.
     * Because each field holds only the newest request, a response from a replaced request matches
     * nothing and is dropped, except that the calendar, hot-city and order delegates are reused
     * objects.
     */
    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        if (priceRequest != null && priceRequest.equalsTask(task)) {
            loadingMasker.setViewShown(1);
            // The no-airport toast appears at most once per Activity, and only when one of the
            // selected cities equals the remembered no-airport city.
            if (!noAirportToastShown && !TextUtils.isEmpty(noAirportCity)
                    && (searchParams.fromCity.equals(noAirportCity) || searchParams.toCity.equals(noAirportCity))) {
                String text = getString(R.string.dest_reserve_flight_no_airport_toast, noAirportCity);
                ToastUtil.show(this, text);
                noAirportToastShown = true;
            }
            DtFlightTicketPriceResult priceResult = priceRequest.get();
            // More one-way pages exist while totalCount exceeds the rows covered so far. For
            // example, totalCount 25: page 0 covers 10 and page 1 covers 20 (both can load more),
            // while page 2 covers 30, so load-more is switched off.
            final int totalCount = priceRequest.totalCount;
            // The list is cleared on refresh before the new page is checked, so a refresh with no
            // results leaves the list empty behind the error state.
            if (isRefresh) {
                flightAdapter.getDataList().clear();
                flightAdapter.notifyDataSetChanged();
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (refreshLayout.isLoadingMore()) {
                refreshLayout.setLoadMore(false);
                pullFooter.setLoadedUI();
            } else {
                pullHeader.setRefreshedUI();
            }
            if (priceResult != null) {
                final List<DtFlightTicketPriceListResult> infoList = priceResult.listResults;
                if (infoList != null && infoList.size() > 0) {
                    if (totalCount > pageSize * (pageIndex + 1)) {
                        refreshLayout.setCanLoadMore(true);
                    } else {
                        refreshLayout.setCanLoadMore(false);
                    }
                    // With the non-stop filter on and a result not flagged isOneway, the rows go
                    // to the dialog's positive-button listener instead of the adapter. The dialog
                    // is skipped while the Activity is finishing.
                    if (nostopFilterLayout.isSelected() && !priceResult.isOneway) {
                        if (!isFinishing()) {
                            new AlertDialog.Builder(this)
                                    .setMessage(R.string.dest_reserve_flight_nostop_notice)
                                    .setNegativeButton(R.string.dest_reserve_flight_dialog_no, new OnNoClickListener(this))
                                    .setPositiveButton(R.string.dest_reserve_flight_dialog_yes, new OnYesClickListener(this, infoList))
                                    .setCancelable(false).create().show();
                        }
                    } else {
                        flightAdapter.getDataList().addAll(infoList);
                        flightAdapter.notifyDataSetChanged();
                        if (isRefresh) {
                            flightList.scrollToPosition(0);
                        }
                    }
                    // Runs after every non-empty page and shows the international notice at most
                    // once per install, when either city is abroad.
                    showInternationalNotice();
                } else {
                    loadingMasker.setViewShown(9, getString(R.string.dest_reserve_flight_error_text));
                }
            } else {
                loadingMasker.setViewShown(9, getString(R.string.dest_reserve_flight_error_text));
            }
        } else if (priceCalDelegate != null && priceCalDelegate.equalsTask(task)) {
            // The calendar response re-enables the previous/next-day buttons locked by shiftDate.
            // The map is keyed by yyyy-MM-dd dates.
            clickable = true;
            HashMap<String, DtFlightCalendar> result = priceCalDelegate.get();
            if (result != null) {
                // A copy of the selected date, so moving it back a day does not change
                // dateWeekText's tag.
                Calendar dayBeforeToday = (Calendar) ((Calendar) dateWeekText.getTag()).clone();
                String currentDate = DateUtil.format(dayBeforeToday, "yyyy-MM-dd");
                DtFlightCalendar todayCalendar = result.get(currentDate);
                if (todayCalendar != null && todayCalendar.price > 0) {
                    todayPriceText.setText(getString(R.string.atom_gl_RMB_D, todayCalendar.price));
                } else {
                    todayPriceText.setText("");
                }
                // The previous day is offered only when the selected date is strictly later than
                // today. Selecting today disables the button and clears its price.
                if (DateUtil.compareDays(DateUtil.today(), dayBeforeToday) < 0) {
                    dayBeforeToday.add(Calendar.DAY_OF_MONTH, -1);
                    DtFlightCalendar dayBeforeCalendar = result.get(DateUtil.format(dayBeforeToday, "yyyy-MM-dd"));
                    if (dayBeforeCalendar != null && dayBeforeCalendar.price > 0) {
                        beforeDayPriceText.setText(getString(R.string.atom_gl_RMB_D, dayBeforeCalendar.price));
                    } else {
                        beforeDayPriceText.setText("");
                    }
                    beforeDayLayout.setEnabled(true);
                    beforeDayText.setTextColor(getResources().getColor(R.color.dc_filter_bule_text));
                } else {
                    beforeDayLayout.setEnabled(false);
                    beforeDayText.setTextColor(getResources().getColor(R.color.dest_gray_999));
                    beforeDayPriceText.setText("");
                }
                // The last day offered is today minus one day plus one year. Selecting exactly
                // that day disables the next-day button.
                Calendar date = DateUtil.today();
                date.add(Calendar.DAY_OF_MONTH, -1);
                date.add(Calendar.YEAR, 1);
                if (!currentDate.equals(DateUtil.format(date, "yyyy-MM-dd"))) {
                    // the day after the selected date, independent of the branch above
                    Calendar dayAfter = (Calendar) ((Calendar) dateWeekText.getTag()).clone();
                    dayAfter.add(Calendar.DAY_OF_MONTH, 1);
                    DtFlightCalendar dayAfterCalendar = result.get(DateUtil.format(dayAfter, "yyyy-MM-dd"));
                    if (dayAfterCalendar != null && dayAfterCalendar.price > 0) {
                        afterDayPriceText.setText(getString(R.string.atom_gl_RMB_D, dayAfterCalendar.price));
                    } else {
                        afterDayPriceText.setText("");
                    }
                    afterDayLayout.setEnabled(true);
                    afterDayText.setTextColor(getResources().getColor(R.color.dc_filter_bule_text));
                } else {
                    afterDayLayout.setEnabled(false);
                    afterDayText.setTextColor(getResources().getColor(R.color.dest_gray_999));
                    afterDayPriceText.setText("");
                }
            }
        } else if (hotCityDelegate != null && hotCityDelegate.equalsTask(task)) {
            // The hot-city result is fetched but not used on this screen.
            hotCityDelegate.get();
        } else if (returnPriceRequest != null && returnPriceRequest.equalsTask(task)) {
            loadingMasker.setViewShown(1);
            if (isRefresh) {
                returnAdapter.getDataList().clear();
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (refreshLayout.isLoadingMore()) {
                refreshLayout.setLoadMore(false);
                pullFooter.setLoadedUI();
            } else {
                pullHeader.setRefreshedUI();
            }
            // Round-trip paging: load-more stays enabled while the rows already held before this
            // page are fewer than the rows returned. For example, after a refresh 0 < 10 enables
            // it; on load-more, holding 10 and receiving 10 disables it.
            List<DtFlightTicketReturnPriceListResult> result = returnPriceRequest.get();
            if (result != null && result.size() > 0) {
                if (returnAdapter.getDataList().size() < result.size()) {
                    refreshLayout.setCanLoadMore(true);
                } else {
                    refreshLayout.setCanLoadMore(false);
                }
                returnAdapter.getDataList().addAll(result);
                returnAdapter.notifyDataSetChanged();
                if (isRefresh) {
                    flightList.scrollToPosition(0);
                }
                showInternationalNotice();
            } else {
                loadingMasker.setViewShown(9, getString(R.string.dest_reserve_flight_error_text));
            }
        } else if (orderDelegate != null && orderDelegate.equalsTask(task)) {
            loadingMasker.setViewShown(1);
            FlightJumpInfo info = orderDelegate.get();
            if (info != null && !TextUtils.isEmpty(info.getUrl())) {
                if (info.isNative()) {
                    ActivityRouter.open(this, "travel_gonglue", info.getUrl());
                } else {
                    SaWebActivity.from(this, info.getUrl(), false, true);
                }
            }
        }
    }

    /**
     * On failure of the current one-way or round-trip request, that list is emptied and the masker
     * shows state 3 with this Activity as retry listener, so the retry button's click reaches
     * onClick and refreshes. Calendar and order failures are not handled here.
     */
    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        if (task != null && priceRequest != null && priceRequest.equalsTask(task)) {
            flightAdapter.getDataList().clear();
            flightAdapter.notifyDataSetChanged();
            loadingMasker.setOnRetryListener(this);
            loadingMasker.setViewShown(3);
        }
        if (task != null && returnPriceRequest != null && returnPriceRequest.equalsTask(task)) {
            returnAdapter.getDataList().clear();
            returnAdapter.notifyDataSetChanged();
            loadingMasker.setOnRetryListener(this);
            loadingMasker.setViewShown(3);
        }
    }

    /**
     * Cancellation is handled exactly as failure, so the user can retry from the same state.
     */
    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
        if (task != null && priceRequest != null && priceRequest.equalsTask(task)) {
            flightAdapter.getDataList().clear();
            flightAdapter.notifyDataSetChanged();
            loadingMasker.setOnRetryListener(this);
            loadingMasker.setViewShown(3);
        }
        if (task != null && returnPriceRequest != null && returnPriceRequest.equalsTask(task)) {
            returnAdapter.getDataList().clear();
            returnAdapter.notifyDataSetChanged();
            loadingMasker.setOnRetryListener(this);
            loadingMasker.setViewShown(3);
        }
    }


    /**
     * Handles every click wired up in onCreate plus the masker's retry button. Date, filter and
     * city changes end in a refresh, directly or through applySearchState; the date and city
     * pickers report back through onActivityResult.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                onRefresh();
                break;
            case R.id.ll_beforeDay:
                if (this != null) {
                    Analytics.log(29, "3", 1);
                }
                // Moves the date one day back only while clickable is true, which means the last
                // calendar request has returned.
                if (clickable) {
                    shiftDate(true);
                    onRefresh();
                }
                break;
            case R.id.date_week:
            case R.id.today_price:
                // Opens the one-way calendar with today as the lower limit and the current
                // selection. Its result comes back as request 3.
                DtFlightCalendarActivity.start(this, DateUtil.today(), (Calendar) dateWeekText.getTag(), searchParams.fromCity, searchParams.toCity, 0x3);
                break;
            case R.id.ll_afterDay:
                if (this != null) {
                    Analytics.log(29, "4", 1);
                }
                if (clickable) {
                    shiftDate(false);
                    onRefresh();
                }
                break;
            case R.id.ll_return_calendar:
                // Opens the range calendar with the current go and return dates. Its result comes
                // back as request 4.
                DtHotelCalendarActivity.start(this, DateUtil.today(), (Calendar) goTimeText.getTag(), (Calendar) returnTimeText.getTag(), 4);
                break;
            // Each sort button selects itself, deselects the other two and sets the sortType that
            // onRefresh sends.
            case R.id.ll_filter_price:
                updateFilterStates(true, false, false);
                sortType = 1;
                onRefresh();
                break;
            case R.id.ll_filter_early:
                updateFilterStates(false, true, false);
                sortType = 2;
                onRefresh();
                break;
            case R.id.ll_filter_later:
                updateFilterStates(false, false, true);
                sortType = 4;
                onRefresh();
                break;
            // Toggles only nostopFlag. The refresh that follows goes directly through onRefresh,
            // so stopFlag keeps whatever applySearchState last set.
            case R.id.ll_filter_nostop:
                if (nostopFilterLayout != null && nostopFilterBtn != null && nostopFilterLine != null) {
                    if (nostopFilterLayout.isSelected()) {
                        nostopFlag = 0;
                        nostopFilterLayout.setSelected(false);
                        nostopFilterBtn.setVisibility(View.GONE);
                        nostopFilterLine.setVisibility(View.VISIBLE);
                    } else {
                        nostopFlag = 1;
                        nostopFilterLayout.setSelected(true);
                        nostopFilterBtn.setVisibility(View.VISIBLE);
                        nostopFilterLine.setVisibility(View.GONE);
                    }
                }
                onRefresh();
                break;
            case R.id.text_search_cheap_notify:
                // This local date shadows the field: a round trip uses the go date tag, while
                // one-way uses the departDate field.
                String departDate = "";
                if (isRoundTrip) {
                    departDate = DateUtil.format((Calendar) goTimeText.getTag(), "yyyy-MM-dd");
                } else {
                    departDate = this.departDate;
                }
                DtFlightCheapNotifyActivity.start(this, extraCity, fromCityText.getText().toString(), toCityText.getText().toString(), departDate, !isRoundTrip, extraAirportCity, !noAirport);
                break;
            case R.id.text_search_type:
                // Toggles between one-way and round trip. applySearchState then refreshes with the
                // list that is now attached.
                if (isRoundTrip) {
                    switchToOneWay();
                } else {
                    switchToRoundTrip();
                }
                applySearchState();
                break;
            case R.id.dest_from:
                if (this != null) {
                    Analytics.log(29, "1", 1);
                }
                showSelectCity(R.string.dest_reserve_flight_select_from_city, searchParams.fromCity, searchParams.toCity, searchParams.fromIsAbroad, 1);
                break;
            case R.id.text_from_to:
                if (this != null) {
                    Analytics.log(29, "5", 1);
                }
                // The labels are swapped first, because searchParams.fromCity is overwritten
                // before the old departure is read back from toCityText to become the new
                // destination.
                fromCityText.setText(searchParams.toCity);
                toCityText.setText(searchParams.fromCity);
                searchParams.fromCity = searchParams.toCity;
                searchParams.toCity = toCityText.getText().toString();
                boolean temp = searchParams.fromIsAbroad;
                searchParams.fromIsAbroad = searchParams.toIsAbroad;
                searchParams.toIsAbroad = temp;
                // The swapped route and flags are saved, so the next launch restores the reversed
                // trip.
                PreferenceHelper.putString(this, EXTRA_SAVE_FROM_CITY, searchParams.fromCity);
                PreferenceHelper.putString(this, EXTRA_SAVE_TO_CITY, searchParams.toCity);
                PreferenceHelper.putBoolean(this, EXTRA_SAVE_FROM_CITY_IS_ABROAD, searchParams.fromIsAbroad);
                PreferenceHelper.putBoolean(this, EXTRA_SAVE_TO_CITY_IS_ABROAD, searchParams.toIsAbroad);
                applySearchState();
                break;
            case R.id.dest_to:
                if (this != null) {
                    Analytics.log(29, "2", 1);
                }
                showSelectCity(R.string.dest_reserve_flight_select_to_city, searchParams.fromCity, searchParams.toCity, searchParams.toIsAbroad, 2);
                break;
        }
    }

    /**
     * Moves the selected date by one day, saves it and refreshes the labels. It also sets
     * clickable to false until the next calendar response. The caller has to call onRefresh
     * afterwards to load flights for the new date.
     */
    private void shiftDate(boolean isBefore) {
        clickable = false;
        // This is the tag object itself, not a copy, so the add below changes the stored date in
        // place. updateDepartDate then tags the same object again.
        Calendar calendar = (Calendar) dateWeekText.getTag();
        if (isBefore) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            // After moving back, the previous-day button stays enabled only while the new date is
            // still later than today.
            if (DateUtil.compareDays(DateUtil.today(), calendar) < 0) {
                beforeDayLayout.setEnabled(true);
                beforeDayText.setTextColor(getResources().getColor(R.color.dc_filter_bule_text));
            } else {
                beforeDayLayout.setEnabled(false);
                beforeDayText.setTextColor(getResources().getColor(R.color.dest_gray_999));
                beforeDayPriceText.setText("");
            }
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            // This compares today, not the shifted date, with the last-day limit, so this branch
            // keeps the next-day button enabled unless the two strings happen to match.
            Calendar date = DateUtil.today();
            String currentDate = DateUtil.format(date, "yyyy-MM-dd");
            date.add(Calendar.DAY_OF_MONTH, -1);
            date.add(Calendar.YEAR, 1);
            if (!currentDate.equals(DateUtil.format(date, "yyyy-MM-dd"))) {
                afterDayLayout.setEnabled(true);
                afterDayText.setTextColor(getResources().getColor(R.color.dc_filter_bule_text));
            } else {
                afterDayLayout.setEnabled(false);
                afterDayText.setTextColor(getResources().getColor(R.color.dest_gray_999));
                afterDayPriceText.setText("");
            }
        }
        updateDepartDate(calendar);
        departDate = DateUtil.format(calendar, "yyyy-MM-dd");
        // The shifted date is saved so that a later launch restores it, subject to the
        // not-before-today check in onCreate.
        PreferenceHelper.putLong(this, EXTRA_SAVE_CALENDAR, calendar.getTimeInMillis());
    }

    /**
     * Keeps the three sort buttons exclusive: the selected one shows its button image, and the
     * other two show their line image. Null views are skipped.
     */
    private void updateFilterStates(boolean isClickPrice, boolean isClickEarly, boolean isClickLater) {
        if (priceFilterLayout != null && priceFilterBtn != null && priceFilterLine != null) {
            priceFilterLayout.setSelected(isClickPrice);
            if (isClickPrice) {
                priceFilterBtn.setVisibility(View.VISIBLE);
                priceFilterLine.setVisibility(View.GONE);
            } else {
                priceFilterBtn.setVisibility(View.GONE);
                priceFilterLine.setVisibility(View.VISIBLE);
            }
        }
        if (earlyFilterLayout != null && earlyFilterBtn != null && earlyFilterLine != null) {
            earlyFilterLayout.setSelected(isClickEarly);
            if (isClickEarly) {
                earlyFilterBtn.setVisibility(View.VISIBLE);
                earlyFilterLine.setVisibility(View.GONE);
            } else {
                earlyFilterBtn.setVisibility(View.GONE);
                earlyFilterLine.setVisibility(View.VISIBLE);
            }
        }
        if (laterFilterLayout != null && laterFilterBtn != null && laterFilterLine != null) {
            laterFilterLayout.setSelected(isClickLater);
            if (isClickLater) {
                laterFilterBtn.setVisibility(View.VISIBLE);
                laterFilterLine.setVisibility(View.GONE);
            } else {
                laterFilterBtn.setVisibility(View.GONE);
                laterFilterLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * flag 1 asks for the departure city and flag 2 for the destination. onActivityResult handles
     * the result under the same number.
     */
    private void showSelectCity(int tip, String from, String to, boolean hasAbroad, int flag) {
        DtFlightSelectCityActivity.start(this, hasAbroad, from, to, getString(tip), flag, 1000);
    }

    /**
     * The notice is shown once: the preference is cleared before the dialog opens, so even
     * dismissing it ends future notices.
     */
    private void showInternationalNotice() {
        boolean isFirstUse = PreferenceHelper.getBoolean(this, EXTRA_SAVE_FIRST_USE, true);
        if (!isFinishing() && isFirstUse && (searchParams.fromIsAbroad || searchParams.toIsAbroad)) {
            PreferenceHelper.putBoolean(this, EXTRA_SAVE_FIRST_USE, false);
            new AlertDialog.Builder(this)
                    .setMessage(R.string.dest_reserve_flight_internation_notice)
                    .setNegativeButton(R.string.dest_reserve_flight_not_notice_again, null)
                    .create().show();
        }
    }

    /**
     * Shows the range calendar and attaches returnAdapter after clearing the one-way rows. Callers
     * must refresh afterwards to load round-trip results.
     */
    private void switchToRoundTrip() {
        isRoundTrip = true;
        returnCalendarLayout.setVisibility(View.VISIBLE);
        singleCalendarLayout.setVisibility(View.GONE);
        searchTypeText.setText(R.string.dest_reserve_flight_search_return_back);
        // With null arguments the range starts at the current one-way date and ends two days
        // later. Any earlier return date is replaced.
        updateDateRange(null, null);
        flightAdapter.getDataList().clear();
        flightAdapter.notifyDataSetChanged();
        flightList.setAdapter(returnAdapter);
    }

    /**
     * Needs goTimeText's tag to be set, because the one-way label is rebuilt from the go date.
     * This is how a date chosen for a round trip carries over to one-way.
     */
    private void switchToOneWay() {
        isRoundTrip = false;
        returnCalendarLayout.setVisibility(View.GONE);
        singleCalendarLayout.setVisibility(View.VISIBLE);
        searchTypeText.setText(R.string.dest_reserve_flight_search_single);
        updateDepartDate((Calendar) goTimeText.getTag());
        returnAdapter.getDataList().clear();
        returnAdapter.notifyDataSetChanged();
        flightList.setAdapter(flightAdapter);
    }

    /**
     * Sets the labels and tags for the go and return dates, and the day count shown between them,
     * which adds one to DateUtil.daysBetween(end, start). A null start means the current one-way
     * date; a null end means two days after the start.
     */
    private void updateDateRange(Calendar rangeStart, Calendar rangeEnd) {
        if (rangeStart == null) {
            rangeStart = (Calendar) dateWeekText.getTag();
        }
        if (rangeEnd == null) {
            // The default end is a clone, so adding days does not move the start Calendar that is
            // also used as a tag.
            rangeEnd = (Calendar) rangeStart.clone();
            rangeEnd.add(Calendar.DAY_OF_MONTH, 2);
        }
        String rangStartHint = DateUtil.format(rangeStart, "MM-dd");
        String rangeStartDate = DateUtil.getWeekDay(rangeStart);
        goTimeText.setText(rangStartHint + rangeStartDate);
        goTimeText.setTag(rangeStart);

        String rangEndHint = DateUtil.format(rangeEnd, "MM-dd");
        String rangeEndDate = DateUtil.getWeekDay(rangeEnd);
        returnTimeText.setText(rangEndHint + rangeEndDate);
        returnTimeText.setTag(rangeEnd);

        int intervalDays = DateUtil.daysBetween(rangeEnd, rangeStart) + 1;
        intervalDaysText.setText(String.format(getString(R.string.dest_reserve_flight_day), intervalDays));
    }

    /**
     * Stores the Calendar as dateWeekText's tag, which shiftDate, the calendar pickers and the
     * neighbouring-day price lookup all read back as the selected date.
     */
    private void updateDepartDate(Calendar departDate) {
        String mdDate = DateUtil.format(departDate, "M月d日");
        String weekDate = DateUtil.getWeekDay(departDate);
        dateWeekText.setText(mdDate + " " + weekDate);
        dateWeekText.setTag(departDate);
    }

    /**
     * One-way rows marked isUseApi request an order jump, whose result is handled in onLoadFinish.
     * Other one-way rows, and all round-trip rows, open their URL in the web screen when it is not
     * empty. position indexes into the adapter currently attached.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (!isRoundTrip) {
            List<DtFlightTicketPriceListResult> dc = flightAdapter.getDataList();
            if (dc != null) {
                DtFlightTicketPriceListResult data = dc.get(position);
                if (data != null) {
                    if (data.isUseApi()) {
                        loadingMasker.setViewShown(5);
                        if (orderDelegate == null) {
                            orderDelegate = new DtFlightOrderDelegateDC(this);
                            orderDelegate.setNetworkDelegateInterface(this);
                        }
                        // The order request uses the current cities and departDate together with
                        // the row's code, showing the loading state until onLoadFinish hides it.
                        orderDelegate.execute(searchParams.fromCity, searchParams.toCity, departDate, data.getCode());
                    } else if (!TextUtils.isEmpty(data.getUrl())) {
                        SaWebActivity.from(this, data.getUrl(), false, true);
                    }
                }
            }
        } else {
            List<DtFlightTicketReturnPriceListResult> dc = returnAdapter.getDataList();
            if (dc != null) {
                DtFlightTicketReturnPriceListResult data = dc.get(position);
                if (data != null) {
                    if (!StringUtil.isEmpty(data.url)) {
                        SaWebActivity.from(this, data.url, false, true);
                    }
                }
            }
        }
    }

    @Override
    public void onItemLongPress(View view, int position) {

    }

    /**
     * Starts a search from the first page. It sets the loading state, resets both page counters
     * and shows the filter bar, then sends the one-way request together with the route's calendar
     * prices, or only the round-trip request.
     */
    @Override
    public void onRefresh() {
        loadingMasker.setViewShown(5);
        isRefresh = true;
        pageIndex = 0;
        returnPageIndex = 0;
        if (filterLayout.getVisibility() == View.GONE) {
            filterLayout.setVisibility(View.VISIBLE);
        }
        if (!isRoundTrip) {
            // With pageIndex just reset, the offset here is always 0. The request is stored so
            // that onLoadFinish can recognise its response.
            priceRequest = new FlightPriceRequest()
                    .fromCity(searchParams.fromCity)
                    .toCity(searchParams.toCity)
                    .date(departDate)
                    .offset(pageIndex * pageSize)
                    .sortType(sortType)
                    .nostop(nostopFlag)
                    .stop(stopFlag)
                    .from(fromSource)
                    .cityId(cityId)
                    .execute(this, this);
            priceCalDelegate.execute(searchParams.fromCity, searchParams.toCity);
        } else {
            // Round-trip dates are read from the go and return tags as yyyy-MM-dd. Both tags must
            // be set before this runs, which switchToRoundTrip makes sure of through
            // updateDateRange.
            returnPriceRequest = new FlightReturnPriceRequest()
                    .fromCity(searchParams.fromCity)
                    .toCity(searchParams.toCity)
                    .goDate(DateUtil.format((Calendar) goTimeText.getTag(), "yyyy-MM-dd"))
                    .returnDate(DateUtil.format((Calendar) returnTimeText.getTag(), "yyyy-MM-dd"))
                    .offset(returnPageIndex * pageSize)
                    .sortType(sortType)
                    .nostop(nostopFlag)
                    .stop(stopFlag)
                    .from(fromSource)
                    .cityId(cityId)
                    .execute(this, this);

        }
    }

    @Override
    public void onPullDistance(int distance) {

    }

    /**
     * Shows the header's release state once the pull passes the layout's threshold, and its pull
     * state otherwise.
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
     * Requests the next page with the same filters. isRefresh false makes onLoadFinish append
     * instead of clearing.
     */
    @Override
    public void onLoadMore() {
        isRefresh = false;
        // Both counters advance together. For example, after two load-mores pageIndex is 2 and the
        // offset sent is 2 * 10 = 20.
        pageIndex++;
        returnPageIndex++;
        if (!isRoundTrip) {
            priceRequest = new FlightPriceRequest()
                    .fromCity(searchParams.fromCity)
                    .toCity(searchParams.toCity)
                    .date(departDate)
                    .offset(pageIndex * pageSize)
                    .sortType(sortType)
                    .nostop(nostopFlag)
                    .stop(stopFlag)
                    .from(fromSource)
                    .cityId(cityId)
                    .execute(this, this);
        } else {
            returnPriceRequest = new FlightReturnPriceRequest()
                    .fromCity(searchParams.fromCity)
                    .toCity(searchParams.toCity)
                    .goDate(DateUtil.format((Calendar) goTimeText.getTag(), "yyyy-MM-dd"))
                    .returnDate(DateUtil.format((Calendar) returnTimeText.getTag(), "yyyy-MM-dd"))
                    .offset(returnPageIndex * pageSize)
                    .sortType(sortType)
                    .nostop(nostopFlag)
                    .stop(stopFlag)
                    .from(fromSource)
                    .cityId(cityId)
                    .execute(this, this);
        }
    }

    @Override
    public void onPushDistance(int distance) {

    }

    /**
     * Footer counterpart of onPullEnable for push-to-load.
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
     * Before leaving, reports the search to the tracker: the route and departDate as JSON
     * attributes, the launch source, and the time from searchStartTime until now.
     */
    @Override
    public void onBackPressed() {
        ObjectNode json = JsonUtil.createObjectNode();
        json.put("cityName", searchParams.fromCity);
        json.put("dest", searchParams.toCity);
        json.put("startTime", departDate);
        String attributesString = JsonUtil.toJson(json);
        new SearchTracker().path("/flight/search").from(fromSource).attributes(attributesString).startTime(searchStartTime).endTime(Calendar.getInstance().getTimeInMillis()).execute(this, this);
        super.onBackPressed();
    }

}
