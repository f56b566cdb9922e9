/*
 * Requests a captcha from /user/captcha and returns the location text from the reply.
 */
package com.vallalia.travelplan.login.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;

import org.codehaus.jackson.node.ObjectNode;

public class LrCaptchaDelegateDC extends CmBaseDelegateDC<String, String> {

    public LrCaptchaDelegateDC(Context context) {
        super(context);
    }

    /**
     * Ignores its arguments and always sends an empty object, {}.
     */
    @Override
    public String getParam(String... params) {
        ObjectNode json = JsonUtil.createNode();
        return JsonUtil.toJson(json);
    }

    @Override
    protected String getCommonValueType() {
        return "/user/captcha";
    }

    /**
     * Gives null when the reply did not parse or has no location key; setErrorCode still runs
     * first.
     */
    @Override
    public String get() {
        ObjectNode json = getJsonObject();
        setErrorCode(json);

        return json != null && json.has("location") ? json.get("location").getTextValue() : null;
    }

}
