/*
 * Requests one page of a user's list from /book/list, with the type fixed at construction, and
 * returns the raw JSON reply. getParam needs a user id and an offset string; the page size of 20
 * and the sort value are fixed.
 */
package com.vallalia.travelplan.home.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.node.ObjectNode;

public class UserPlanDelegateDC extends CmBaseDelegateDC<String, ObjectNode> {

    private int planType;

    public UserPlanDelegateDC(Context context, int planType) {
        super(context);
        this.planType = planType;
    }

    @Override
    protected String getCommonValueType() {
        return "/book/list";
    }

    @Override
    public String getParam(String... params) {
        try {
            ObjectNode param = JsonUtil.createObjectNode();
            String sessionKey = UserInfoManager.getInstance().getSessionKey(getContext());
            // The session key is added only when present, so a missing key still yields a request.
            if (!StringUtil.isEmpty(sessionKey)) {
                param.put("session_key", sessionKey);
            }
            param.put("userId", params[0]);
            // offset
            param.put("offset", Integer.valueOf(params[1]));
            // limit
            param.put("limit", 20);
            // 排序
            param.put("sort", 4);
            param.put("type", this.planType);
            return JsonUtil.toJsonString(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ObjectNode get() {
        return getJsonObject();
    }

}
