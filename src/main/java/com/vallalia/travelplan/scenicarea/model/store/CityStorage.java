package com.vallalia.travelplan.scenicarea.model.store;

import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

/**
 * The same city history as scenicarea.model.data.CityStorage, under the name these callers use.
 */
public class CityStorage {

    public static void save(SAHotCityBean city) {
        com.vallalia.travelplan.scenicarea.model.data.CityStorage.saveHistoryCity(city);
    }
}
