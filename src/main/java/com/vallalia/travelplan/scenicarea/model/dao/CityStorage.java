package com.vallalia.travelplan.scenicarea.model.dao;

import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

/**
 * The same city history as scenicarea.model.data.CityStorage, under the name the "more POIs" page
 * uses: the city searched there is recorded like a city opened on the DEST page.
 */
public class CityStorage {

    public static void save(SAHotCityBean city) {
        com.vallalia.travelplan.scenicarea.model.data.CityStorage.saveHistoryCity(city);
    }
}
