/*
 * Fetches the discovery tab's launch-screen ad from /city/screenAd and maps the whole reply node
 * into a DCScreenAdBean. getParam ignores its arguments and sends a fresh object node with no
 * fields added. get resets errorCode and returns null when there is no reply. When the reply
 * carries an errorCode, it stores that code and also returns null.
 */
package com.vallalia.travelplan.discovery.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.discovery.control.bean.DCScreenAdBean;

import java.io.IOException;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 发现tab开屏广告
 */
public class DCScreenAdDelegateDC extends CmBaseDelegateDC<Integer, DCScreenAdBean> {

    public DCScreenAdDelegateDC(Context context) {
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
        return "/city/screenAd";
    }

    @Override
    public DCScreenAdBean get() {
        errorCode = 0;
        jObj = getJsonObject();
        if (jObj == null) {
            return null;
        }
        if (jObj.has("errorCode")) {
            errorCode = jObj.get("errorCode").asInt(0);
            return null;
        }
        DCScreenAdBean results = null;
        try {
            results = JsonHelper.getObjectMapper().readValue(jObj, DCScreenAdBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }
}
