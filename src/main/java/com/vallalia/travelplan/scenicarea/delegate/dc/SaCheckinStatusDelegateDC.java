/*
 * Builds the JSON request body for the check-in status call from a session key and reads the
 * response's status into a Boolean. getParam supplies the body, getCommonValueType names the path,
 * and get reads the parsed response, putting any reported errorCode into the inherited errorCode
 * field instead of a status.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class SaCheckinStatusDelegateDC extends CmBaseDelegateDC<String, Boolean> {


    public SaCheckinStatusDelegateDC(final Context pContext) {
        super(pContext);
    }

    /**
     * 获取接口需要传递的参数
     */
    @Override
    public String getParam(final String... pTitle) {

        // 获取参数
        final ObjectNode param = JsonUtil.createObjectNode();
        if (!ArrayUtility.isEmpty(pTitle)) {
            param.put("session_key", pTitle[0]);
        }
        return JsonUtil.toJson(param);

    }

    /**
     * 获取类型
     */
    @Override
    protected String getCommonValueType() {
        return "/user/checkInStatus";
    }

    /**
     * 获取结果.
     */
    @Override
    public Boolean get() {
        // Stays null when there is no response, an errorCode is present or status is absent, so
        // callers can tell "no answer" from false.
        Boolean rel = null;

        // Reset so that a stale errorCode from an earlier call is not reported for this one.
        errorCode = 0;

        final ObjectNode obj = getJsonObject();
        if (obj != null) {
            if (obj.has("errorCode")) {
                errorCode = obj.get("errorCode").asInt(0);
            } else if (obj.has("status")) {
                final JsonNode temp = obj.get("status");
                if (temp != null) {
                    // asBoolean also converts the text "true" and non-zero numbers; other values
                    // give false.
                    rel = temp.asBoolean();
                }
            }
        }

        return rel;
    }
}
