/*
 * Loads the profile of the signed-in user. getParam builds JSON from the user name, mobile, email
 * and session key held by UserInfoManager. get maps the response onto UserInfo and stores it back
 * through UserInfoManager.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.node.ObjectNode;

public class MiGetDelegateDC extends CmBaseDelegateDC<String, UserInfo> {

    public MiGetDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(String... params) {
        UserInfo info = UserInfoManager.getInstance().getUserInfo(context);
        // Without a stored user there is nothing to send, so the parameter is null.
        if (info != null) {
            ObjectNode node = JsonUtil.createObjectNode();
            node.put("username", info.userName);
            node.put("mobile", info.mobile);
            node.put("email", info.email);
            node.put("session_key", info.sessionKey);

            return JsonUtil.toJson(node);
        }
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/user/info";
    }

    @Override
    public UserInfo get() {
        ObjectNode jsonNode = getJsonObject();
        setErrorCode(jsonNode);

        // The result is saved only after it maps to a non-null UserInfo, so a failed mapping
        // returns null and leaves the stored profile as it was.
        UserInfo userInfo = JsonUtil.fromJson(jsonNode, UserInfo.class);
        if (userInfo == null) {
            return null;
        }
        UserInfoManager.getInstance().saveUserInfo(context, userInfo);
        return userInfo;
    }

}
