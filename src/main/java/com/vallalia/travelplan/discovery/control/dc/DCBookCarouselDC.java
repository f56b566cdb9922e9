/*
 * Requests trip and sight carousel data from /book/carousel and maps the reply into a
 * DCCarouselBean. getParam builds the JSON request from the caller's integers. get reads the reply
 * node from the base class and either records its error code or maps the node.
 */
package com.vallalia.travelplan.discovery.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.discovery.control.bean.DCCarouselBean;

import java.io.IOException;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 获取景点、行程走马灯
 */
public class DCBookCarouselDC extends CmBaseDelegateDC<Integer, DCCarouselBean> {
    
    public DCBookCarouselDC(Context context) {
        super(context);
    }
    
    @Override
    public String getParam(Integer... arg0) {
        ObjectNode param = JsonHelper.createObjectNode();
        // When any values are given, the first three are read as type, limit and field in that
        // order, so callers must pass at least three.
        if (!ArrayUtility.isEmpty(arg0)) {
            param.put("type",arg0[0]);
            param.put("limit",arg0[1]);
            param.put("field",arg0[2]);
        }
        return JsonHelper.toJson(param);
    }

    @Override
    protected String getCommonValueType() {
        return "/book/carousel";
    }

    @Override
    public DCCarouselBean get() {
        // Reset on each call so a code from an earlier reply does not linger. A non-numeric
        // errorCode reads as 0.
        errorCode = 0;
        DCCarouselBean result = null;
        ObjectNode jObj = getJsonObject();
        if (jObj != null) {
            if (jObj.has("errorCode")) {
                errorCode = jObj.get("errorCode").asInt(0);
            } else {
                try {
                    result = JsonHelper.getObjectMapper().readValue(jObj, DCCarouselBean.class);
                } catch (IOException e) {
                    // A mapping failure returns null while errorCode stays 0.
                    result = null;
                }
            }
        }
        return result;
    }

}
