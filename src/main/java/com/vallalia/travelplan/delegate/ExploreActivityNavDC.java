/*
 * Requests the explore activity navigation from /explore/activityNav with no parameters and maps a
 * reply with a zero error code to ExploreActivityNavResult.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.model.ExploreActivityNavResult;

import org.codehaus.jackson.node.ObjectNode;

public class ExploreActivityNavDC extends CmBaseDelegateDC<String, ExploreActivityNavResult> {

    public ExploreActivityNavDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(final String... datas) {
        // No request body; arguments are ignored.
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/explore/activityNav";
    }

    @Override
    public ExploreActivityNavResult get() {
        ObjectNode obj = getJsonObject();
        setErrorCode(obj);
        // A missing reply or a non-zero errorCode gives null.
        return (obj != null && errorCode == 0) ? JsonUtil.fromJson(obj, ExploreActivityNavResult.class) : null;
    }

}
