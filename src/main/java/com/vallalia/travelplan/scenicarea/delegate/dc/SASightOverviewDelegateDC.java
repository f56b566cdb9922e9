/*
 * Requests the scenic-area list for a city. getParam needs the city id and city name as Strings.
 * get passes the response object straight to PoiJsonParser.parsePoi to build a SaMapSightAreaPoi.
 * No errorCode check happens here, so parsePoi alone decides what a null or error response
 * produces.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.scenicarea.model.util.PoiJsonParser;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightAreaPoi;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 景区列表接口
 */
public class SASightOverviewDelegateDC extends CmBaseDelegateDC<Object, SaMapSightAreaPoi> {

    public SASightOverviewDelegateDC(Context context) {
        super(context);

    }

    @Override
    public String getParam(Object... params) {

        try{
            ObjectNode jsonObject = JsonUtil.newObjectNode();
            // With fewer than two values, or when either value is not a String and the cast fails,
            // the method returns null. Only the first 20 entries are requested.
            if (!ArrayUtility.isTooShort(params, 2)) {
                jsonObject.put("cityId", (String)params[0]);
                jsonObject.put("cityName", (String)params[1]);
                jsonObject.put("offset", 0);
                jsonObject.put("limit", 20);

                return JsonUtil.toJson(jsonObject);
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/scenic/list";
    }

    @Override
    public SaMapSightAreaPoi get() {
        // getJsonObject may return null; it is passed on unchanged.
        return PoiJsonParser.parsePoi(getJsonObject(), SaMapSightAreaPoi.class);
    }
}
