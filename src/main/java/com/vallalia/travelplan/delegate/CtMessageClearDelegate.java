/*
 * Builds the request body from the first Integer argument and the stored session key, then returns
 * the reply's error message and logs the user out when the reply reports an expired session.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Clears messages of one type for the current session. Responses are handled through
 * ClearNetworkListener.
 */
public class CtMessageClearDelegate extends CmBaseDelegateDC<Integer, String> {

    public CtMessageClearDelegate(Context context) {
        super(context);
        setNetworkDelegateInterface(new ClearNetworkListener(this));
    }

    @Override
    public String getParam(Integer... params) {
        String result = null;

        // An empty argument array gives a null body, and elements after the first are ignored.
        if (!ArrayUtils.isEmpty(params)) {
            ObjectNode node = JsonHelper.newNode();
            UserInfoManager.getInstance();
            node.put("session_key", UserInfoManager.getSessionKey(getContext()));
            node.put("type", params[0]);
            result = JsonHelper.toJson(node);
        }

        return result;
    }

    @Override
    protected String getCommonValueType() {
        return "/message/clear";
    }

    @Override
    public String get() {
        ObjectNode jsonObject = getJsonObject();
        setErrorCode(jsonObject);
        // On an expired session the logout runs before the error message is returned, whatever
        // that message holds.
        if (isSessionExpired()) {
            UserInfoManager.getInstance().logout(getContext());
        }
        return errorMsg;
    }
}
