package com.vallalia.travelplan.network.api.result;

/**
 * Lowercase business type strings, one per order category.
 */
public interface CityOrderListResult$IBusinessType {
    String FLIGHT = "flight";
    String HOTEL = "hotel";
    String TRAIN = "train";
    String TICKET = "ticket";
}
