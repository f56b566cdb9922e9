/*
 * Sends a session key and a verification code to /user/updateContactVerify and returns the reply's
 * error message.
 */
package com.vallalia.travelplan.login.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;

import org.codehaus.jackson.node.ObjectNode;

public class LrUpdateMobileDelegateDC extends CmBaseDelegateDC<String, String> {

    public LrUpdateMobileDelegateDC(Context context) {
        super(context);
    }

    /**
     * Expects the session key, then the code; an empty array gives a null body.
     */
    @Override
    public String getParam(String... params) {
        String result = null;
        if (!ArrayUtility.isEmpty(params)) {
            ObjectNode json = JsonUtil.createNode();
            json.put("session_key", params[0]);
            json.put("vcode", params[1]);
            result = JsonUtil.toJson(json);
        }
        return result;
    }

    @Override
    protected String getCommonValueType() {
        return "/user/updateContactVerify";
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
