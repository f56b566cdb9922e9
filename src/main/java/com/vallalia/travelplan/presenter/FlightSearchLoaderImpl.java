/*
 * Turns each screen request into one flight API call and hands the answer, or an error signal, to
 * the Callback. Each request's Subscription joins one CompositeSubscription, and destroy both
 * unsubscribes them and drops the Callback. Every handler checks the Callback for null, so an
 * answer arriving after destroy is ignored. Calls are independent and may overlap: a second search
 * does not cancel the first, and both answers reach the Callback. Only loadCalendarPrices reshapes
 * its answer; the others pass theirs on as received.
 */
package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.dest.control.bean.DtFlightCalendar;
import com.vallalia.travelplan.dest.control.bean.DtFlightOrderResult;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.param.FlightRoundwaySearchParam;
import com.vallalia.travelplan.network.api.param.FlightSearchParam;
import com.vallalia.travelplan.network.api.param.FlightSearchParam.Type;
import com.vallalia.travelplan.network.api.result.DtFlightCalendarResult;
import com.vallalia.travelplan.network.api.result.DtFlightRoundwaySearchResult;
import com.vallalia.travelplan.network.api.result.DtFlightSearchResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.Calendar;
import java.util.HashMap;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * FlightSearchLoader over the flight API (flight/search, flight/roundwaySearch, flight/priceCal,
 * flight/orderUrl). A one-way search asked without transfers (type 1) whose answer still holds
 * transfer flights lets the view ask the user before showing them.
 */
public class FlightSearchLoaderImpl implements FlightSearchLoader {

    /**
     * Not final because destroy sets it to null, which is why every handler checks it first.
     */
    private Callback view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public FlightSearchLoaderImpl(Callback view) {
        this.view = view;
    }

    @Override
    public void prepare() {
        // Builds tomorrow at midnight by zeroing the time fields first and then adding one day;
        // for example, 31 Jan 23:40 becomes 1 Feb 00:00:00.000, because Calendar.add carries the
        // day over into the next month.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        view.onDateSelected(tomorrow);
    }

    @Override
    public void search(final FlightSearchParam param) {
        // Passes the parameters in the order the API method takes them; cabinType is sent only
        // here, not by searchRoundway.
        subscriptions.add(HttpMethods.FLIGHT()
                .postFlightSearch(param.getCityName(), param.getDest(), param.getStartTime(), param.getOffset(),
                        param.getLimit(), param.getSort(), param.getType(), param.getAbroad(), param.getFrom(),
                        param.getCityId(), param.getCabinType())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Subscriber<DtFlightSearchResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onSearchError();
                        }
                    }

                    @Override
                    public void onNext(DtFlightSearchResult result) {
                        if (view != null) {
                            // The flag comes from the request's own parameters, which is why param
                            // is final: it is true only when the search asked for Type.NO_STOP,
                            // whatever the answer holds.
                            view.onSearchResult(result, param.getType() == Type.NO_STOP);
                        }
                    }
                }));
    }

    @Override
    public void searchRoundway(FlightRoundwaySearchParam param) {
        // Sends the return date from getEndTime in addition to the one-way fields.
        subscriptions.add(HttpMethods.FLIGHT()
                .postFlightRoundwaySearch(param.getCityName(), param.getDest(), param.getStartTime(),
                        param.getEndTime(), param.getOffset(), param.getLimit(), param.getSort(), param.getType(),
                        param.getAbroad(), param.getFrom(), param.getCityId())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Subscriber<DtFlightRoundwaySearchResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onRoundwayError();
                        }
                    }

                    @Override
                    public void onNext(DtFlightRoundwaySearchResult result) {
                        if (view != null) {
                            view.onRoundwayResult(result);
                        }
                    }
                }));
    }

    /**
     * The fares of the coming days by "yyyy-MM-dd"; an error gives an empty map.
     */
    @Override
    public void loadCalendarPrices(String fromCity, String toCity) {
        subscriptions.add(HttpMethods.FLIGHT()
                .postFlightPriceCal(fromCity, toCity)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Subscriber<DtFlightCalendarResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // A failed request is delivered as an empty map instead of an error,
                            // so the Callback cannot tell a failure from a route with no fares.
                            view.onCalendarPricesLoaded(new HashMap<String, DtFlightCalendar>());
                        }
                    }

                    @Override
                    public void onNext(DtFlightCalendarResult result) {
                        // The map is built even for a null result or list, so the Callback always
                        // gets a non-null map; entries are keyed by their day string, and when two
                        // share a day the later one in the list wins.
                        HashMap<String, DtFlightCalendar> map = new HashMap<String, DtFlightCalendar>();
                        if (result != null && result.getList() != null) {
                            for (DtFlightCalendar day : result.getList()) {
                                map.put(day.day, day);
                            }
                        }
                        if (view != null) {
                            view.onCalendarPricesLoaded(map);
                        }
                    }
                }));
    }

    @Override
    public void requestOrder(String fromCity, String toCity, String departDate, String flightCode, int cabinType) {
        subscriptions.add(HttpMethods.FLIGHT()
                .postFlightOrderUrl(fromCity, toCity, departDate, flightCode, cabinType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Subscriber<DtFlightOrderResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach onOrderResult as null, so the Callback must handle a null
                        // result on this path.
                        if (view != null) {
                            view.onOrderResult(null);
                        }
                    }

                    @Override
                    public void onNext(DtFlightOrderResult result) {
                        if (view != null) {
                            view.onOrderResult(result);
                        }
                    }
                }));
    }

    @Override
    public void destroy() {
        // clear() unsubscribes the running requests, and setting view to null makes any later
        // handler call do nothing.
        subscriptions.clear();
        view = null;
    }
}
