/*
 * Sends a contact to either the quick-register or the retrieve-password endpoint, chosen by the
 * mode given at construction. It returns the reply's error message and also keeps an
 * innerErrorCode.
 */
package com.vallalia.travelplan.login.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class LrValidateDelegateDC extends CmBaseDelegateDC<String, String> {

    protected int lrValidateMode;
    protected int innerErrorCode;

    /**
     * Leaves the mode at 0, which selects /user/quickRegister.
     */
    public LrValidateDelegateDC(Context context) {
        super(context);
    }

    public LrValidateDelegateDC(Context context, int mode) {
        super(context);
        this.lrValidateMode = mode;
    }

    @Override
    public String getParam(String... params) {
        String result = null;
        if (!ArrayUtility.isEmpty(params)) {
            ObjectNode json = JsonUtil.createNode();
            json.put("contact", params[0]);
            result = JsonUtil.toJson(json);
        }
        return result;
    }

    /**
     * Mode 0 maps to /user/quickRegister; any other value, such as 1 or -1, maps to
     * /user/retrievePassword.
     */
    @Override
    protected String getCommonValueType() {
        return lrValidateMode == 0 ? "/user/quickRegister" : "/user/retrievePassword";
    }

    @Override
    public String get() {
        ObjectNode json = getJsonObject();
        setErrorCode(json);

        return errorMsg;
    }

    /**
     * Extends the base handling. innerErrorCode is replaced only when the reply has that key, so
     * it can carry over from an earlier reply on the same object.
     */
    @Override
    public void setErrorCode(JsonNode result) {
        super.setErrorCode(result);
        if (result != null && result.has("innerErrorCode")) {
            innerErrorCode = result.get("innerErrorCode").getIntValue();
        }
    }

    public int getInnerErrorCode() {
        return innerErrorCode;
    }
}
