/*
 * Builds the request to delete the comment whose id is the first integer argument, and returns
 * only the status code the reply carries.
 */
package com.vallalia.travelplan.comment.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserAccount;

import org.codehaus.jackson.node.ObjectNode;

public class CtRemoveDelegateDC extends CmBaseDelegateDC<Integer, Integer> {

    public CtRemoveDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(Integer... params) {
        // A `null` array gives no request body. Only `params[0]` is used, and an empty array
        // throws ArrayIndexOutOfBoundsException.
        if (params != null) {
            ObjectNode node = JsonUtil.createObjectNode();
            node.put("id", params[0]);
            node.put("session_key", UserAccount.getInstance().getSessionKey(getContext()));
            return JsonUtil.toJson(node);
        } else {
            return null;
        }
    }

    @Override
    protected String getCommonValueType() {
        return "/comment/delete";
    }

    @Override
    public Integer get() {
        // The status code read by `setErrorCode` is the whole result of the delete.
        setErrorCode(getJsonObject());
        return errorCode;
    }
}
