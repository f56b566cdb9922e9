/*
 * Resets a password from a contact, a verification code and a new password. getParam packs these
 * three values into JSON under "contact", "vcode" and "password". get returns a message derived
 * from the error fields of the response.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;

import org.codehaus.jackson.node.ObjectNode;

public class MiPasswordResetDelegateDC extends CmBaseDelegateDC<String, String> {

    public MiPasswordResetDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(String... params) {
        // [0]contact [1]vcode [2]password
        if (!ArrayUtility.isEmpty(params)) {
            ObjectNode node = JsonUtil.createObjectNode();
            node.put("contact", params[0]);
            node.put("vcode", params[1]);
            node.put("password", params[2]);

            return JsonUtil.toJson(node);
        }
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/user/resetPassword";
    }

    @Override
    public String get() {
        ObjectNode jsonNode = getJsonObject();
        setErrorCode(jsonNode);

        // When errorMsg is empty, the localized password-failure text is returned in its place.
        if (StringUtil.isEmpty(errorMsg)) {
            return getContext().getResources().getString(R.string.miPasswordFail);
        }
        return errorMsg;
    }

}
