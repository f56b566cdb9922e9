/*
 * Parses a tips payload into TPDataTips, going from string to JSONObject to bean. It returns null
 * for invalid input or for a tip whose url is empty.
 */
package com.vallalia.travelplan.travelplan.model.bean.parse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.travelplan.model.bean.TPDataTips;
import com.vallalia.travelplan.travelplan.util.StringUtil;

public class TPTipsFastParser {

    /**
     * Text that fails to parse throws an exception that is caught, and a null object is rejected
     * by the next overload; either way the result is null.
     */
    public static TPDataTips get(String jsonString) {

        TPDataTips t = null;

        try {

            JSONObject object = JSON.parseObject(jsonString);


            t = get(object);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return t;
    }


    public static TPDataTips get(JSONObject object) {

        if (object != null) {

            try {

                // Round-trips through a string to bind the bean. The finally block clears the
                // caller's object on every return.
                TPDataTips t = JSON.parseObject(JSON.toJSONString(object), TPDataTips.class);

                // tips without a url are dropped
                if (t != null && !StringUtil.isEmpty(t.getUrl())) {
                    return t;
                }

                return null;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                object.clear();
            }
        }

        return null;

    }


}
