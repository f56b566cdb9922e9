/*
 * Asks "/book/updateTime" for a book's last update time. getParam sends the book id, and get
 * returns the response's "uTime" as a long, or 0 when the response or the field is missing.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;

import org.codehaus.jackson.node.ObjectNode;

public class BkUpdateTimeDelegateDC extends CmBaseDelegateDC<Integer, Long> {

    public BkUpdateTimeDelegateDC(final Context context) {
        super(context);
    }

    @Override
    protected String getCommonValueType() {
        return "/book/updateTime";
    }

    @Override
    public Long get() {
        // 0 is returned whenever no time is available, so callers cannot tell that case from a
        // real value of 0.
        long uTime = 0;
        final ObjectNode jsonObject = getJsonObject();
        setErrorCode(jsonObject);
        if (jsonObject != null && jsonObject.has("uTime")) {
            uTime = jsonObject.get("uTime").asLong();
        }

        return uTime;
    }

    @Override
    public String getParam(Integer... params) {
        String param = null;
        // Returns null when no id is given.
        if (!ArrayUtility.isEmpty(params)) {
            final ObjectNode jo = JsonUtil.createObjectNode();
            jo.put("id", params[0]);
            param = JsonUtil.toJsonString(jo);
        }

        return param;
    }
}
