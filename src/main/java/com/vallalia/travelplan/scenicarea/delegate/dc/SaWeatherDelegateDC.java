/*
 * Requests a city's weather by id and maps the response to a SaWeatherBean, recording the server's
 * errorCode when the response carries one.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.log.Logger;
import com.vallalia.travelplan.scenicarea.model.bean.SaWeatherBean;

import java.io.IOException;

import org.codehaus.jackson.node.ObjectNode;

public class SaWeatherDelegateDC extends CmBaseDelegateDC<Integer, SaWeatherBean> {

    public SaWeatherDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(Integer... params) {
        try {
            ObjectNode jObj = JsonUtil.createObjectNode();
            if (!ArrayUtility.isEmpty(params)) {
                jObj.put("id", params[0]);
                // The body is returned only when an id was given. Otherwise getParam returns null.
                return JsonUtil.toJsonString(jObj);
            }
        } catch (Exception e) {
            Logger.error(TAG, "get param error", e);
        }
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/city/weather";
    }

    @Override
    public SaWeatherBean get() {
        // Resetting first stops an error code from an earlier call from surviving a successful
        // one.
        errorCode = 0;
        ObjectNode objectNode = getJsonObject();
        if (objectNode == null) {
            return null;
        } else if (objectNode.has("errorCode")) {
            // asInt(0) gives 0 when the errorCode value is not numeric. A response carrying
            // errorCode is never mapped.
            errorCode = objectNode.get("errorCode").asInt(0);
            return null;
        }
        SaWeatherBean info;
        try {
            info = JsonUtil.getObjectMapper().treeToValue(objectNode, SaWeatherBean.class);
        } catch (IOException e) {
            // A mapping failure gives null without changing errorCode, so it stays 0.
            info = null;
        }

        return info;
    }
}
