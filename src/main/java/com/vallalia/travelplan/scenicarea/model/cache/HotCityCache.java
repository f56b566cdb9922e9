package com.vallalia.travelplan.scenicarea.model.cache;

import android.content.Context;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.dictionary.DestCityDictionary;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.AssetHotelCityDictionary;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.storage.CityStorage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cities the city pickers know: the hot cities of the last city/hotList answer (and those
 * put in while picking), found by id or by name; and the city dictionary, domestic and
 * international, as sections (index letters or countries) each holding city names. Shared by
 * the names the pickers know it under (the subclasses in other packages).
 */
public class HotCityCache {
    private static final HotCityCache instance = new HotCityCache();

    private static final Map<Object, SAHotCityBean> cities = new LinkedHashMap<Object, SAHotCityBean>();
    private static final Map<String, SAHotCityBean> beanMap = new LinkedHashMap<String, SAHotCityBean>();
    private static final Map<String, SAHotCityBean> dictionaryMap = new LinkedHashMap<String, SAHotCityBean>();
    private static Map<String, String[]> domesticCityMap;
    private static Map<String, String[]> internationalCityMap;
    private static boolean hotLoaded;

    public static HotCityCache getInstance() {
        return instance;
    }

    /** Reads the city dictionary (once). */
    public void init(Context context) {
        if (domesticCityMap == null) {
            DestCityDictionary dictionary = DestCityDictionary.getInstance();
            // the domestic sections start with the hot cities' (热门城市), which the city lists read first
            domesticCityMap = new LinkedHashMap<String, String[]>();
            domesticCityMap.put("热门城市", context.getResources().getStringArray(R.array.hot_city_name));
            domesticCityMap.putAll(names(dictionary.getDomesticCityMap(), false));
            internationalCityMap = names(dictionary.getAbroadCityMap(), true);
        }
    }

    /** The sections' city names; each city is also kept by name. */
    private static Map<String, String[]> names(Map sections, boolean abroad) {
        Map<String, String[]> result = new LinkedHashMap<String, String[]>();
        if (sections != null) {
            for (Object key : sections.keySet()) {
                List<?> infos = (List<?>) sections.get(key);
                List<String> names = new ArrayList<String>();
                if (infos != null) {
                    for (Object info : infos) {
                        AssetHotelCityDictionary.HotelCityInfo city = (AssetHotelCityDictionary.HotelCityInfo) info;
                        names.add(city.getName());
                        if (city.getName() != null) {
                            SAHotCityBean bean = new SAHotCityBean();
                            bean.setId(city.getId());
                            bean.setName(city.getName());
                            bean.setType(city.getType());
                            bean.setAbroad(abroad);
                            dictionaryMap.put(city.getName(), bean);
                        }
                    }
                }
                result.put(String.valueOf(key), names.toArray(new String[names.size()]));
            }
        }
        return result;
    }

    private Map<Object, SAHotCityBean> hot() {
        if (!hotLoaded) {
            hotLoaded = true;
            SAHotCityBean[] groups = CityStorage.getHotCities(TravelApplication.getAppContext());
            if (groups != null) {
                for (SAHotCityBean group : groups) {
                    for (int i = 0; i < group.size(); i++) {
                        put(group.get(i));
                    }
                }
            }
        }
        return cities;
    }

    private void put(SAHotCityBean city) {
        if (city != null) {
            cities.put(city.getId(), city);
            if (city.getName() != null) {
                cities.put(city.getName(), city);
                beanMap.put(city.getName(), city);
            }
        }
    }

    /** Hot cities by id and by name. */
    public Map<Object, SAHotCityBean> getCityMap() {
        return hot();
    }

    public Map<Object, SAHotCityBean> getMap() {
        return hot();
    }

    public Map<Object, SAHotCityBean> getHotCityMap() {
        return hot();
    }

    public Map<Object, SAHotCityBean> getHotCities() {
        return hot();
    }

    public Map<Object, SAHotCityBean> getNameMap() {
        return hot();
    }

    /** Hot cities by name; the pickers put the cities they show here. */
    public Map<String, SAHotCityBean> getBeanMap() {
        hot();
        return beanMap;
    }

    /** The cities a picker lists, by name: the dictionary's, and the hot cities over them. */
    public Map<String, SAHotCityBean> getCityBeanMap() {
        init(TravelApplication.getAppContext());
        Map<String, SAHotCityBean> all = new LinkedHashMap<String, SAHotCityBean>(dictionaryMap);
        all.putAll(getBeanMap());
        return all;
    }

    public SAHotCityBean getById(int id) {
        return hot().get(id);
    }

    public SAHotCityBean getCity(int id) {
        return getById(id);
    }

    public SAHotCityBean getByName(String name) {
        return name == null ? null : getBeanMap().get(name);
    }

    /** The id of the hot city of that name, 0 if it is not one. */
    public int getCityId(String name) {
        SAHotCityBean city = getByName(name);
        return city == null ? 0 : city.getId();
    }

    /** Whether the city of that name is an international one (a hot city, else the dictionary). */
    public boolean isAbroad(String name) {
        SAHotCityBean city = getByName(name);
        if (city != null) {
            return city.isAbroad();
        }
        init(TravelApplication.getAppContext());
        for (String[] names : internationalCityMap.values()) {
            for (String n : names) {
                if (n.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public Map<String, String[]> getDomesticCityMap() {
        init(TravelApplication.getAppContext());
        return domesticCityMap;
    }

    public Map<String, String[]> getInternationalCityMap() {
        init(TravelApplication.getAppContext());
        return internationalCityMap;
    }

    public Map<String, String[]> getInternalMap() {
        return getDomesticCityMap();
    }

    public Map<String, String[]> getAbroadMap() {
        return getInternationalCityMap();
    }

    public Map<String, String[]> getDomesticCities() {
        return getDomesticCityMap();
    }

    public Map<String, String[]> getAbroadCities() {
        return getInternationalCityMap();
    }

    /** The sections (index letters or countries) of the domestic dictionary, in order. */
    public List<String> getDomesticCountries() {
        return new ArrayList<String>(getDomesticCityMap().keySet());
    }

    public List<String> getInternationalCountries() {
        return new ArrayList<String>(getInternationalCityMap().keySet());
    }

    public List<String> getInternalNames() {
        return getDomesticCountries();
    }

    public List<String> getAbroadNames() {
        return getInternationalCountries();
    }

    public List<String> getDomesticSections() {
        return getDomesticCountries();
    }

    public List<String> getAbroadSections() {
        return getInternationalCountries();
    }
}
