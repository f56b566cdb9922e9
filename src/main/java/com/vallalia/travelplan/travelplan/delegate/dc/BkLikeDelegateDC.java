/*
 * Sends a like for a book through "/book/like" with the book id in the body. get only records the
 * error code and always returns null, so callers read the outcome from the error code.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;

import org.codehaus.jackson.node.ObjectNode;

public class BkLikeDelegateDC extends CmBaseDelegateDC<Integer, String> {

    public BkLikeDelegateDC(final Context context) {
        super(context);
    }

    @Override
    protected String getCommonValueType() {
        return "/book/like";
    }

    @Override
    public String get() {
        setErrorCode(getJsonObject());
        return null;
    }

    @Override
    public String getParam(Integer... params) {
        // Returns null when no id is given.
        String param = null;
        if (!ArrayUtility.isEmpty(params)) {
            final ObjectNode jo = JsonUtil.createObjectNode();
            jo.put("id", params[0]);
            param = JsonUtil.toJsonString(jo);
        }

        return param;
    }
}
