package com.vallalia.travelplan.discovery.view;

/**
 * The plan filter's chosen values: days, month, travellers, trip kind and price.
 */
public interface FilterCallback {
    void onFilterDone(String daysStr, String monthStr, String actorTypeStr, String tripTypeStr, String priceStr);
}
