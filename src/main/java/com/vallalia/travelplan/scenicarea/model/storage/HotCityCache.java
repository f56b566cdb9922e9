/*
 * Looks up a city by its exact name in two passes. The first pass searches the hot city groups
 * CityStorage saved and returns the stored bean itself. The second searches the domestic and then
 * the overseas maps of DestCityDictionary and fills the id and the abroad flag into a new bean. A
 * null name matches nothing and returns a bean whose name is null. The saved groups are read and
 * parsed again from the preferences on each call.
 */
package com.vallalia.travelplan.scenicarea.model.storage;

import com.vallalia.travelplan.dest.dictionary.DestCityDictionary;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.AssetHotelCityDictionary;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

import java.util.List;
import java.util.Map;

/**
 * Finds a hot city by name: in the saved hot city groups, else in the city dictionary; a city
 * found in neither comes back with the name only.
 */
public final class HotCityCache {

    /**
     * Created when the class loads; it holds no state of its own.
     */
    private static final HotCityCache instance = new HotCityCache();

    public static HotCityCache getInstance() {
        return instance;
    }

    public SAHotCityBean findByName(String name) {
        SAHotCityBean[] groups = CityStorage.getHotCities(TravelApplication.getAppContext());
        if (groups != null) {
            for (SAHotCityBean group : groups) {
                for (int i = 0; i < group.size(); i++) {
                    if (name != null && name.equals(group.get(i).getName())) {
                        return group.get(i);
                    }
                }
            }
        }
        SAHotCityBean city = new SAHotCityBean();
        city.setName(name);
        DestCityDictionary dictionary = DestCityDictionary.getInstance();
        // The order matters: index 1 is the overseas map, and the abroad flag below is set from
        // it.
        Map[] maps = {dictionary.getDomesticCityMap(), dictionary.getAbroadCityMap()};
        for (int m = 0; m < maps.length; m++) {
            for (Object value : maps[m].values()) {
                if (value == null) {
                    continue;
                }
                // Each map value is cast to a List of HotelCityInfo; the first match in map order
                // wins.
                for (Object item : (List) value) {
                    AssetHotelCityDictionary.HotelCityInfo info = (AssetHotelCityDictionary.HotelCityInfo) item;
                    if (name != null && name.equals(info.getName())) {
                        city.setId(info.getId());
                        city.setAbroad(m == 1);
                        return city;
                    }
                }
            }
        }
        return city;
    }
}
