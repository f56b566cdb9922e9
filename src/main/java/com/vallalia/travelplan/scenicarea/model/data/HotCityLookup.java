package com.vallalia.travelplan.scenicarea.model.data;

import java.util.Map;

/**
 * The cities (name to SAHotCityBean) the trip builder's POI search and recommendations look a
 * plan's city up in: those the city pickers know (HotCityCache), which a plan's cities are picked
 * from.
 */
public class HotCityLookup {

    private static final HotCityLookup INSTANCE = new HotCityLookup();

    public static HotCityLookup getInstance() {
        return INSTANCE;
    }

    public Map<?, ?> getHotCities() {
        return HotCityCache.getInstance().getCityBeanMap();
    }
}
