/*
 * Parses utility JSON into a TPDataUtility container that holds one TPDataUtility per array entry.
 * The string overload accepts a bare array or an object wrapping the array under "utility". Both
 * forms are handed to the array overload, which builds the container.
 */
package com.vallalia.travelplan.travelplan.model.bean.parse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.travelplan.model.bean.TPDataUtility;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;

public class TPUtilityFastParser {

    /**
     * 根据Utility Json字符结果，转换为TPDataUtility容器。
     * Json可以是数组，或者是含有"utility"数组的对象。
     *
     * @param json 待转换的Json字符串
     *
     * @return 返回转换后的TPDataUtility容器。如果没有可转换的项，返回 {@code null}。
     */
    public static TPDataUtility get(String json) {

        TPDataUtility ut = null;

        try {

            // Only a parse failure reaches the fallback. A valid array with no usable entries
            // returns null without trying the object form.
            JSONArray array = JSON.parseArray(json);

            ut = get(array);

        } catch (Exception e) {
            try {
                // For example, {"utility":[{...}]} fails parseArray and is read here; the object
                // is cleared once its array has been converted.
                JSONObject object = JSON.parseObject(json);
                if (object != null) {
                    try {
                        ut = get(object.getJSONArray("utility"));
                    } finally {
                        object.clear();
                    }
                }
            } catch (Exception ignored) {
                ut = null;
            }
        }

        return ut;
    }

    /**
     * Returns null for an empty array or on any mapping exception. Entries that bind to null are
     * skipped, and the container gets create() before its first add.
     */
    public static TPDataUtility get(JSONArray jsonArray) {

        if (!CollectionUtil.isEmpty(jsonArray)) {

            try {

                TPDataUtility utility = new TPDataUtility();
                utility.create();

                int count = jsonArray.size();
                for (int i = 0; i < count; i++) {

                    TPDataUtility u = JSON.toJavaObject(jsonArray.getJSONObject(i), TPDataUtility.class);

                    if (u != null) {
                        utility.add(u);
                    }
                }

                return utility;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CollectionUtil.release(jsonArray);
            }
        }

        return null;
    }
}
