/*
 * Deletes a book on the server through "/book/delete". getParam records the requested id in the
 * public field book and sends it with the session key; get reports the outcome only as the error
 * code parsed from the response.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.node.ObjectNode;

public class BkDeleteDelegateDC extends CmBaseDelegateDC<Integer, Integer> {

    /**
     * Id of the last book passed to getParam, kept so callers can tell which book a response
     * belongs to.
     */
    public int book;

    public BkDeleteDelegateDC(final Context context) {
        super(context);
    }

    @Override
    protected String getCommonValueType() {
        return "/book/delete";
    }

    @Override
    public Integer get() {
        setErrorCode(getJsonObject());
        return errorCode;
    }

    @Override
    public String getParam(Integer... params) {
        // Stays null when no id is given, so no body is built.
        String param = null;
        if (!ArrayUtility.isEmpty(params)) {
            final ObjectNode jo = JsonUtil.createObjectNode();
            jo.put("id", book = params[0]);
            jo.put("session_key", UserInfoManager.init().getSessionKey(getContext()));
            param = JsonUtil.toJsonString(jo);
        }

        return param;
    }
}
