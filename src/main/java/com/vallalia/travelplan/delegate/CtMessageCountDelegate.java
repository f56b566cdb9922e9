/*
 * Requests message counts from /message/getCount for the current session and maps a successful
 * reply onto a GlMessage.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.model.GlMessage;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.node.ObjectNode;

public class CtMessageCountDelegate extends CmBaseDelegateDC<String, GlMessage> {

    public CtMessageCountDelegate(Context context) {
        super(context);
    }

    @Override
    public String getParam(String... params) {
        ObjectNode node = JsonHelper.newNode();
        UserInfoManager.getInstance();
        node.put("session_key", UserInfoManager.getSessionKey(getContext()));
        node.put("types", "2,100");
        return JsonHelper.toJson(node);
    }

    @Override
    protected String getCommonValueType() {
        return "/message/getCount";
    }

    @Override
    public GlMessage get() {
        GlMessage glMessage = null;
        ObjectNode jsonObject = getJsonObject();
        setErrorCode(jsonObject);
        // Returns null unless the reply was parsed and also reported success.
        if (isSuccess() && jsonObject != null) {
            glMessage = JsonHelper.fromJson(jsonObject, GlMessage.class);
        }
        return glMessage;
    }
}
