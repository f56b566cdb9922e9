package com.vallalia.travelplan.scenicarea.model.data;

import java.util.Map;

/**
 * The hot cities (name to SAHotCityBean) the trip builder's POI search and recommendations look
 * a city up in; they come from HotCityCache.
 */
public class MapViewListener {

    private static final MapViewListener INSTANCE = new MapViewListener();

    public static MapViewListener getInstance() {
        return INSTANCE;
    }

    public Map<?, ?> getHotCities() {
        return HotCityCache.getInstance().getHotCities();
    }
}
