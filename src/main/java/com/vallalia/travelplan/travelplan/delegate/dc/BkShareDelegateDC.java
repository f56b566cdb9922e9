/*
 * Requests share text from "/share/text" and maps the whole response object to a BkShare. get
 * returns null when the response is missing or cannot be mapped.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.travelplan.model.BkShare;

import org.codehaus.jackson.node.ObjectNode;

public class BkShareDelegateDC extends CmBaseDelegateDC<String, BkShare> {

    public BkShareDelegateDC(final Context context) {
        super(context);
    }

    @Override
    protected String getCommonValueType() {
        return "/share/text";
    }

    @Override
    public BkShare get() {
        final ObjectNode jo = getJsonObject();
        setErrorCode(jo);
        BkShare bkShare = null;
        if (jo != null) {
            try {
                // Mapping errors are swallowed, so a malformed response also yields null.
                bkShare = JsonUtil.getMapper().treeToValue(jo, BkShare.class);
            } catch (Exception ignored) {

            }
        }

        return bkShare;
    }

    @Override
    public String getParam(String... params) {
        // The arguments are ignored; the body is always an empty JSON object.
        final ObjectNode jo = JsonUtil.createObjectNode();

        return JsonUtil.toJsonString(jo);
    }
}
