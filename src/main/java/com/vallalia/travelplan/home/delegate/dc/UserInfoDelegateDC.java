/*
 * Fetches a user's profile from /user/info: getParam sends the user id and an optional "from"
 * value, and get maps the JSON reply to UserInfo only when the base class reports success after
 * recording the error code.
 */
package com.vallalia.travelplan.home.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.myinfo.model.UserInfo;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 用户信息的Delegate
 */
public class UserInfoDelegateDC extends CmBaseDelegateDC<String, UserInfo> {

    public UserInfoDelegateDC(Context context) {
        super(context);
    }

    @Override
    protected String getCommonValueType() {
        return "/user/info";
    }

    @Override
    public String getParam(String... params) {
        ObjectNode root = JsonUtil.createObjectNode();
        // params[0] is required; an empty array throws here rather than returning null.
        root.put("userId", params[0]);
        // A second argument that is null or absent leaves "from" out of the body.
        if (params.length > 1 && params[1] != null) {
            root.put("from", params[1]);
        }
        return JsonUtil.toJsonString(root);
    }

    @Override
    public UserInfo get() {
        ObjectNode userInfoO = getJsonObject();
        setErrorCode(userInfoO);
        if (isSuccess()) {
            return JsonUtil.fromJson(userInfoO, UserInfo.class);
        }else{
            return null;
        }
    }

}
