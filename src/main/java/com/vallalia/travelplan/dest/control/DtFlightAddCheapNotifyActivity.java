/*
 * Presents a form for creating or editing a low-fare flight notification: departure and arrival
 * cities, a date window, one-way or return with a trip length, and a target price. A new form is
 * prefilled from launch extras or the device location and at once asks the server for a reference
 * price, which becomes the price field's hint. An edit form first loads the saved notification by
 * id and fills the views from it. Each city, date or trip type change goes through readInputs,
 * which rebuilds the request fields from the views' text and tags, before a fresh reference price
 * request. Network results arrive through the NetworkDelegateInterface callbacks and are routed by
 * comparing the finished task with each delegate field.
 */
package com.vallalia.travelplan.dest.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.dest.util.CityChecker;
import com.vallalia.travelplan.dest.util.DateUtils;
import com.vallalia.travelplan.dest.control.bean.DtFlightCheapListResult;
import com.vallalia.travelplan.dest.control.bean.DtHotelCalendarValue;
import com.vallalia.travelplan.dest.control.dc.DtFlightCheapAddDelegateDC;
import com.vallalia.travelplan.dest.control.dc.DtFlightCheapEditInfoDelegateDC;
import com.vallalia.travelplan.dest.control.dc.DtFlightCheapEditSubmitDelegateDC;
import com.vallalia.travelplan.dest.control.dc.DtFlightCheapRefPriceDelegateDC;
import com.vallalia.travelplan.dest.control.dc.DtFlightHotCityDelegate;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.scenicarea.model.manager.LocationManager;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.Calendar;

/**
 * 下低价通知
 */
public class DtFlightAddCheapNotifyActivity extends DtFlightCheapEditBaseActivity implements NetworkDelegateInterface {

    /**
     * Request codes passed to the city selector and calendar screens; onActivityResult switches on
     * them to learn which field the returned value belongs to.
     */
    private static final int REQUEST_CODE_FROM_CITY = 1;
    private static final int REQUEST_CODE_TO_CITY = 2;
    private static final int REQUEST_CODE_DATE = 3;
    // new form
    private static final String EXTRA_CITY = "EXTRA_CITY";
    /**
     * Keys under which launchForResult stores its arguments; the edit flow uses only EXTRA_ID and
     * the literal "EXTRA_FROM" key.
     */
    private static final String EXTRA_AIRPORT_CITY = "EXTRA_AIRPORT_CITY";
    private static final String EXTRA_HAS_AIRPORT = "EXTRA_HAS_AIRPORT";
    private static final String EXTRA_FROM_CITY = "EXTRA_FROM_CITY";
    private static final String EXTRA_TO_CITY = "EXTRA_TO_CITY";
    private static final String EXTRA_FROM_TIME = "EXTRA_FROM_TIME";
    private static final String EXTRA_IS_SINGLE_TRIP = "EXTRA_IS_SINGLE_TRIP";
    // edit form
    private static final String EXTRA_ID = "EXTRA_ID";


    /**
     * Overlay set to state 5 while an info, add or edit request runs, and reset to 1 by every
     * network callback.
     */
    @ViewInject(id = R.id.loadingMasker)
    private StateMasker stateMasker;

    /**
     * Both trip type radios are wired as plain click listeners in setupViews, and each click calls
     * setTripType and then requestRefPrice.
     */
    @ViewInject(id = R.id.singleRadioButton)
    private RadioButton singleTripRadio;
    @ViewInject(id = R.id.returnRadioButton)
    private RadioButton returnTripRadio;

    /**
     * Each city view holds the shown name as its text and a Boolean abroad flag as its tag;
     * readInputs derives routeType from those tags.
     */
    @ViewInject(id = R.id.flight_depcity)
    private TextView departureCityView;
    @ViewInject(id = R.id.flight_arrcity)
    private TextView arrivalCityView;

    /**
     * Each date view holds "yyyy-MM-dd weekday" text and the Calendar itself as its tag;
     * readInputs formats the tags, not the text, so the tag must change whenever the text does.
     */
    @ViewInject(id = R.id.flight_early_date)
    private TextView earlyDateView;
    @ViewInject(id = R.id.flight_late_date)
    private TextView lateDateView;

    /**
     * Shown only for return trips, by setTripType.
     */
    @ViewInject(id = R.id.ll_travel_day)
    private LinearLayout travelDayLayout;
    @ViewInject(id = R.id.flight_travel_day)
    EditText travelDaysInput;

    @ViewInject(id = R.id.date_price_divider)
    private ImageView datePriceDivider;
    /**
     * Its hint carries the reference price once it arrives; its text is the user's target price,
     * read only in validateInput.
     */
    @ViewInject(id = R.id.flight_price)
    private EditText priceInput;

    @ViewInject(id = R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(id = R.id.save_notify_btn)
    private TextView saveButton;

    /**
     * One field per request kind; onLoadFinish identifies a finished task by comparing it with
     * these fields, so each field must point at its latest task.
     */
    private DtFlightCheapAddDelegateDC addDelegate;
    private DtFlightCheapRefPriceDelegateDC refPriceDelegate;
    private DtFlightCheapEditInfoDelegateDC editInfoDelegate;
    private DtFlightCheapEditSubmitDelegateDC editSubmitDelegate;
    private DtFlightHotCityDelegate hotCityDelegate;

    /**
     * Request parameters rebuilt from the views by readInputs, except price, which validateInput
     * reads. tripType is "1" for one-way and "2" for return; routeType is "2" when either city is
     * abroad, otherwise "1".
     */
    private String tripId = "";
    private String departureCity = "";
    private String arrivalCity = "";
    private String startDate = "";
    private String endDate = "";
    private String tripType = "1";
    private String routeType = "1";
    private String price = "";
    private String travelDays = "1";

    // called for add
    public static void launchForResult(Activity activity,
                                       String city,
                                       String airportCity,
                                       boolean hasAirport,
                                       String fromCity,
                                       String toCity,
                                       String departureDate,
                                       boolean isSingleTrip,
                                       int requestCode,
                                       String from) {
        // Add flow: started for a result, so the caller receives RESULT_OK after the server
        // accepts a new notification.
        Intent intent = new Intent(activity, DtFlightAddCheapNotifyActivity.class);
        intent.putExtra(EXTRA_CITY, city);
        intent.putExtra(EXTRA_AIRPORT_CITY, airportCity);
        intent.putExtra(EXTRA_HAS_AIRPORT, hasAirport);
        intent.putExtra(EXTRA_FROM_CITY, fromCity);
        intent.putExtra(EXTRA_TO_CITY, toCity);
        intent.putExtra(EXTRA_FROM_TIME, departureDate);
        intent.putExtra(EXTRA_IS_SINGLE_TRIP, isSingleTrip);
        intent.putExtra("EXTRA_FROM", from);
        activity.startActivityForResult(intent, requestCode);
    }

    // called for edit
    public static void launchEdit(Context context, String id, String from) {
        // Edit flow: started without a result; only the notification id and the source are passed.
        Intent intent = new Intent(context, DtFlightAddCheapNotifyActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra("EXTRA_FROM", from);
        context.startActivity(intent);
    }

    @Override
    protected final void setupViews() {
        // The base setup runs before the layout is inflated and the clicks are wired; every
        // registered click is handled in onClick.
        super.setupViews();

        setContentView(R.layout.atom_gl_flight_add_cheap_notify);

        setOnClickListener(R.id.singleRadioButton, this);
        setOnClickListener(R.id.returnRadioButton, this);
        setOnClickListener(R.id.ll_depCity, this);
        setOnClickListener(R.id.ll_arrCity, this);
        setOnClickListener(R.id.ll_depDate, this);
        setOnClickListener(R.id.save_notify_btn, this);
        setOnClickListener(R.id.flight_change_city, this);

        // set scrollView's onGlobalLayoutListener
        ViewTreeObserver observer = scrollView.getViewTreeObserver();
        // Registered on the scroll view's tree observer, so it is called after each layout pass of
        // the window.
        observer.addOnGlobalLayoutListener(new ScrollButtonLayoutListener(this, scrollView, saveButton));

        travelDaysInput.setOnFocusChangeListener(new TravelDayFocusListener(this));
    }

    /**
     * Prefills a new notification. When extraFromCity, extraToCity and extraFromTime are all
     * present they are used and flightType is applied; if any is empty, the form falls back to the
     * device location and today, and the trip stays one-way.
     */
    @Override
    protected final void initNewForm(String extraCity,
                                     String extraCity2,
                                     String extraFromCity,
                                     String extraToCity,
                                     String extraFromTime,
                                     boolean flightType,
                                     boolean fromCurrent) {
        // set radio group default
        singleTripRadio.setChecked(true);
        // One-way is the default, so the travel days row and divider start hidden; the else branch
        // below may switch to return through setTripType.
        travelDayLayout.setVisibility(View.GONE);
        datePriceDivider.setVisibility(View.GONE);

        Calendar start;
        String startDateString;
        if (TextUtils.isEmpty(extraFromCity) || TextUtils.isEmpty(extraToCity) || TextUtils.isEmpty(extraFromTime)) {
            // 设置出发和到达城市
            if (LocationManager.getInstance().getCityId() != 0) {
                // A located city (id not 0) departs from its own name when it has an airport,
                // otherwise from its airport city name.
                String fromCity = LocationManager.getInstance().hasAirport()
                        ? LocationManager.getInstance().getCityName()
                        : LocationManager.getInstance().getAirportCityName();

                departureCityView.setText(fromCity);
                departureCityView.setTag(LocationManager.getInstance().isAbroad());

                // When the target city equals the located city, the arrival becomes the shanghai
                // string, or the beijing string if the target is that shanghai name, so the
                // arrival is not the target city itself; both choices are tagged domestic.
                if (extraCity.equals(LocationManager.getInstance().getCityName())) {
                    if (extraCity.equals(getString(R.string.dest_reserve_flight_shanghai))) {
                        arrivalCityView.setText(getString(R.string.dest_reserve_flight_beijing));
                    } else {
                        arrivalCityView.setText(getString(R.string.dest_reserve_flight_shanghai));
                    }
                    arrivalCityView.setTag(false);
                } else {
                    arrivalCityView.setText(extraCity);
                    arrivalCityView.setTag(CityChecker.getInstance().isAbroad(extraCity));
                }

                // Unless fromCurrent is set, a non-empty extraCity2 that differs from the
                // departure name overrides the arrival chosen above.
                if (!fromCurrent) {
                    if (!StringUtil.isEmpty(extraCity2) && !StringUtil.isEmpty(fromCity)) {
                        if (!fromCity.equals(extraCity2)) {
                            arrivalCityView.setText(extraCity2);
                            arrivalCityView.setTag(CityChecker.getInstance().isAbroad(extraCity2));
                        }
                    }
                }
            } else {
                // 当前没有，搞一个缺省值，bj-sh
                departureCityView.setText(getString(R.string.dest_reserve_flight_beijing));
                // Without a located city the pair falls back to the beijing and shanghai strings,
                // both tagged domestic.
                arrivalCityView.setText(getString(R.string.dest_reserve_flight_shanghai));
                departureCityView.setTag(false);
                arrivalCityView.setTag(false);
            }

            start = DateUtils.today();
            startDateString = DateUtils.format(start, "yyyy-MM-dd") + " " + DateUtils.getWeekDay(start);
        } else {
            // 设置出发和到达城市
            departureCityView.setText(extraFromCity);
            departureCityView.setTag(CityChecker.getInstance().isAbroad(extraFromCity));
            arrivalCityView.setText(extraToCity);
            arrivalCityView.setTag(CityChecker.getInstance().isAbroad(extraToCity));
            // The given date must be "yyyy-MM-dd"; start is parsed from it, and its original text
            // is shown with the weekday appended.
            start = DateUtils.parse(extraFromTime, "yyyy-MM-dd");
            startDateString = extraFromTime + " " + DateUtils.getWeekDay(start);

            setTripType(flightType);
        }

        // The end is a copy of start moved seven days on; cloning keeps start, stored separately
        // as the early date tag, unchanged. Example: a start on a Monday gives an end on the
        // following Monday.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, 7);
        String endDateString = DateUtils.format(end, "yyyy-MM-dd") + " " + DateUtils.getWeekDay(start);

        // 出发日期，返回日期
        earlyDateView.setText(startDateString);
        earlyDateView.setTag(start);

        lateDateView.setText(endDateString);
        lateDateView.setTag(end);

        // 天数
        travelDaysInput.addTextChangedListener(new TravelDayTextWatcher(this));

        // Runs after both date tags are set, because readInputs formats them.
        requestRefPrice();

        // request hot cities
        hotCityDelegate = new DtFlightHotCityDelegate(this);
        hotCityDelegate.setNetworkDelegateInterface(this);
        // Hot cities are requested after the reference price; both complete through onLoadFinish.
        hotCityDelegate.execute();
    }

    @Override
    protected final void initEditForm(String id) {
        // Kept for the edit submit request, which sends it as its first argument.
        tripId = id;

        // The masker stays in state 5 until the info request ends in onLoadFinish, onLoadFailed or
        // onLoadCancel.
        stateMasker.setViewShown(5);

        editInfoDelegate = new DtFlightCheapEditInfoDelegateDC(this);
        editInfoDelegate.setNetworkDelegateInterface(this);
        editInfoDelegate.execute(id);

        priceInput.setFocusable(true);
        priceInput.setFocusableInTouchMode(true);
        priceInput.requestFocus();
    }

    /**
     * Reads the current form into the fields, cancels any pending reference price task and starts
     * a new one, so the hint follows the latest inputs. It runs at the end of initNewForm and
     * after each trip type, city or date change; price is not sent, but travelDays is sent even
     * for one-way trips.
     */
    final void requestRefPrice() {
        readInputs();
        // The cancel happens before the field is replaced; once replaced, onLoadFinish only
        // matches a task that equals the new delegate.
        TaskCanceller.cancel(refPriceDelegate);

        refPriceDelegate = new DtFlightCheapRefPriceDelegateDC(this);
        refPriceDelegate.setNetworkDelegateInterface(this);
        refPriceDelegate.execute(departureCity, arrivalCity, startDate, endDate, tripType, routeType, travelDays, fromSource);
    }


    // +-----------------------------------------------------------------------------
    // | INTERNAL
    // +-----------------------------------------------------------------------------

    private void readInputs() {
        // Precondition: both date tags hold Calendars, set by initNewForm, onActivityResult or the
        // edit info result. travelDays is read whatever the trip type. Example: a domestic
        // departure (tag false) with an abroad arrival (tag true) gives routeType "2"; two false
        // tags give "1".
        arrivalCity = getViewText(arrivalCityView);
        departureCity = getViewText(departureCityView);
        startDate = DateUtils.format((Calendar) earlyDateView.getTag(), "yyyy-MM-dd");
        endDate = DateUtils.format((Calendar) lateDateView.getTag(), "yyyy-MM-dd");
        travelDays = getViewText(travelDaysInput);

        if (isAbroad(arrivalCityView) || isAbroad(departureCityView)) {
            routeType = "2";
        } else {
            routeType = "1";
        }
    }

    /**
     * A missing tag counts as domestic; any other tag must be a Boolean, or the cast fails.
     */
    private static boolean isAbroad(TextView textView) {
        if (textView.getTag() != null) {
            return (Boolean) textView.getTag();
        }
        return false;
    }

    /**
     * Updates only the radios, the travel days row with its divider, and tripType; callers that
     * need a new price call requestRefPrice themselves.
     */
    private void setTripType(boolean isSingle) {
        if (isSingle) {
            singleTripRadio.setChecked(true);
            travelDayLayout.setVisibility(View.GONE);
            datePriceDivider.setVisibility(View.GONE);
            tripType = "1";
        } else {
            returnTripRadio.setChecked(true);
            travelDayLayout.setVisibility(View.VISIBLE);
            datePriceDivider.setVisibility(View.VISIBLE);
            tripType = "2";
        }
    }

    // +-----------------------------------------------------------------------------
    // | EVENT
    // +-----------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 单程
            case R.id.singleRadioButton:
                setTripType(true);
                requestRefPrice();
                break;

            // 往返
            case R.id.returnRadioButton:
                setTripType(false);
                requestRefPrice();
                break;

            // 确定提交按钮
            case R.id.save_notify_btn:
                // 提交后软键盘收起
                View focusedView = priceInput;
                // The price field's window token identifies the whole window, so the keyboard is
                // hidden whichever field has focus.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                // isNewRecord picks the request: add sends the form fields, while edit sends the
                // same fields prefixed by tripId. validateInput also refreshes the fields from the
                // views, so it must run before execute.
                if (isNewRecord) {
                    if (validateInput()) {
                        stateMasker.setViewShown(5);
                        // A pending submit of the same kind is cancelled before a new one starts,
                        // so repeated taps leave one live task for onLoadFinish to match.
                        TaskCanceller.cancel(addDelegate);
                        addDelegate = new DtFlightCheapAddDelegateDC(this);
                        addDelegate.setNetworkDelegateInterface(this);
                        addDelegate.execute(departureCity, arrivalCity, startDate, endDate, tripType, routeType, price, travelDays);
                    }
                } else {
                    if (validateInput()) {
                        stateMasker.setViewShown(5);
                        TaskCanceller.cancel(editSubmitDelegate);
                        editSubmitDelegate = new DtFlightCheapEditSubmitDelegateDC(this);
                        editSubmitDelegate.setNetworkDelegateInterface(this);
                        editSubmitDelegate.execute(tripId, departureCity, arrivalCity, startDate, endDate, tripType, routeType, price, travelDays);
                    }
                }
                break;

            // 出发城市
            case R.id.ll_depCity:
                // The selector receives both current names plus the abroad flag of the city being
                // edited; the request code tells onActivityResult which view to fill.
                openCitySelector(R.string.dest_reserve_flight_select_from_city,
                        getViewText(departureCityView),
                        getViewText(arrivalCityView),
                        isAbroad(departureCityView),
                        REQUEST_CODE_FROM_CITY);
                break;

            // 到达城市
            case R.id.ll_arrCity:
                openCitySelector(R.string.dest_reserve_flight_select_to_city,
                        getViewText(departureCityView),
                        getViewText(arrivalCityView),
                        isAbroad(arrivalCityView),
                        REQUEST_CODE_TO_CITY);
                break;

            // 反转按钮
            case R.id.flight_change_city: {
                // The displayed names and their abroad tags are swapped before the reference price
                // is requested again.
                String temp = departureCityView.getText().toString();
                departureCityView.setText(arrivalCityView.getText().toString());
                arrivalCityView.setText(temp);
                Object tempTag = departureCityView.getTag();
                departureCityView.setTag(arrivalCityView.getTag());
                arrivalCityView.setTag(tempTag);
                requestRefPrice();
                break;
            }

            // 选择日期
            case R.id.ll_depDate:
                // Opens the calendar with today and the current early and late date tags; the
                // chosen pair comes back under REQUEST_CODE_DATE.
                DtHotelCalendarActivity.startForResult(this, DateUtils.today(),
                        (Calendar) earlyDateView.getTag(), (Calendar) lateDateView.getTag(), REQUEST_CODE_DATE);
                break;

            default:
                break;
        }
    }

    /**
     * Price must be non-empty and not zero for both trip types; return trips also need travel days
     * that are non-empty and from 1 to 365. Example: a return trip with price "800" and days "400"
     * gets the max-days toast, while days "365" passes.
     */
    private boolean validateInput() {
        readInputs();
        // Price is read only here, not in readInputs, so the reference price request never carries
        // it.
        price = getViewText(priceInput);

        if (singleTripRadio.isChecked()) {
            if (StringUtil.isEmpty(price) || Integer.valueOf(price) == 0) {
                showToast(R.string.dest_flight_notify_book_price_toast);
                return false;
            }
        } else {
            if (StringUtil.isEmpty(price) || Integer.valueOf(price) == 0) {
                showToast(R.string.dest_flight_notify_book_price_toast);
                return false;
            }
            if (StringUtil.isEmpty(travelDays) || Integer.valueOf(travelDays) == 0) {
                showToast(R.string.dest_flight_notify_travel_day_toast);
                return false;
            }
            if (Integer.valueOf(travelDays) > 365) {
                showToast(R.string.dest_flight_notify_travel_day_max_toast);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask networkTask) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask networkTask) {
        // Any finished task resets the masker, including reference price and hot city tasks that
        // never set it.
        stateMasker.setViewShown(1);

        if (addDelegate != null && addDelegate.equalsTask(networkTask)) {
            // get() is called before errorCode is read. Code 0 returns RESULT_OK to the caller of
            // launchForResult and closes; 80001 and 80006 show their toasts; any other code leaves
            // the form open with no message.
            addDelegate.get();
            switch (addDelegate.errorCode) {
                case 0:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case 80001:
                    showToast(R.string.dest_flight_notify_save_error);
                    break;
                case 80006:
                    showToast(R.string.dest_flight_notify_save_exist);
                    break;
                default:
                    break;
            }
        } else if (refPriceDelegate != null && refPriceDelegate.equalsTask(networkTask)) {
            String refPrice = refPriceDelegate.get();
            // An empty reference price falls back to the default sale hint.
            if (!StringUtil.isEmpty(refPrice)) {
                priceInput.setHint(refPrice);
            } else {
                priceInput.setHint(R.string.dest_flight_notify_sale_hint);
            }
        } else if (editInfoDelegate != null && editInfoDelegate.equalsTask(networkTask)) {
            DtFlightCheapListResult cheapListResult = editInfoDelegate.get();
            // A null result leaves the form as laid out. The date tags are set before their text
            // so readInputs can format them later; a tripType of 1 means one-way, and any other
            // value is treated as return, filling travel days before its row is shown.
            if (cheapListResult != null) {
                departureCityView.setText(cheapListResult.depCity);
                departureCityView.setTag(CityChecker.getInstance().isAbroad(cheapListResult.depCity));

                arrivalCityView.setText(cheapListResult.arrCity);
                arrivalCityView.setTag(CityChecker.getInstance().isAbroad(cheapListResult.arrCity));

                earlyDateView.setTag(DateUtils.parse(cheapListResult.startTime, "yyyy-MM-dd"));
                lateDateView.setTag(DateUtils.parse(cheapListResult.endTime, "yyyy-MM-dd"));
                setDateText(earlyDateView, cheapListResult.startTime);
                setDateText(lateDateView, cheapListResult.endTime);

                priceInput.setText(String.valueOf(cheapListResult.budget));

                if (cheapListResult.tripType == 1) {
                    setTripType(true);
                } else {
                    travelDaysInput.setText(String.valueOf(cheapListResult.travelDays));
                    setTripType(false);
                }
            }
        } else if (editSubmitDelegate != null && editSubmitDelegate.equalsTask(networkTask)) {
            // Success only closes the screen with no result set, since launchEdit starts it
            // without asking for one.
            editSubmitDelegate.get();
            switch (editSubmitDelegate.errorCode) {
                case 0:
                    finish();
                    break;
                case 80001:
                    showToast(R.string.dest_flight_notify_save_error);
                    break;
                case 80006:
                    showToast(R.string.dest_flight_notify_save_exist);
                    break;
                default:
                    break;
            }
        } else if (hotCityDelegate != null && hotCityDelegate.equalsTask(networkTask)) {
            hotCityDelegate.get();
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask networkTask) {
        // Every failed task shows the save error toast, reference price and hot city requests
        // included; a failed reference price also restores the default hint.
        stateMasker.setViewShown(1);
        showToast(R.string.dest_flight_notify_save_error);
        if (refPriceDelegate != null && refPriceDelegate.equalsTask(networkTask)) {
            priceInput.setHint(R.string.dest_flight_notify_sale_hint);
        }
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask networkTask) {
        // Cancellation resets the masker with no toast; a cancelled reference price task also
        // restores the default hint.
        stateMasker.setViewShown(1);
        if (refPriceDelegate != null && refPriceDelegate.equalsTask(networkTask)) {
            priceInput.setHint(R.string.dest_flight_notify_sale_hint);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_FROM_CITY:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The chosen city comes back as a serialized SAHotCityBean; a cancelled pick
                    // or a city without a name leaves the view unchanged and sends no request.
                    SAHotCityBean city = (SAHotCityBean) data.getSerializableExtra("intent_serializable_extra");
                    if (city != null && city.getName() != null) {
                        departureCityView.setText(city.getName());
                        departureCityView.setTag(city.isAbroad());

                        requestRefPrice();
                    }
                }
                break;
            case REQUEST_CODE_TO_CITY:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    SAHotCityBean city = (SAHotCityBean) data.getSerializableExtra("intent_serializable_extra");
                    if (city != null && city.getName() != null) {
                        arrivalCityView.setText(city.getName());
                        arrivalCityView.setTag(city.isAbroad());

                        requestRefPrice();
                    }
                }
                break;
            case REQUEST_CODE_DATE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    DtHotelCalendarValue dateValue = (DtHotelCalendarValue) data.getSerializableExtra(DtHotelCalendarValue.TAG);
                    // Both dates must be present; the new pair replaces both texts and both tags,
                    // and then the price is requested again.
                    if (dateValue != null && dateValue.checkInDate != null && dateValue.checkOutDate != null) {

                        Calendar checkInDate = dateValue.checkInDate;
                        Calendar checkOutDate = dateValue.checkOutDate;

                        if (checkInDate == null) {
                            checkInDate = (Calendar) earlyDateView.getTag();
                        }

                        if (checkOutDate == null) {
                            checkOutDate = (Calendar) checkInDate.clone();
                            checkOutDate.add(Calendar.DATE, 7);
                        }
                        String fromDate = DateUtils.format(checkInDate, "yyyy-MM-dd");
                        String fromWeek = DateUtils.getWeekDay(checkInDate);
                        earlyDateView.setText(fromDate + " " + fromWeek);
                        earlyDateView.setTag(checkInDate);

                        String toDate = DateUtils.format(checkOutDate, "yyyy-MM-dd");
                        String toWeek = DateUtils.getWeekDay(checkOutDate);
                        lateDateView.setText(toDate + " " + toWeek);
                        lateDateView.setTag(checkOutDate);

                        requestRefPrice();
                    }
                }
                break;
            default:
                break;
        }
    }

    // +-----------------------------------------------------------------------------
    // | INTERNAL
    // +-----------------------------------------------------------------------------
    private void openCitySelector(int hintResId, String depCity, String arrCity, boolean abroad, int requestCode) {
        // The hint resource is turned into text here, so the selector receives a title string
        // rather than a resource id.
        DtFlightSelectCityActivity.start(this,
                abroad,
                depCity,
                arrCity,
                getString(hintResId),
                requestCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
    }
}
