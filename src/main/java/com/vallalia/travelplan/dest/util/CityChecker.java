package com.vallalia.travelplan.dest.util;

/**
 * Tells whether a city is overseas; the flight city list (dest.data.CityChecker) answers.
 */
public class CityChecker {

    private static final CityChecker instance = new CityChecker();

    public static CityChecker getInstance() {
        return instance;
    }

    public boolean isAbroad(String cityName) {
        return com.vallalia.travelplan.dest.data.CityChecker.getInstance().isAbroad(cityName);
    }
}
