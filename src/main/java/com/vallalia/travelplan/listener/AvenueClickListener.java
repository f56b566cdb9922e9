package com.vallalia.travelplan.listener;

import com.vallalia.travelplan.model.NtAvenue;

/**
 * The route page's list: the start city, a route city (answers whether it was taken) and the
 * add-city row.
 */
public interface AvenueClickListener {

    void noteOnAvenueStartCityClick();

    boolean noteOnAvenueCitySelectClick(NtAvenue avenue);

    void noteOnAvenueAddCityClick();
}
