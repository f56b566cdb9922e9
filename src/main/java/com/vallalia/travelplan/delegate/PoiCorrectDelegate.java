/*
 * Submits a POI correction built by a PoiCorrectBuilder and returns only the reply's error code,
 * with no other parsing of the body.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;

public class PoiCorrectDelegate extends CmBaseDelegateDC<PoiCorrectBuilder, Integer> {

    protected PoiCorrectBuilder builder;

    /**
     * Package-private, so only code in this package can create it.
     */
    PoiCorrectDelegate(Context context) {
        super(context);
    }

    @Override
    public String getParam(PoiCorrectBuilder... bookAddBuilders) {
        if (ArrayUtils.isEmpty(bookAddBuilders)) {
            return null;
        }
        builder = bookAddBuilders[0];
        return JsonUtil.toJsonString(builder.params);
    }

    @Override
    protected String getCommonValueType() {
        return "/feedback/addEnhance";
    }

    @Override
    public Integer get() {
        // setErrorCode fills the inherited errorCode from the reply, and get returns that field.
        setErrorCode(getJsonObject());
        return errorCode;
    }

}
