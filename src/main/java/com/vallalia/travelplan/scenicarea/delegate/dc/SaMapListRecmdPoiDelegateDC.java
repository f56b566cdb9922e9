/*
 * Requests recommended POIs for a city near the device's current position and builds a
 * SaMapListRecmdPoi container of recommendation entries. getParam adds the latitude and longitude
 * read from the LocationManager singleton at call time. get detaches the list array and reads
 * totalCount. It then builds one entry per element by reading its fields directly and handing the
 * same element to PoiJsonParser for the nested POI.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.scenicarea.model.location.LocationManager;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListRecmdPoi;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class SaMapListRecmdPoiDelegateDC extends CmBaseDelegateDC<Integer, SaMapListRecmdPoi> {


    public SaMapListRecmdPoiDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(Integer... params) {
        String param = null;
        try {
            ObjectNode jObj = JsonUtil.createObjectNode();
            // The id is optional, while lat and lng are always sent.
            if (!ArrayUtility.isEmpty(params)) {
                jObj.put("id", params[0]);
            }
            jObj.put("lat", LocationManager.getInstance().getLatitude());
            jObj.put("lng", LocationManager.getInstance().getLongitude());

            param = JsonUtil.toJsonString(jObj);
        } catch (Exception hpe) {
            hpe.printStackTrace();
        }
        return param;
    }

    @Override
    protected String getCommonValueType() {
        return "/city/recommendPoi";
    }

    @Override
    public SaMapListRecmdPoi get() {
        SaMapListRecmdPoi info = null;
        try {
            ObjectNode objectNode = getJsonObject();
            if (objectNode == null) {
                return info;
            }

            JsonNode allPoisNode = objectNode.remove("list");
            // An absent or empty list gives null rather than an empty container.
            if (allPoisNode == null || allPoisNode.size() == 0) {
                return info;
            }
            info = new SaMapListRecmdPoi();


            info.setTotalCount(objectNode.get("totalCount").asInt());
            info.create();

            int i = 0, len = allPoisNode.size();
            ObjectNode node = null;

            for (; i < len; ++i) {

                // Each element is cast to ObjectNode so it can be rewritten. A non-object element
                // throws, and the whole result becomes null.
                node = (ObjectNode) allPoisNode.get(i);

                if (node == null) {
                    continue;
                }
                // The element's id is copied to poiId and type is moved to poiType before
                // PoiJsonParser.parse reads this same node below.
                node.put("poiId", node.get("id"));
                node.put("poiType", node.remove("type"));

                SaMapListRecmdPoi recomdPoi = new SaMapListRecmdPoi();
                // Every field read here must exist. A missing one such as score makes get return
                // null, so one incomplete element discards the whole list.
                recomdPoi.setId(node.get("id").asInt());
                recomdPoi.setScore(node.get("score").asInt());
                // getTextValue gives null for a field that is not a JSON string.
                recomdPoi.setRecommend(node.get("recommend").getTextValue());
                recomdPoi.setCityId(node.get("cityId").asInt());
                recomdPoi.setAbroad(node.get("isAbroad").asBoolean());
                recomdPoi.setTag(node.get("tag").getTextValue());
                recomdPoi.setPrice(node.get("price").getTextValue());
                recomdPoi.setPoi(PoiJsonParser.parse(node));

                info.add(recomdPoi);

            }

        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

}
