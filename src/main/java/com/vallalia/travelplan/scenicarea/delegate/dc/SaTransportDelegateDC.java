/*
 * Requests traffic information for a city and maps the whole response object to a
 * SaTransportModel. getParam sends cityId, cityName and an optional from value. get records the
 * error code on the base class before mapping.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.scenicarea.model.bean.SaTransportModel;

import org.codehaus.jackson.node.ObjectNode;

public class SaTransportDelegateDC extends CmBaseDelegateDC<String, SaTransportModel> {

    public SaTransportDelegateDC(Context context) {
        super(context);
    }

    public String from;

    @Override
    public String getParam(String... valueTypes) {
        String ret = null;
        // Two values are read, the city id first and the city name second. A null or empty array
        // yields a null body.
        if (!ArrayUtility.isEmpty(valueTypes)) {
            ObjectNode jObj = JsonUtil.createObjectNode();
            jObj.put("cityId", valueTypes[0]);
            jObj.put("cityName", valueTypes[1]);
            // from is added only when it is non-empty.
            if (!TextUtils.isEmpty(from))
                jObj.put("from", from);
            ret = JsonUtil.toJsonString(jObj);
        }
        return ret;
    }

    @Override
    protected String getCommonValueType() {
        return "/city/traffic";
    }

    @Override
    public SaTransportModel get() {
        SaTransportModel result = null;
        try {
            ObjectNode objectNode = getJsonObject();
            // The error code is recorded before mapping, so it is kept even when mapping throws.
            // The exception is logged and null is returned.
            setErrorCode(objectNode);
            result = JsonUtil.getObjectMapper().treeToValue(objectNode, SaTransportModel.class);
        } catch (Exception e) {
            Log.e("SaTransportDelegateDC", "Failed to read traffic response", e);
        }
        return result;
    }
}
