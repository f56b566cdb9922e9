/*
 * Asks the server to convert the book with the given id, sending that id and the user's session
 * key to the book convert endpoint, and reads an id back from the response.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.node.ObjectNode;

public class BkConvertDelegateDC extends CmBaseDelegateDC<Integer, Integer> {

    public BkConvertDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(Integer... args) {
        try {
            if (!ArrayUtility.isEmpty(args)) {
                ObjectNode jNode = JsonUtil.createObjectNode();
                jNode.put("id", args[0]);
                jNode.put("session_key", UserInfoManager.getInstance().getSessionKey(getContext()));
                return JsonUtil.toJson(jNode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/book/convert";
    }

    @Override
    public Integer get() {
        ObjectNode jNode = getJsonObject();
        setErrorCode(jNode);

        return jNode.has("id") ? jNode.get("id").asInt() : null;
    }
}
