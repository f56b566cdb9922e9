/*
 * Asks the server which city a coordinate lies in. getParam packs latitude and longitude into a
 * JSON body, and get maps the raw response string directly onto SALocationBean. Unlike the sibling
 * delegates, get reads getJsonString rather than getJsonObject and has no separate errorCode
 * branch.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.scenicarea.model.bean.SALocationBean;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public class SACityLocateDelegateDC extends CmBaseDelegateDC<Double, SALocationBean> {

    public SACityLocateDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(Double... params) {
        try {
            ObjectNode jsonObject = JsonUtil.newObjectNode();
            // params[0] is the latitude and params[1] the longitude, so (31.2, 121.5) gives
            // {"lat":31.2,"lng":121.5}. When isTooShort reports fewer than two values, an empty
            // object is sent.
            if (!ArrayUtility.isTooShort(params, 2)) {
                jsonObject.put("lat", params[0]);
                jsonObject.put("lng", params[1]);
            }

            return JsonUtil.toJson(jsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    protected String getCommonValueType() {
        return "/city/locate";
    }

    @Override
    public SALocationBean get() {
        SALocationBean bean = null ;
        try {
            String json = getJsonString();
            // A null or empty response leaves the result null and skips parsing.
            if (!android.text.TextUtils.isEmpty(json)) {
                // 解析JSON
                ObjectMapper mObjectMapper = JsonUtil.getObjectMapper();
                bean = mObjectMapper.readValue(json, SALocationBean.class);
            }
        } catch (IOException ex) {
            // A response that cannot be mapped is logged, and the method returns null.
            Logger.error(TAG, "parse json error", ex);
        }
        return bean;
    }
}
