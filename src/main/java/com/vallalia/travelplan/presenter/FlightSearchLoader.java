package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.dest.control.bean.DtFlightCalendar;
import com.vallalia.travelplan.dest.control.bean.DtFlightOrderResult;
import com.vallalia.travelplan.network.api.param.FlightRoundwaySearchParam;
import com.vallalia.travelplan.network.api.param.FlightSearchParam;
import com.vallalia.travelplan.network.api.result.DtFlightRoundwaySearchResult;
import com.vallalia.travelplan.network.api.result.DtFlightSearchResult;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Loads what the flight search screen shows: one-way and round-trip flights, the fare calendar
 * and the booking link, and hands them to its Callback.
 */
public interface FlightSearchLoader {

    /**
     * What a FlightSearchLoader reports to its screen (its Callback).
     */
    interface Callback {
        void onDateSelected(Calendar calendar);

        void onCalendarPricesLoaded(HashMap<String, DtFlightCalendar> priceMap);

        void onOrderResult(DtFlightOrderResult result);

        void onSearchResult(DtFlightSearchResult searchResult, boolean showNoStopDialog);

        void onSearchError();

        void onRoundwayResult(DtFlightRoundwaySearchResult searchResult);

        void onRoundwayError();
    }

    /** Picks the default departure day (tomorrow) for the view. */
    void prepare();

    void search(FlightSearchParam param);

    void searchRoundway(FlightRoundwaySearchParam param);

    void loadCalendarPrices(String fromCity, String toCity);

    void requestOrder(String fromCity, String toCity, String departDate, String flightCode, int cabinType);

    void destroy();
}
