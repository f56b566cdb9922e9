/*
 * Fetches one page of notices from /message/list for the current session, keeps the server's
 * totalCount and turns each entry of the reply's list into a CtNotice.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.model.CtNotice;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class CtMessageListDelegate extends CmBaseDelegateDC<Integer, List<CtNotice>> {

    /**
     * Updated only when a reply contains totalCount; otherwise it keeps the value from an earlier
     * call.
     */
    public int totalCount;

    public CtMessageListDelegate(Context context) {
        super(context);
    }

    @Override
    public String getParam(Integer... params) {
        String result = null;

        if (!ArrayUtils.isEmpty(params)) {
            ObjectNode node = JsonHelper.newNode();
            // Needs at least two arguments, offset then limit; with only one, reading params[1]
            // throws ArrayIndexOutOfBoundsException.
            node.put("offset", params[0]);
            node.put("limit", params[1]);
            UserInfoManager.getInstance();
            node.put("session_key", UserInfoManager.getSessionKey(getContext()));
            result = JsonHelper.toJson(node);
        }

        return result;
    }

    @Override
    protected String getCommonValueType() {
        return "/message/list";
    }

    @Override
    public List<CtNotice> get() {
        List<CtNotice> result = null;

        ObjectNode jsonObject = getJsonObject();
        setErrorCode(jsonObject);
        // A missing reply gives null, while a reply without a list gives an empty list, so callers
        // can tell the two cases apart.
        if (jsonObject != null) {
            if (jsonObject.has("totalCount")) {
                totalCount = jsonObject.get("totalCount").asInt();
            }
            result = new ArrayList<CtNotice>();
            if (jsonObject.has("list")) {
                ArrayNode arrayNode = (ArrayNode) jsonObject.get("list");
                int len = arrayNode == null ? 0 : arrayNode.size();
                for (int i = 0; i < len; i++) {
                    CtNotice notice = JsonHelper.fromJson(arrayNode.get(i), CtNotice.class);
                    // Null results from JsonHelper.fromJson are skipped, so the returned list may
                    // be shorter than the page.
                    if (notice != null) {
                        result.add(notice);
                    }
                }
            }
        }

        return result;
    }
}
