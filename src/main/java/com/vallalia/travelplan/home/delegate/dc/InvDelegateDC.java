/*
 * Sends the /user/invite request and reports only its outcome: get records the error code of the
 * JSON reply and returns that code, ignoring any other content.
 */
package com.vallalia.travelplan.home.delegate.dc;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.JsonUtil;

import org.codehaus.jackson.node.ObjectNode;

public class InvDelegateDC extends CmBaseDelegateDC<String, Integer> {

    public InvDelegateDC(Context context) {
        super(context);

    }

    @Override
    public String getParam(String... params) {
        // A null or empty argument array gives a null body.
        if(params == null || params.length <= 0) return null;
        ObjectNode param = JsonUtil.createObjectNode();
        // An empty or null user id is left out, so the body can be an empty JSON object.
        if(!TextUtils.isEmpty(params[0]))
            param.put("userId", params[0]);
        return param.toString();
    }

    @Override
    protected String getCommonValueType() {
        return "/user/invite";
    }

    @Override
    public Integer get(){
        setErrorCode(getJsonObject());
        return errorCode;
    }

}
