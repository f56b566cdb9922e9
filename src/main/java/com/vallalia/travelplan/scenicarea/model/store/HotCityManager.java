package com.vallalia.travelplan.scenicarea.model.store;

/**
 * The cities the city pickers know (scenicarea.model.cache.HotCityCache) under the name these
 * callers use.
 */
public class HotCityManager extends com.vallalia.travelplan.scenicarea.model.cache.HotCityCache {
    private static final HotCityManager instance = new HotCityManager();

    public static HotCityManager getInstance() {
        return instance;
    }
}
