package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;

/**
 * Reads the signed-in user's information (/user/info); the answer is the raw JSON text.
 */
public class MyInfoDelegateDC extends CmBaseDelegateDC<String, String> {
    public MyInfoDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(String... params) {
        return params == null || params.length == 0 ? null : params[0];
    }

    @Override
    protected String getCommonValueType() {
        return "/user/info";
    }

    @Override
    public String get() {
        return getJsonString();
    }
}
