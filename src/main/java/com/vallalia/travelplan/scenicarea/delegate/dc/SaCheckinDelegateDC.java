/*
 * Builds the JSON request body for the check-in call from a session key and an optional hybrid
 * flag, and reads the parsed response into a URL string. getParam supplies the body,
 * getCommonValueType names the request path, and get reads the response object, putting any
 * reported errorCode into the inherited errorCode field instead of returning a URL.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class SaCheckinDelegateDC extends CmBaseDelegateDC<String, String> {
    /**
     * The second argument is forwarded as useHybrid only when it is exactly this text; any other
     * value omits the key.
     */
    public static final String USEHYBRID_VALUE = "1";

    public SaCheckinDelegateDC(final Context pContext) {
        super(pContext);
    }

    /**
     * 获取接口需要传递的参数
     */
    @Override
    public String getParam(String... pTitle) {
        // 获取参数
        final ObjectNode param = JsonUtil.createObjectNode();
        if (!ArrayUtility.isEmpty(pTitle)) {
            param.put("session_key", pTitle[0]);
        }

        // The second argument is optional: ("key", "1") adds useHybrid "1", while ("key", "0")
        // sends only session_key.
        if (pTitle.length > 1) {
            if (USEHYBRID_VALUE.equals(pTitle[1])) {
                param.put("useHybrid", pTitle[1]);
            }
        }

        return JsonUtil.toJson(param);
    }

    /**
     * 获取类型
     */
    @Override
    protected String getCommonValueType() {
        return "/user/checkIn";
    }

    /**
     * 获取结果.
     */
    @Override
    public String get() {
        String rel = null;

        // Reset first so that an errorCode from an earlier response cannot outlive a response that
        // has none.
        errorCode = 0;

        final ObjectNode obj = getJsonObject();
        if (obj != null) {
            // errorCode takes precedence, so a response with both keys returns null; asInt(0)
            // yields 0 for a non-numeric value.
            if (obj.has("errorCode")) {
                errorCode = obj.get("errorCode").asInt(0);
            } else if (obj.has("url")) {
                final JsonNode temp = obj.get("url");
                if (temp != null) {
                    // getTextValue gives null when url is not a JSON string, so the caller sees
                    // null as well.
                    rel = temp.getTextValue();
                }
            }
        }

        return rel;
    }
}
