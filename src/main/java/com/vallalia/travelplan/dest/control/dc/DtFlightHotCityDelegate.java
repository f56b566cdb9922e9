/*
 * Fetches hot cities from "/city/hotList" with a fixed request, stores the raw reply through
 * CityStorage, and returns the parsed SAHotCityBean array. The Integer arguments are not read.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.scenicarea.model.storage.CityStorage;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

import org.codehaus.jackson.node.ObjectNode;

public class DtFlightHotCityDelegate extends CmBaseDelegateDC<Integer, SAHotCityBean[]> {

    private static final String PARAM_CHOOSE = "choose";

    public DtFlightHotCityDelegate(Context context) {
        super(context);
    }

    @Override
    public String getParam(Integer... params) {
        ObjectNode nod = JsonUtil.createObjectNode();
        // The body is the same on every call, type 6 and choose 1, whatever is passed.
        nod.put("type",6);
        nod.put(PARAM_CHOOSE,1);
        return nod.toString();
    }

    @Override
    protected String getCommonValueType() {
        return "/city/hotList";
    }

    @Override
    public SAHotCityBean[] get() {
        SAHotCityBean[] list = null;
        errorCode = 0;
        ObjectNode jObj = getJsonObject();
        if (jObj != null) {
            if (jObj.has("errorCode")) {
                // Error replies are neither stored nor parsed; null is returned with errorCode
                // set.
                errorCode = jObj.get("errorCode").asInt(0);
            } else {
                // The reply is saved before parsing, and parsing reads the same JSON text that was
                // just saved.
                CityStorage.saveHotCities(context, JsonUtil.toJsonString(jObj));
                list = CityStorage.getHotCities(JsonUtil.toJsonString(jObj));
            }
        }
        return list;
    }
}
