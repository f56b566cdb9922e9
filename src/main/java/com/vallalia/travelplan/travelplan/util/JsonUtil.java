package com.vallalia.travelplan.travelplan.util;

import java.util.Map;

/**
 * Field getters over fastjson objects (the offline-book and account screens); the same work as
 * com.vallalia.travelplan.common.JsonUtil's map getters.
 */
public class JsonUtil {
    public static String getString(Map<String, ?> json, String key, String def) {
        return com.vallalia.travelplan.common.JsonUtil.getString(json, key, def);
    }

    public static int getInt(Map<String, ?> json, String key, int def) {
        return com.vallalia.travelplan.common.JsonUtil.getInt(json, key, def);
    }

    public static String getStringOrDefault(Map<String, ?> json, String key, String def) {
        return getString(json, key, def);
    }

    public static int getIntOrDefault(Map<String, ?> json, String key, int def) {
        return getInt(json, key, def);
    }
}
