/*
 * Supplies the body and path for the request that sets a mobile number, and reads its reply back
 * as the error message.
 */
package com.vallalia.travelplan.login.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;

import org.codehaus.jackson.node.ObjectNode;

public class LrBindMobileDelegateDC extends CmBaseDelegateDC<String, String> {

    public LrBindMobileDelegateDC(Context context) {
        super(context);
    }

    /**
     * Expects the session key, then the mobile; it returns null when the array is empty.
     */
    @Override
    public String getParam(String... params) {
        String result = null;
        if (!ArrayUtility.isEmpty(params)) {
            ObjectNode json = JsonUtil.createNode();
            json.put("session_key", params[0]);
            json.put("mobile", params[1]);
            result = JsonUtil.toJson(json);
        }
        return result;
    }

    @Override
    protected String getCommonValueType() {
        return "/user/updateMobile";
    }

    /**
     * Returns errorMsg once setErrorCode has processed the parsed reply.
     */
    @Override
    public String get() {
        ObjectNode json = getJsonObject();
        setErrorCode(json);

        return errorMsg;
    }

}
