/*
 * Fetches hot tags for a city from /book/hotTag and maps the reply's list array into DCHotBean
 * objects. getParam sends the first integer as cityId. get reads the reply node from the base
 * class and keeps it in jObj. It returns null on a missing reply, an error code, or any element
 * that fails to map.
 */
package com.vallalia.travelplan.discovery.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.discovery.control.bean.DCHotBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * 获取热门
 */
public class DCHotTagDelegateDC extends CmBaseDelegateDC<Integer, List<DCHotBean>> {
    public DCHotTagDelegateDC(Context context) {
        super(context);
    }

    private ObjectNode jObj = null;

    @Override
    public String getParam(Integer... arg0) {
        ObjectNode node = JsonHelper.createObjectNode();
        if (!ArrayUtility.isEmpty(arg0)) {
            // Only the first value is read; with no values, cityId is left out of the request.
            node.put("cityId", arg0[0]);
        }
        return JsonHelper.toJson(node);
    }

    @Override
    protected String getCommonValueType() {
        return "/book/hotTag";
    }

    @Override
    public List<DCHotBean> get() {
        errorCode = 0;
        jObj = getJsonObject();
        if (jObj == null) {
            return null;
        }
        if (jObj.has("errorCode")) {
            errorCode = jObj.get("errorCode").asInt(0);
            return null;
        }
        List<DCHotBean> results = null;
        // remove both returns the array and deletes it from jObj, so the stored node no longer
        // holds the list after this call.
        JsonNode childNode = jObj.remove("list");
        results = new ArrayList<DCHotBean>();
        // A reply with no list yields an empty list rather than null.
        if (childNode != null) {
            int size = childNode.size();
            for (int i = 0; i < size; i++) {
                DCHotBean cityBean;
                try {
                    cityBean = JsonHelper.getObjectMapper().treeToValue(childNode.get(i), DCHotBean.class);
                    results.add(cityBean);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return results;
    }
}
