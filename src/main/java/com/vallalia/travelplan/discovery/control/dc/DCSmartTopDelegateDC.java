/*
 * Fetches the discovery tab's top module from /smart/top and maps the whole reply node into a
 * DCSmartTopBean. getParam ignores its arguments and sends a fresh object node with no fields
 * added. get resets errorCode and returns null when there is no reply. When the reply carries an
 * errorCode, it stores that code and also returns null.
 */
package com.vallalia.travelplan.discovery.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.discovery.control.bean.DCSmartTopBean;

import java.io.IOException;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 发现tab顶部模块获取
 */
public class DCSmartTopDelegateDC extends CmBaseDelegateDC<Integer, DCSmartTopBean> {

    public DCSmartTopDelegateDC(Context context) {
        super(context);
    }

    private ObjectNode jObj = null;

    @Override
    public String getParam(Integer... arg0) {
        ObjectNode node = JsonHelper.createObjectNode();
        return JsonHelper.toJson(node);
    }

    @Override
    protected String getCommonValueType() {
        return "/smart/top";
    }

    @Override
    public DCSmartTopBean get() {
        errorCode = 0;
        jObj = getJsonObject();
        if (jObj == null) {
            return null;
        }
        if (jObj.has("errorCode")) {
            errorCode = jObj.get("errorCode").asInt(0);
            return null;
        }
        DCSmartTopBean results = null;
        try {
            results = JsonHelper.getObjectMapper().readValue(jObj, DCSmartTopBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }
}
