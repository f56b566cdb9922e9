/*
 * Submits a feedback entry. getParam turns content, contact, an optional id and an optional name
 * into JSON, together with the current session key. get reduces the response to a message string
 * taken from the error fields that setErrorCode fills.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.node.ObjectNode;

public class MiFeedbackDelegateDC extends CmBaseDelegateDC<String, String> {

    public MiFeedbackDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(String... params) {
        // [0]content [1]contact [2]id [3] name
        if (!ArrayUtility.isEmpty(params)) {
            ObjectNode node = JsonUtil.createObjectNode();
            node.put("content", params[0]);
            node.put("contact", params[1]);
            if (!TextUtils.isEmpty(params[2])) {
                node.put("id", params[2]);
            }

            if (!TextUtils.isEmpty(params[3])) {
                // The name is passed through StringUtil.sanitize with 0 as the second argument; a
                // blank id or name is left out of the JSON entirely.
                node.put("name", StringUtil.sanitize(params[3], 0));
            }
            node.put("session_key", UserInfoManager.getInstance().getSessionKey(getContext()));
            return JsonUtil.toJson(node);
        }
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/feedback/add";
    }

    @Override
    public String get() {
        ObjectNode jsonNode = getJsonObject();
        setErrorCode(jsonNode);

        // An errorMsg beginning with "API" is replaced by the localized server-error text
        // formatted with errorCode; any other message is returned as it is.
        if (errorMsg.startsWith("API")) {
            return getContext().getString(R.string.err_server_error, errorCode);
        }
        return errorMsg;
    }

}
