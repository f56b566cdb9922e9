package com.vallalia.travelplan.activity;

/**
 * The departure and arrival cities of the flight search and whether each is abroad.
 */
final class FlightCityState {
    String fromCity;
    String toCity;
    boolean fromAbroad;
    boolean toAbroad;
}
