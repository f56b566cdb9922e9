/*
 * Requests "/book/getSimplified" with parameters taken from a TPSimpleGetBuilder and returns the
 * raw response as a JSON string. getParam keeps the builder it serializes, so getNewSyncResult can
 * later return that builder's syncResult. The FIELD_ constants are distinct powers of two.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.network.api.result.NtNewSyncResult;

import org.codehaus.jackson.node.ObjectNode;

public class TPSimpleGetDelegateDC extends CmBaseDelegateDC<TPSimpleGetBuilder, String> {

    /**
     * Each value is its own bit, so they can be combined, e.g. FIELD_OVERVIEW | FIELD_TIPS gives
     * 9.
     */
    public static final int FIELD_ELEMENT_LIST = 2;
    public static final int FIELD_OVERVIEW = 1;
    public static final int FIELD_TIPS = 8;
    public static final int FIELD_UTILITY = 4;

    /**
     * Package-private, so only code in this package can create the delegate.
     */
    TPSimpleGetDelegateDC(final Context context) {
        super(context);
    }

    /**
     * Set by getParam from its first argument and read by getNewSyncResult.
     */
    public TPSimpleGetBuilder builder;

    @Override
    protected String getCommonValueType() {
        return "/book/getSimplified";
    }

    @Override
    public String get() {
        final ObjectNode jsonObject = getJsonObject();
        setErrorCode(jsonObject);
        return JsonUtil.toJsonString(jsonObject);
    }

    @Override
    public String getParam(TPSimpleGetBuilder... params) {
        if (!ArrayUtils.isEmpty(params)) {
            builder = params[0];
            // The body is the builder's params serialized as-is.
            return JsonUtil.toJsonString(builder.params);
        }

        return null;
    }

    public NtNewSyncResult getNewSyncResult() {
        // Null until getParam has received a builder.
        return builder == null ? null : builder.syncResult;
    }
}
