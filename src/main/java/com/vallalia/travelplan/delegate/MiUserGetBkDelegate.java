/*
 * Requests a page of one user's books from /book/list and turns the reply into PlanItemBean
 * objects. The caller runs getParam with offset, limit, sort and type. getParam builds the
 * request, adds the session key only when one is stored, and keeps the type in bookType. get then
 * reads the response, records totalCount and converts each entry of list.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class MiUserGetBkDelegate extends CmBaseDelegateDC<Integer, List<PlanItemBean>> {

    public MiUserGetBkDelegate(Context context, String userId) {
        super(context);
        this.userId = userId;
    }

    public int totalCount;
    public String userId;
    public int bookType;

    @Override
    public String getParam(Integer... params) {
        // Callers must pass at least four values, in the order offset, limit, sort, type. Fewer
        // values reach params[3] and throw, and no values give a null request.
        if (ArrayUtility.isEmpty(params)) {
            return null;
        }
        ObjectNode jsonNode = JsonUtil.createObjectNode();
        jsonNode.put("userId", userId);
        jsonNode.put("offset", params[0]);
        jsonNode.put("limit", params[1]);
        jsonNode.put("sort", params[2]);
        jsonNode.put("type", bookType = params[3]);
        final String sessionKey = UserInfoManager.getInstance().getSessionKey(getContext());
        if (!StringUtil.isEmpty(sessionKey)) {
            jsonNode.put("session_key", sessionKey);
        }
        return JsonUtil.toJson(jsonNode);
    }

    @Override
    protected String getCommonValueType() {
        return "/book/list";
    }

    @Override
    public List<PlanItemBean> get() {
        ObjectNode jsonNode = getJsonObject();
        setErrorCode(jsonNode);
        // A missing response gives null, while a response without list gives an empty list, so
        // callers can tell the two cases apart.
        if (jsonNode == null) {
            return null;
        }
        if (jsonNode.has("totalCount")) {
            // remove takes the count out of the node. When the key is absent, totalCount keeps the
            // value from the previous call.
            totalCount = jsonNode.remove("totalCount").asInt();
        }
        List<PlanItemBean> planList = new ArrayList<PlanItemBean>();
        if (jsonNode.has("list")) {
            JsonNode data = jsonNode.remove("list");
            if (data != null) {
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    PlanItemBean b = JsonUtil.convert(data.get(i), PlanItemBean.class);
                    // Entries that don't convert are dropped, so the list can be shorter than the
                    // page asked for.
                    if (b != null) {
                        planList.add(b);
                    }
                }
            }
        }
        return planList;
    }
}
