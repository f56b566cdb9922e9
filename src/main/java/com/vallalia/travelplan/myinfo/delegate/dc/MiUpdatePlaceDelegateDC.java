/*
 * Sends an id and a type, with the session key, for the "/user/updatePlace" type. get returns only
 * the errorMsg that setErrorCode derives from the response.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.node.ObjectNode;

public class MiUpdatePlaceDelegateDC extends CmBaseDelegateDC<Integer, String> {

    public MiUpdatePlaceDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(Integer... params) {
        // params[0] is the id and params[1] the type, so a non-empty array needs two elements; a
        // null or empty one yields a null parameter.
        if (!ArrayUtility.isEmpty(params)) {
            ObjectNode node = JsonUtil.createObjectNode();
            node.put("session_key", UserInfoManager.getInstance().getSessionKey(getContext()));
            node.put("id", params[0]);
            node.put("type", params[1]);

            return JsonUtil.toJson(node);
        }
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/user/updatePlace";
    }

    @Override
    public String get() {
        setErrorCode(getJsonObject());
        return errorMsg;
    }

}
