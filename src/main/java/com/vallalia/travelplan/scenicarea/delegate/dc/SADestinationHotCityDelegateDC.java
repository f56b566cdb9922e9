/*
 * Loads the hot-city list. getParam always sends type 6. When the response has no errorCode, get
 * first stores the whole response JSON through CityStorage and then parses that same JSON text
 * into an SAHotCityBean array. A missing response or an errorCode leaves the result null, and in
 * those cases nothing is cached.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.scenicarea.model.util.CityStorage;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

import org.codehaus.jackson.node.ObjectNode;

public class SADestinationHotCityDelegateDC extends CmBaseDelegateDC<Integer, SAHotCityBean[]> {

    public SADestinationHotCityDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(Integer... params) {
        // The arguments are ignored.
        ObjectNode jsonObject = JsonUtil.newObjectNode();
        jsonObject.put("type", 6);
        return jsonObject.toString();
    }

    @Override
    protected String getCommonValueType() {
        return "/city/hotList";
    }

    @Override
    public SAHotCityBean[] get() {
        errorCode = 0; // 初始化为无错误
        SAHotCityBean[] hotCities = null;


        ObjectNode jObj = getJsonObject();

        if (jObj == null) {

        } else {
            if (jObj.has("errorCode")) {// 解析后台错误码
                errorCode = jObj.get("errorCode").asInt(0);
            } else {
                // 将热门城市json缓存
                CityStorage.saveHotCities(context, JsonUtil.toJson(jObj));

                hotCities = CityStorage.parseHotCities(JsonUtil.toJson(jObj));
            }
        }

        return hotCities;
    }
}
