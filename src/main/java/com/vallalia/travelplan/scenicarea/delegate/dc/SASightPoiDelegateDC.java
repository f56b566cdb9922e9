/*
 * Requests the sights inside a rectangular map region. getParam packs the city, a POI type and the
 * region's two corners into the body. get passes the response to PoiJsonParser.parsePoi to build a
 * SaMapSightPoi, with no errorCode check of its own.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.scenicarea.model.util.PoiJsonParser;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 区域内附近景点接口
 */
public class SASightPoiDelegateDC extends CmBaseDelegateDC<Object, SaMapSightPoi> {

    public SASightPoiDelegateDC(Context context) {
        super(context);

    }

    @Override
    public String getParam(Object... params) {

        try{
            ObjectNode jsonObject = JsonUtil.newObjectNode();
            // Expected arguments are the city id (String), the city name (String), the type
            // (Integer) and a double[] ordered top-left lat, top-left lng, bottom-right lat,
            // bottom-right lng. For example, {30.3, 120.1, 30.2, 120.2} gives ltLat 30.3, ltLng
            // 120.1, rbLat 30.2, rbLng 120.2. A failed cast or an array shorter than four ends in
            // null.
            if (!ArrayUtility.isTooShort(params, 4)) {
                jsonObject.put("cityId", (String)params[0]);
                jsonObject.put("cityName", (String)params[1]);
                jsonObject.put("type", (Integer)params[2]);

                double[] location = (double[])params[3];
                jsonObject.put("ltLat", location[0]);
                jsonObject.put("ltLng", location[1]);
                jsonObject.put("rbLat", location[2]);
                jsonObject.put("rbLng", location[3]);

                jsonObject.put("offset", 0);
                // Only the first 15 results are requested.
                jsonObject.put("limit", 15);

                return JsonUtil.toJson(jsonObject);
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/poi/near";
    }

    @Override
    public SaMapSightPoi get() {
        return PoiJsonParser.parsePoi(getJsonObject(), SaMapSightPoi.class);
    }
}
