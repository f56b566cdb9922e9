/*
 * Requests the explore filter tags from /explore/facet with no parameters and maps a successful
 * reply to DcTagResult.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.model.DcTagResult;

import org.codehaus.jackson.node.ObjectNode;

public class DcFilterTagDelegate extends CmBaseDelegateDC<String, DcTagResult> {

    public DcFilterTagDelegate(Context context) {
        super(context);
    }

    @Override
    public String getParam(final String... datas) {
        // The facet request has no body, so every argument is ignored.
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/explore/facet";
    }

    @Override
    public DcTagResult get() {
        ObjectNode obj = getJsonObject();
        setErrorCode(obj);
        // A result is built only when the reply parsed and errorCode is 0.
        return (obj != null && errorCode == 0) ? JsonUtil.fromJson(obj, DcTagResult.class) : null;
    }

}
