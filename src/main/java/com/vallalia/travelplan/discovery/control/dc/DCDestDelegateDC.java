/*
 * Requests "/city/hotTopic" with an empty JSON body and converts each element of the response's
 * "list" array into a DCDestBean. get() returns null when there is no response or the response
 * carries "errorCode", which it stores in errorCode. It returns an empty list when the array is
 * absent, and otherwise one bean per element.
 */
package com.vallalia.travelplan.discovery.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.discovery.control.bean.DCDestBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/***
 *  目的地热门主题数据代理
 */
public class DCDestDelegateDC extends CmBaseDelegateDC<Integer,List<DCDestBean>> {

    private ObjectNode jObj = null;


    public DCDestDelegateDC(Context context) {
        super(context);
    }


    @Override
    public String getParam(Integer... dataType) {
        ObjectNode params = JsonUtil.createObjectNode();

        return JsonUtil.toJson(params);
    }

    @Override
    protected String getCommonValueType() {
        return "/city/hotTopic";
    }

    @Override
    public List<DCDestBean> get() {
        errorCode = 0;

        jObj = getJsonObject();
        List<DCDestBean> dataList = null;
        if (jObj == null) {
            /***
             * 网络异常
             */
        } else if (jObj.has("errorCode")) {
            /**
             * 逻辑错误
             */
            errorCode = jObj.get("errorCode").asInt(0);
        } else {

            JsonNode list = jObj.remove("list");
            // Created before the null check, so a response without "list" yields an empty list
            // rather than null.
            dataList = new ArrayList<DCDestBean>();
            if (list != null) {
                for (int i = 0, size = list.size(); i < size; i++) {
                    try {
                        dataList.add(JsonUtil.getMapper().treeToValue(list.get(i), DCDestBean.class));
                    }  catch (IOException e) {
                        e.printStackTrace();
                        // One element that fails to convert throws away everything converted so
                        // far, and the whole call returns null.
                        return null;
                    }
                }
            }

        }

        return dataList;
    }

}
