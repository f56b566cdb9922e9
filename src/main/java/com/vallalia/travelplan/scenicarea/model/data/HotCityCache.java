package com.vallalia.travelplan.scenicarea.model.data;

/**
 * The cities the city pickers know (scenicarea.model.cache.HotCityCache) under the name these
 * callers use.
 */
public class HotCityCache extends com.vallalia.travelplan.scenicarea.model.cache.HotCityCache {
    private static final HotCityCache instance = new HotCityCache();

    public static HotCityCache getInstance() {
        return instance;
    }
}
