package com.vallalia.travelplan.scenicarea.model.store;

import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.cache.HotCityCache;
import com.vallalia.travelplan.scenicarea.model.storage.CityStorage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The hot cities (scenicarea.model.cache.HotCityCache) as the city picker lists them: one section
 * per hot city group of the last city/hotList answer (its name is the index entry), holding the
 * names of the group's cities.
 */
public class HotCityStore extends HotCityCache {
    private static final HotCityStore instance = new HotCityStore();

    public static HotCityStore getInstance() {
        return instance;
    }

    public SAHotCityBean findById(int id) {
        return getById(id);
    }

    public SAHotCityBean findByName(String name) {
        return getByName(name);
    }

    /** Group name to the names of its cities, in the answer's order. */
    public Map<String, String[]> getSectionMap() {
        Map<String, String[]> sections = new LinkedHashMap<String, String[]>();
        SAHotCityBean[] groups = CityStorage.getHotCities(TravelApplication.getAppContext());
        if (groups != null) {
            for (SAHotCityBean group : groups) {
                String[] names = new String[group.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = group.get(i).getName();
                }
                sections.put(group.getName(), names);
            }
        }
        return sections;
    }

    public List<String> getIndexList() {
        return new ArrayList<String>(getSectionMap().keySet());
    }
}
