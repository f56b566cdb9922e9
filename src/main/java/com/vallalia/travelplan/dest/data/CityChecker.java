/*
 * Loads the flight-city asset once, through a lazily created singleton, using Jackson's
 * ObjectMapper. It keeps the parsed lists and builds one map for each side, from letter key to
 * that letter's cities. isAbroad answers from the overseas map alone. Parsing runs on the thread
 * of the first getInstance call. Any failure leaves both lists empty, so every city then reads as
 * not abroad.
 */
package com.vallalia.travelplan.dest.data;

import android.content.Context;

import com.vallalia.travelplan.dest.control.bean.FlightCity;
import com.vallalia.travelplan.dest.control.bean.FlightCityInfo;
import com.vallalia.travelplan.home.control.TravelApplication;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cities with airports, domestic and overseas, grouped by first letter, read once from the
 * asset dest_flight_cities.json ({"domestic": [...], "abroad": [...]}, each group
 * {"k": letter, "n": [{"n": name, "c": code, "a": abroad, "y": pinyin}]}); tells whether a city
 * is overseas.
 */
public class CityChecker {

    /**
     * Lets the asset carry top-level keys other than domestic and abroad without failing the
     * parse.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FlightCities {
        /**
         * An asset without this key keeps the empty list, so the loops in the constructor still
         * run.
         */
        public List<FlightCity> domestic = new ArrayList<FlightCity>();
        public List<FlightCity> abroad = new ArrayList<FlightCity>();
    }

    private static CityChecker instance;

    private final FlightCities cities;
    private final Map<String, List<FlightCityInfo>> domesticMap = new HashMap<String, List<FlightCityInfo>>();
    private final Map<String, List<FlightCityInfo>> abroadMap = new HashMap<String, List<FlightCityInfo>>();

    /**
     * Synchronized so that simultaneous first calls build and parse only one instance.
     */
    public static synchronized CityChecker getInstance() {
        if (instance == null) {
            instance = new CityChecker();
        }
        return instance;
    }

    private CityChecker() {
        FlightCities loaded;
        Context context = TravelApplication.getAppContext();
        try {
            InputStream in = context.getAssets().open("dest_flight_cities.json");
            try {
                loaded = new ObjectMapper().readValue(in, FlightCities.class);
            } finally {
                // Closes the stream even when parsing throws.
                in.close();
            }
        } catch (Exception e) {
            loaded = new FlightCities();
        }
        cities = loaded;
        for (FlightCity city : cities.domestic) {
            // Two groups with the same letter both stay in the list, but in the map the later
            // group replaces the earlier one.
            domesticMap.put(city.k, city.n);
        }
        for (FlightCity city : cities.abroad) {
            abroadMap.put(city.k, city.n);
        }
    }

    /**
     * Returns the parsed list itself, so a caller's change is seen by every later caller.
     */
    public List<FlightCity> getDomesticCities() {
        return cities.domestic;
    }

    public List<FlightCity> getAbroadCities() {
        return cities.abroad;
    }

    public Map<String, List<FlightCityInfo>> getDomesticCityMap() {
        return domesticMap;
    }

    public Map<String, List<FlightCityInfo>> getAbroadCityMap() {
        return abroadMap;
    }

    /** Whether the named city is one of the overseas cities. */
    public boolean isAbroad(String cityName) {
        // Linear scan over every overseas city. For example, with a group
        // {"k":"D","n":[{"n":"X"}]}, isAbroad("X") returns true. A null name never equals a stored
        // name, so it gives false. Cities in a replaced duplicate-letter group are not checked.
        for (List<FlightCityInfo> group : abroadMap.values()) {
            for (FlightCityInfo info : group) {
                if (info.n != null && info.n.equals(cityName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
