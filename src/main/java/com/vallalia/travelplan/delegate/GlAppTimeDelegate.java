/*
 * Posts a timing record to /app/time by serializing the data map of an ActionTrackerBuilder, and
 * returns only the server's error code.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;

public class GlAppTimeDelegate extends CmBaseDelegateDC<ActionTrackerBuilder,Integer>{

    /**
     * Set as a side effect of getParam to the builder last serialized, so it stays reachable after
     * the request is built.
     */
    protected ActionTrackerBuilder builder;

    protected static final String API_METHOD = "apiMethod";

    protected static final String API_PARAM = "apiParam";

    protected static final String API_FROM = "apiFrom";

    protected static final String API_ENTER_TIME = "apiEnterTime";

    protected static final String API_EXIT_TIME = "apiExitTime";

    public GlAppTimeDelegate(Context context) {
        super(context);
    }

    @Override
    public String getParam(ActionTrackerBuilder... datas) {
        // Only the first builder is used and stored; an empty array gives a null body.
        return ArrayUtils.isEmpty( datas ) ? null : JsonUtil.toJson( (builder = datas[0]).data );
    }

    @Override
    protected String getCommonValueType() {
        return "/app/time";
    }

    @Override
    public Integer get() {
        // No model is built; the recorded code is the whole result.
        setErrorCode( getJsonObject() );
        return errorCode;
    }

}
