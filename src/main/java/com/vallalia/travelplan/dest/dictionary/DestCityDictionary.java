/*
 * Keeps one lazily created instance that reads each of three city assets with Jackson on its first
 * use. Every loader and getTravelCities is synchronized on the instance. A failed read yields an
 * empty dictionary, which is kept and not retried. The travel list's letters are filtered once and
 * stored back. Domestic and overseas letters are filtered again on each call, and their key maps
 * are returned unfiltered.
 */
package com.vallalia.travelplan.dest.dictionary;

import android.content.Context;

import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.AssetHotelCityDictionary;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The city lists of the city pickers, grouped by first letter: domestic and overseas cities, and
 * the cities with hotels (the travel cities). Each is read once from its asset file
 * (dest_city_domestic.json, dest_city_abroad.json, dest_city_hotel.json, letter to cities).
 */
public class DestCityDictionary {

    private static DestCityDictionary instance;

    private AssetHotelCityDictionary domestic;
    private AssetHotelCityDictionary abroad;
    private AssetHotelCityDictionary travel;

    public static synchronized DestCityDictionary getInstance() {
        if (instance == null) {
            instance = new DestCityDictionary();
        }
        return instance;
    }

    /**
     * Any exception, whether in open or in parsing, yields an empty dictionary; the finally still
     * closes a stream that was opened.
     */
    private static AssetHotelCityDictionary load(String asset) {
        Context context = TravelApplication.getAppContext();
        try {
            InputStream in = context.getAssets().open(asset);
            try {
                return new ObjectMapper().readValue(in, AssetHotelCityDictionary.class);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return new AssetHotelCityDictionary();
        }
    }

    /** The letters that have cities, in order. */
    private static List<AssetHotelCityDictionary.HotelCity> keys(AssetHotelCityDictionary dictionary) {
        List<AssetHotelCityDictionary.HotelCity> keys = new ArrayList<AssetHotelCityDictionary.HotelCity>();
        for (AssetHotelCityDictionary.HotelCity city : dictionary.keyList) {
            if (city.hotelCityList != null && !city.hotelCityList.isEmpty()) {
                keys.add(city);
            }
        }
        return keys;
    }

    public synchronized AssetHotelCityDictionary getTravelCities() {
        if (travel == null) {
            travel = load("dest_city_hotel.json");
            // Overwrites the loaded keyList with the filtered one, so every later caller sees only
            // letters that have cities.
            travel.keyList = keys(travel);
        }
        return travel;
    }

    private synchronized AssetHotelCityDictionary domestic() {
        if (domestic == null) {
            domestic = load("dest_city_domestic.json");
        }
        return domestic;
    }

    private synchronized AssetHotelCityDictionary abroad() {
        if (abroad == null) {
            abroad = load("dest_city_abroad.json");
        }
        return abroad;
    }

    /**
     * Not synchronized itself; the load inside domestic() is.
     */
    public List<AssetHotelCityDictionary.HotelCity> getDomesticCities() {
        return keys(domestic());
    }

    public List<AssetHotelCityDictionary.HotelCity> getAbroadCities() {
        return keys(abroad());
    }

    /**
     * Raw Map straight from the dictionary, including any letters with no cities.
     */
    public Map getDomesticCityMap() {
        return domestic().keyMap;
    }

    public Map getAbroadCityMap() {
        return abroad().keyMap;
    }
}
