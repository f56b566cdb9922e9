/*
 * Builds a create-book request and turns the reply into a book list model. getParam makes the JSON
 * request body from a title, a start time, an optional city and the session key. get reads the
 * "overview" object of the response and keeps its routeDays value in a field, which callers read
 * through getRouteDays once get has run.
 */
package com.vallalia.travelplan.trip.delegate.dc;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.travelplan.delegate.dc.AbstractTPDelegateDC;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.trip.model.TrBookListModel;

/**
 * 创建回传结果<br>
 */
public class TrBookCreateDelegateDC extends AbstractTPDelegateDC {

    /**
     * Only get sets this, from the response overview, so it stays 0 until a reply with an overview
     * has been parsed.
     */
    private int routeDays;

    public TrBookCreateDelegateDC(Context context) {
        super(context);
    }

    @Override
    protected String getCommonValueType() {
        return "/book/create";
    }

    @Override
    public String getParam(Object[] objects) {
        // The array must really be a String[], or the cast throws ClassCastException.
        return getParam((String[]) objects);
    }

    public String getParam(final String... params) {
        try {
            JSONObject jsonObject = new JSONObject();
            // A title and a start time are both required; with fewer parameters no body is built
            // and null is returned.
            if (!CollectionUtil.isLengthLessThan(params, 2)) {
                jsonObject.put("title", params[0]);
                jsonObject.put("startTime", params[1]);
                // the city picked on the create screen's wheel (the default book has none)
                if (params.length > 2) {
                    jsonObject.put("cityName", params[2]);
                }
                jsonObject.put("session_key", UserManager.getSessionKey(getContext()));
                return jsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public TrBookListModel get() {
        JSONObject jsonObject = null;
        try {
            jsonObject = getJsonObject();
            // The error code is recorded before the overview check, so a reply without an overview
            // still reports its code while get returns null.
            setErrorCode(jsonObject);
            if (!CollectionUtil.isEmptyObject(jsonObject) && jsonObject.containsKey("overview")) {
                jsonObject = jsonObject.getJSONObject("overview");

                int routeDays = jsonObject.getIntValue("routeDays");
                setRouteDays(routeDays);


                TrBookListModel trBookListModel = JSON.toJavaObject(jsonObject, TrBookListModel.class);
                if(trBookListModel != null){
                    // The three timestamps are copied as longs from the overview after the bean
                    // conversion, replacing whatever toJavaObject put in them.
                    trBookListModel.setuTime(jsonObject.getLongValue("uTime"));
                    trBookListModel.setcTime(jsonObject.getLongValue("cTime"));
                    trBookListModel.setsTime(jsonObject.getLongValue("sTime"));
                }
                return trBookListModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // By now jsonObject refers to the overview whenever one was found, so that inner
            // object is the one cleared.
            CollectionUtil.clearObject(jsonObject);
        }
        return null;
    }

    public int getRouteDays() {
        return routeDays;
    }

    public void setRouteDays(int routeDays) {
        this.routeDays = routeDays;
    }
}
