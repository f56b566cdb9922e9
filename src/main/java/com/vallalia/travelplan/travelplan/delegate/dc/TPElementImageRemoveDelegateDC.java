/*
 * Deletes one user-uploaded image by sending its id and the user's session key to "/image/delete".
 * get() copies the reply's errorCode and errorMsg into fields for the caller to read.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;

/**
 * 功能描述: 删除用户上传的图
 */
public class TPElementImageRemoveDelegateDC extends AbstractTPDelegateDC {
    public final static int ERROR_USER = 50000;
    public final static int ERROR_NONE = 1000;
    public final static int SUCCESS = 0;
    /**
     * A separate field from the base errorCode; getErrorCode returns this one, filled only by
     * get().
     */
    private int errorCode;
    private String errorMsg;

    public TPElementImageRemoveDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String get() {

        // Always returns null; its effect is filling errorCode and errorMsg. A null reply leaves
        // both as they were, and a reply without "errorCode" sets 0.
        JSONObject json = null;
        try {
            json = JSON.parseObject(getJsonString());
            if (json != null) {
                errorCode = json.getIntValue("errorCode");
                errorMsg = json.getString("errorMsg");
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            CollectionUtil.clear(json);
        }
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/image/delete";
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Only the first id is used: execute(42) sends {"id":42,"session_key":...}. A null array sends
     * only the session key, and an empty array throws inside the try, leaving null so execute
     * reports a failure.
     */
    public String getParam(Integer... params) {
        String param = null;
        JSONObject json = null;
        try {
            json = new JSONObject();
            if (params != null) {
                json.put("id", params[0]);
            }
            json.put("session_key", UserManager.getSessionKey(getContext()));
            param = json.toString();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            CollectionUtil.clear(json);
        }
        return param;
    }

    @Override
    public String getParam(Object[] params) {
        // The cast relies on execute having repacked the values into an Integer[].
        return getParam((Integer[]) params);
    }
}
