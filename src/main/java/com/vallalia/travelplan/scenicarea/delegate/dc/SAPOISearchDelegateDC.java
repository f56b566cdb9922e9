/*
 * Runs the map search. getParam builds the body from the query, city id and city name, adds the
 * current location and an optional city-switch marker, and get reads resultType to choose which
 * SaMapPoi subclass PoiJsonParser builds. Call setSwitchCity before the body is built, because
 * getParam reads the flag at that moment. The selected flag is only stored and read back through
 * isSelected; it takes no part in the request or the parsing.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.scenicarea.model.util.LocationManager;
import com.vallalia.travelplan.scenicarea.model.util.PoiJsonParser;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapCityPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightAreaPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

import org.codehaus.jackson.node.ObjectNode;

public class SAPOISearchDelegateDC extends CmBaseDelegateDC<String, SaMapPoi> {

    private static final String PARAM_KEY_FROM = "from";
    private static final String PARAM_VALUE_FROM = "cityswitch";
    private static final String PARAM_KEY_LAT = "lat";
    private static final String PARAM_KEY_LNG = "lng";

    /**
     * When true, getParam adds "from":"cityswitch" to the body.
     */
    private boolean isSwitchCity = false ; // 是否来自城市切换

    /**
     * Declared in this class, so inside it this field hides the errorCode inherited from
     * CmBaseDelegateDC. get writes this field and getErrorCode returns it.
     */
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public SAPOISearchDelegateDC(Context context) {
        super(context);

    }

    public void setSwitchCity(boolean switchCity) {
        isSwitchCity = switchCity;
    }

    /**
     * Whether the "my scenes" tab was selected when the overview was reloaded; the map asks for it
     * back through isSelected when the result arrives.
     */
    private boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public String getParam(String... params) {
        try{
            ObjectNode jsonObject = JsonUtil.newObjectNode();
            // Needs at least three values: params[0] is the query, params[1] the city id as a
            // decimal string, and params[2] the city name. With fewer, the method returns null.
            // Paging is fixed at offset 0, limit 20.
            if (!ArrayUtility.isTooShort(params, 3)) {
                jsonObject.put("offset", 0);
                jsonObject.put("limit", 20);
                jsonObject.put("query", params[0]);

                // An empty city id is left out. A non-numeric one makes Integer.valueOf throw, and
                // the catch below turns that into a null result.
                if (!StringUtil.isEmpty(params[1]))
                    jsonObject.put("cityId", Integer.valueOf(params[1]));
                jsonObject.put("cityName", params[2]);

                // The location comes from the shared LocationManager instance and is added only
                // when hasLocation is true.
                if (LocationManager.getInstance().hasLocation()) {
                    jsonObject.put(PARAM_KEY_LAT, LocationManager.getInstance().getLatitude());
                    jsonObject.put(PARAM_KEY_LNG, LocationManager.getInstance().getLongitude());
                }

                // The marker is added only when setSwitchCity(true) was called earlier.
                if (isSwitchCity)
                    jsonObject.put(PARAM_KEY_FROM, PARAM_VALUE_FROM);

                return JsonUtil.toJson(jsonObject);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/map/search";
    }

    public static final String JSON_KEY_RESULTTYPE = "resultType";
    /**
     * The result type of the last parsed response. Each get that reaches the parsing step
     * overwrites it.
     */
    private int resultType;

    /**
     * Values of resultType: 1 builds SaMapSightAreaPoi, 2 and 3 build SaMapSightPoi, and 4 builds
     * SaMapCityPoi.
     */
    public static final int RESLUTTYPE_OVERVIEW = 1;
    public static final int RESLUTTYPE_EXACT_MATCH = 2;
    public static final int RESLUTTYPE_OTHER = 3;
    public static final int RESLUTTYPE_CITY= 4;

    @Override
    public SaMapPoi get() {
            errorCode = 0;
            ObjectNode jObj = getJsonObject();

            SaMapPoi saMapPoi = null;

            if (null == jObj) {
            } else {
                if (jObj.has("errorCode")) {// 解析后台错误码
                    errorCode = jObj.get("errorCode").asInt(0);
                } else {
                    resultType = jObj.get(JSON_KEY_RESULTTYPE).asInt();
                    Class<? extends SaMapPoi> classType = null;
                    // Any other value leaves classType null, so the method returns null without
                    // parsing.
                    switch (resultType) {
                        case RESLUTTYPE_OVERVIEW:
                            classType = SaMapSightAreaPoi.class;
                            break;
                        case RESLUTTYPE_OTHER:
                        case RESLUTTYPE_EXACT_MATCH:
                            classType = SaMapSightPoi.class;
                            break;
                        case RESLUTTYPE_CITY:
                            classType = SaMapCityPoi.class;
                            break;
                    }

                    if (classType != null) {
                        saMapPoi = PoiJsonParser.parsePoi(jObj, classType);
                    }
                }
            }

            return saMapPoi;
        }
}
