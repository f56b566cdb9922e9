/*
 * Queries the "/city/around" service for cities near a given city or coordinate, and turns the
 * reply's "list" array into DtAroundCity beans. getParam adds only the fields whose inputs are
 * non-empty, and get converts each list element through the shared JsonUtil mapper.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.control.bean.DtAroundCity;
import com.vallalia.travelplan.dest.util.Logger;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class DtCityAroundListDc extends CmBaseDelegateDC<String, ArrayList<DtAroundCity>> {

    public DtCityAroundListDc(Context context) {
        super(context);
    }


    /**
     *
     * @param str  0 cityId  //城市Id
    1 lat //纬度
    2 lng //经度
    3 int choose
    4 string cityName //城市名
     */
    @Override
    public String getParam(String... str) {
        String param = null;
        // Null or empty input returns null. Indexes 0 to 2 are read whenever any argument is
        // given, so callers pass at least three values, using empty strings for the ones to leave
        // out.
        if (str != null && str.length > 0) {
            ObjectNode nod = JsonUtil.createObjectNode();
            if (!StringUtil.isEmpty(str[0])) {
                nod.put("cityId", str[0]);
            }
            if (!StringUtil.isEmpty(str[1])) {
                nod.put("lat", str[1]);
            }
            if (!StringUtil.isEmpty(str[2])) {
                nod.put("lng", str[2]);
            }
            // choose and cityName are read only when at least five values are passed; an array of
            // four, for example, ignores index 3 entirely.
            if (str.length > 4) {
                if (!StringUtil.isEmpty(str[3])) {
                    // choose is sent as a JSON number, so index 3 must parse as an integer or
                    // Integer.valueOf throws NumberFormatException.
                    nod.put("choose", Integer.valueOf(str[3]));
                }
                if (!StringUtil.isEmpty(str[4])) {
                    nod.put("cityName", str[4]);
                }
            }
            param = nod.toString();
        }
        return param;
    }

    @Override
    protected String getCommonValueType() {
        return "/city/around";
    }

    @Override
    public ArrayList<DtAroundCity> get() {
        // The list starts empty and is returned in every case, so callers get an empty list rather
        // than null when the reply is missing or has no "list".
        ArrayList<DtAroundCity> reslist = new ArrayList<DtAroundCity>();
        try {
            ObjectNode jObj = getJsonObject();
            if (jObj != null && jObj.has("list")) {
                // The cast assumes that "list" holds a JSON array.
                ArrayNode cityArryNod = (ArrayNode) jObj.remove("list");
                if (cityArryNod != null) {
                    for (int i = 0; i < cityArryNod.size(); i++) {
                        reslist.add(JsonUtil.getMapper().treeToValue(cityArryNod.get(i), DtAroundCity.class));
                    }
                }
            }
        } catch (IOException e) {
            Logger.error(getClass().getSimpleName(),e.toString());
        }
        return reslist;
    }

}
