package com.vallalia.travelplan.scenicarea.model.data;

import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.store.HotCityStore;

import java.util.HashMap;
import java.util.Map;

/**
 * City name to city id, built from the hot cities the app has stored.
 */
public final class CityCodeMap {
    private static CityCodeMap instance;

    public static synchronized CityCodeMap getInstance() {
        if (instance == null) {
            instance = new CityCodeMap();
        }
        return instance;
    }

    private CityCodeMap() {
    }

    /**
     * Read afresh on each call, so cities stored since the last call are included.
     */
    public Map<String, Integer> getCityIds() {
        Map<String, Integer> ids = new HashMap<String, Integer>();
        Map hotCities = HotCityStore.getInstance().getHotCityMap();
        if (hotCities != null) {
            for (Object value : hotCities.values()) {
                if (value instanceof SAHotCityBean) {
                    SAHotCityBean city = (SAHotCityBean) value;
                    ids.put(city.getName(), city.getId());
                }
            }
        }
        return ids;
    }
}
