/*
 * Fetches the home carousel from "/book/carousel" and turns the response into a DCAdBean whose
 * list holds one DCAdBean per entry. getParam builds the request JSON, and get() loads the
 * response and keeps it in jObj. getImage() then reads a second array, "groupList", from that same
 * kept object without fetching again, so it returns null until get() has stored a response. Both
 * readers put a server-side error code into errorCode and return null; a missing response leaves
 * errorCode at 0 and also returns null.
 */
package com.vallalia.travelplan.discovery.control.dc;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.discovery.control.bean.DCAdBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/***
 *  首页广告数据代理
 */
public class DCAdListDelegateDC extends CmBaseDelegateDC<Integer,DCAdBean> {

    private ObjectNode jObj = null;
    /**
     * Static, so a value set here is shared by every instance; each instance sends it only on its
     * first request that finds it non-empty.
     */
    public static String FROM = "";
    /**
     * Cleared once "from" has been sent, so later requests from this instance leave that field out
     * even if FROM changes.
     */
    private boolean isFirstFromCity = true;


    public DCAdListDelegateDC(Context context) {
        super(context);
    }


    @Override
    public String getParam(Integer... dataType) {
        ObjectNode params = JsonUtil.createObjectNode();
        // Fixed query that asks for at most five entries; the other fields are passed to the
        // server as written.
        params.put("type", 2);
        params.put("limit", 5);
        params.put("field", 3);
        params.put("supportSmart", "t");
        if(isFirstFromCity&&!TextUtils.isEmpty(FROM)){
            params.put("from",FROM);
            isFirstFromCity = false;
        }
        return params.toString();
    }

    @Override
    protected String getCommonValueType() {
        return "/book/carousel";
    }

    @Override
    public DCAdBean get() {
        errorCode = 0;

        // Kept in the field because getImage() parses this same response later.
        jObj = getJsonObject();
        DCAdBean adBean = null;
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
            if (list != null) {
                adBean = new DCAdBean();
                List<DCAdBean> data = new ArrayList<DCAdBean>();
                for (int i = 0, size = list.size(); i < size; i++) {
                    try {
                        // An entry that fails to convert is logged and skipped, so the list can be
                        // shorter than the response's array.
                        data.add(JsonUtil.getMapper().treeToValue(list.get(i), DCAdBean.class));
                    }  catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                adBean.setList(data);
            }

        }

        return adBean;
    }

    public DCAdBean getImage() {
        errorCode = 0;
        DCAdBean adBean = null;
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

            // Reads the object stored by the last get(), so get() has to be called first.
            JsonNode list = jObj.remove("groupList");
            if (list != null) {
                adBean = new DCAdBean();
                List<DCAdBean> data = new ArrayList<DCAdBean>();
                for (int i = 0, size = list.size(); i < size; i++) {
                    try {
                        data.add(JsonUtil.getMapper().treeToValue(list.get(i), DCAdBean.class));
                    }  catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                adBean.setList(data);
            }

        }

        return adBean;
    }
}
