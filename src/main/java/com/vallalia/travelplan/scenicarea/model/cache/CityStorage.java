/*
 * Loads the two hot-city groups from bundled JSON assets on the first call that has a non-null
 * context, then caches the array for the life of the process. Each asset is read whole as UTF-8
 * and parsed with fastjson, and every entry under every key becomes one city. A failure while
 * reading or parsing an asset is caught and leaves that group with the cities parsed before it.
 */
package com.vallalia.travelplan.scenicarea.model.cache;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The hot city groups shown by the city pickers, read once from the bundled city assets:
 * index 0 holds the domestic cities (dest_city_domestic.json), index 1 the cities abroad
 * (dest_city_abroad.json). Each asset maps an index letter to [{id, t, name}].
 */
public final class CityStorage {

    private static SAHotCityBean[] cities;

    private CityStorage() {
    }

    /**
     * Synchronized so that concurrent first calls build the array once. With no cached array and a
     * null context, it returns null.
     */
    public static synchronized SAHotCityBean[] getCities(Context context) {
        if (cities == null && context != null) {
            SAHotCityBean domestic = group(context, "dest_city_domestic.json", false);
            SAHotCityBean abroad = group(context, "dest_city_abroad.json", true);
            // The order is fixed: index 0 is domestic and index 1 is abroad.
            cities = new SAHotCityBean[]{domestic, abroad};
        }
        return cities;
    }

    /**
     * Returns the same cached array as getCities, not a copy.
     */
    public static SAHotCityBean[] getHotCities(Context context) {
        return getCities(context);
    }

    private static SAHotCityBean group(Context context, String asset, boolean abroad) {
        SAHotCityBean group = new SAHotCityBean();
        group.setAbroad(abroad);
        List<SAHotCityBean> list = new ArrayList<SAHotCityBean>();
        try {
            JSONObject json = JSON.parseObject(read(context, asset));
            if (json != null) {
                for (String key : json.keySet()) {
                    JSONArray array = json.getJSONArray(key);
                    // A key whose value is not present as an array is skipped without adding
                    // anything.
                    for (int i = 0; array != null && i < array.size(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        SAHotCityBean city = new SAHotCityBean();
                        // The same JSON id fills both id and cityId; getIntValue yields 0 when the
                        // field is missing.
                        city.setId(item.getIntValue("id"));
                        city.setCityId(item.getIntValue("id"));
                        city.setType(item.getIntValue("t"));
                        city.setName(item.getString("name"));
                        city.setAbroad(abroad);
                        list.add(city);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        group.setList(list);
        return group;
    }

    private static String read(Context context, String asset) throws java.io.IOException {
        InputStream in = context.getAssets().open(asset);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream and otherwise at least one byte for this
            // non-empty buffer, so the test > 0 stops exactly at the end.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // The asset stream is closed even when reading throws.
            in.close();
        }
    }
}
