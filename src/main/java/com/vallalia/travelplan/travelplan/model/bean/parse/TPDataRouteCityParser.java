/*
 * Turns route-city JSON into one TPDataRouteCity container that holds a TPDataRouteCity for each
 * array entry. The string overload pulls the "routeCitys" array out of the parsed object and
 * passes it to the array overload. Any exception is printed and gives null.
 */
package com.vallalia.travelplan.travelplan.model.bean.parse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.travelplan.model.bean.TPDataRouteCity;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;

import java.util.Map;

/**
 * @brief 解析城市列表
 */
public class TPDataRouteCityParser {
    /**
     * Returns null for an empty array. Otherwise it calls create() on the container before adding,
     * skips entries that fastjson converts to null, and passes the array to CollectionUtil.clear
     * after use.
     */
    public static TPDataRouteCity get(final JSONArray ary) {
        if (CollectionUtil.isEmpty(ary)) {
            return null;
        }
        try {
            TPDataRouteCity collection = new TPDataRouteCity();
            collection.create();
            final int size = ary.size();
            for (int i = 0; i < size; i++) {
                TPDataRouteCity city = JSON.toJavaObject(ary.getJSONObject(i), TPDataRouteCity.class);
                if (city != null) {
                    collection.add(city);
                }
            }
            return collection;
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            CollectionUtil.clear(ary);
        }
        return null;
    }

    /**
     * A missing "routeCitys" key gives a null array, which the array overload returns as null.
     * Unparsable input throws here and is caught, which also gives null.
     */
    public static TPDataRouteCity get(final String jsonStr) {
        try {
            JSONObject obj = JSON.parseObject(jsonStr);
            JSONArray array = obj.getJSONArray("routeCitys");
            return get(array);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            CollectionUtil.clear((Map) null);
        }
        return null;
    }
}
