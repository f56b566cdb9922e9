/*
 * Extracts a TPGlobalOverview from overview JSON. The "overview" object is converted to the bean,
 * and the top-level "webUrl" and "hotPois" strings are copied onto it. Any exception is printed
 * and gives null.
 */
package com.vallalia.travelplan.travelplan.model.bean.parse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.travelplan.model.bean.TPGlobalOverview;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;

/**
 * @brief 日游概览解析器
 */
public class TPOverviewFastParser {
    public static TPGlobalOverview get(final String jsonStr) {
        try {
            return get(JSON.parseObject(jsonStr));
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static TPGlobalOverview get(final JSONObject obj) {
        try {
            // Null comes from an empty object, an "errorCode" key or a missing "overview". In
            // every case the passed object is handed to CollectionUtil.clear afterwards, so
            // callers should not reuse it.
            if (CollectionUtil.isEmpty(obj) || obj.containsKey("errorCode")) {
                return null;
            }
            /**
             * 概览
             */
            if (!obj.containsKey("overview")) {
                return null;
            }
            // remove takes "overview" out of the caller's object. A value that is not a JSON
            // object fails the cast, which is caught and gives null.
            TPGlobalOverview overview = JSON.toJavaObject((JSONObject) obj.remove("overview"), TPGlobalOverview.class);
            if (overview == null) {
                return null;
            }
            overview.setWebUrl(obj.getString("webUrl"));
            overview.setHotPois(obj.getString("hotPois"));
            return overview;
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            CollectionUtil.clear(obj);
        }
    }
}
