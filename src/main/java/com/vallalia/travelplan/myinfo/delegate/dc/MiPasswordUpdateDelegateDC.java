/*
 * Changes the password of the signed-in user. getParam combines the stored user's session key,
 * user name, mobile and email with the old and new passwords into JSON. get turns the error fields
 * of the response into a message.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.node.ObjectNode;

public class MiPasswordUpdateDelegateDC extends CmBaseDelegateDC<String, String> {

    public MiPasswordUpdateDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(String... params) {
        //[0]oldpassword     [1]newpassword
        if (!ArrayUtility.isEmpty(params)) {
            ObjectNode node = JsonUtil.createObjectNode();
            final UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(getContext());
            // With no stored UserInfo the node stays empty, so an empty JSON object is still
            // returned instead of null.
            if (userInfo != null) {
                // The session key comes from UserInfoManager.getSessionKey, not from the
                // sessionKey field of the UserInfo read just above.
                node.put("session_key", UserInfoManager.getInstance().getSessionKey(getContext()));
                node.put("username", userInfo.userName);
                node.put("mobile", userInfo.mobile);
                node.put("email", userInfo.email);
                node.put("oldpassword", params[0]);
                node.put("newpassword", params[1]);
            }
            return JsonUtil.toJson(node);
        }
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/user/update";
    }

    @Override
    public String get() {
        ObjectNode jsnNode = getJsonObject();
        setErrorCode(jsnNode);

        // As with a password reset, an empty errorMsg gives way to the localized password-failure
        // text.
        if (StringUtil.isEmpty(errorMsg)) {
            return getContext().getResources().getString(R.string.miPasswordFail);
        }
        return errorMsg;
    }

}
