/*
 * Fetches the carousel entries for the focus images. getParam sends a fixed request body, and get
 * reads the response through getJsonObject and keeps it in jObj. get then turns the response's
 * "list" array into one SAAdBean container that holds SAAdBean items. The result is null when
 * there is no response object, when the response carries an errorCode, or when it has no "list"
 * key.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.scenicarea.model.bean.SAAdBean;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * 获得焦点图
 */
public class SAAdListDelegateDC extends CmBaseDelegateDC<Integer,SAAdBean>{

    /**
     * Holds the last parsed response object. Each call to get overwrites it, and by the time get
     * returns, the "list" node has been removed from it.
     */
    private ObjectNode jObj = null ;

    public SAAdListDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(Integer... params) {
        // The arguments are ignored, so every request is the same body: type 2, limit 5, field 3.
        ObjectNode jsonObject = JsonUtil.newObjectNode();
        jsonObject.put("type", 2);
        jsonObject.put("limit",5);
        jsonObject.put("field", 3);
        return jsonObject.toString();
    }

    @Override
    protected String getCommonValueType() {
        return "/book/carousel";
    }

    @Override
    public SAAdBean get() {
        errorCode = 0; // 初始化为无错误

        jObj = getJsonObject();

        SAAdBean bean = null;

        if (jObj == null) {

        } else {
            // A response with errorCode is treated as a failure: the code is stored for the caller
            // and the result stays null.
            if (jObj.has("errorCode")) {// 解析后台错误码
                errorCode = jObj.get("errorCode").asInt(0);
            } else {
                // remove detaches the array, so after this line it no longer sits inside jObj.
                JsonNode lstNode = jObj.remove("list");
                if (lstNode != null) {
                    // create() is called before any add. An empty "list" array therefore gives an
                    // empty container, not null.
                    bean = new SAAdBean();
                    bean.create();
                    int len = lstNode.size();
                    for (int i = 0, length = len; i < length; i++) {
                        SAAdBean ad;
                        try {
                            ad = JsonUtil.getObjectMapper().treeToValue(lstNode.get(i), SAAdBean.class);
                            bean.add(ad);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return bean;
    }
}
