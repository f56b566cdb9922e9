/*
 * Fetches the related POIs near a point. getParam sends the latitude, the longitude and a limit of
 * 4, and get turns the response's "list" array into one SaPoiRelation container that holds
 * SaPoiRelation items. The result is null when there is no response, when an errorCode is present,
 * or when the list is missing or has no elements.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.scenicarea.model.bean.SaPoiRelation;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * 获取附近关联的POI
 */
public class SAPoiRelationDelegateDC extends CmBaseDelegateDC<Object , SaPoiRelation>{

    public SAPoiRelationDelegateDC(Context context) {
        super(context);

    }

    @Override
    public String getParam(Object... params) {
        ObjectNode jsonObject = JsonUtil.newObjectNode();
        // Callers must pass at least two Double values, latitude first and longitude second,
        // because nothing checks the length or type.
        Double lat =  (Double)params[0];
        Double lng = (Double)params[1];
        jsonObject.put("lat",lat);
        jsonObject.put("lng", lng);
        jsonObject.put("limit", 4);
       return jsonObject.toString();
    }

    @Override
    protected String getCommonValueType() {
        return "/poi/nearRelated";
    }

    @Override
    public SaPoiRelation get() {

        errorCode = 0; // 初始化为无错误

        ObjectNode jObj = getJsonObject();

        SaPoiRelation bean = null;

        if (jObj == null) {

        } else {
            if (jObj.has("errorCode")) {// 解析后台错误码
                errorCode = jObj.get("errorCode").asInt(0);
            } else {
                JsonNode lstNode = jObj.remove("list");
                // Unlike the ad list, an empty array gives null rather than an empty container.
                if (lstNode != null && lstNode.size() > 0) {
                    bean = new SaPoiRelation();
                    bean.create();
                    int len = lstNode.size();
                    for (int i = 0, length = len; i < length; i++) {
                        SaPoiRelation item = null;
                        try {
                            item = JsonUtil.getObjectMapper().treeToValue(lstNode.get(i), SaPoiRelation.class);
                        } catch (IOException ex) {
                            // An entry that fails to map is logged and stays null, so the check
                            // below skips it.
                            ex.printStackTrace();
                        }
                        if (item != null) {
                            bean.add(item);
                        }
                    }
                } else
                    bean = null ;
            }
        }

        return bean;
    }
}
