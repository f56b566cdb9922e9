package com.vallalia.travelplan.network.api.result;

/**
 * Notice target kinds: 1 for a city, 2 for a POI.
 */
public interface CityNotceListResult$IType {
    int CITY = 1;
    int POI = 2;
}
