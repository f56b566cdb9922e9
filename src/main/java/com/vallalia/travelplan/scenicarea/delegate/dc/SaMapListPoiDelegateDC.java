/*
 * Fetches a city's POI type list and turns the JSON array into a SaMapListPoi container whose
 * entries are SaMapListPoi items. The instance get reads the array answer and passes it to the
 * static get(ArrayNode). That method creates the container and lets the static get(SaMapListPoi,
 * JsonNode) map each element into it. SaMapListDelegateDC calls that last method directly to fill
 * its own container from poiTypeList.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListPoi;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class SaMapListPoiDelegateDC extends CmBaseDelegateDC<Integer, SaMapListPoi> {

    public SaMapListPoiDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(Integer... params) {
        String param = null;
        try {
            ObjectNode jObj = JsonUtil.createObjectNode();
            if (!ArrayUtility.isEmpty(params)) {
                jObj.put("id", params[0]);
            }
            param = JsonUtil.toJsonString(jObj);
        } catch (Exception hpe) {
            hpe.printStackTrace();
        }
        return param;
    }

    @Override
    protected String getCommonValueType() {
        return "/city/poiTypeList";
    }


    @Override
    public SaMapListPoi get() {
        // the answer is the bare array of the city's POI types
        ArrayNode arrayNode = getJsonArray();
        // The static type ArrayNode selects the get(ArrayNode) overload rather than
        // get(ObjectNode). A null array gives a null result.
        SaMapListPoi ret = get(arrayNode);

        return ret;
    }

    public static SaMapListPoi get(ObjectNode objectNode) {
        return null;
    }

    public static  SaMapListPoi get(ArrayNode arrayNode) {
        SaMapListPoi allPoi = null;
        try {
            if ( arrayNode!=null) {
                SaMapListPoi poi = new SaMapListPoi();
                poi.create();
                get(poi, arrayNode);
                allPoi = poi;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return allPoi;
    }

    /**
     * Both callers call create on the container before passing it in. An exception on one element
     * ends the loop, and the elements added before it stay in the container.
     */
    public static void get(SaMapListPoi allPoi, JsonNode arrayNode) {
        try {
            if (arrayNode == null) {
                return;
            }
            JsonNode arrNode = arrayNode;

            for (int i = 0, len = arrNode.size(); i < len; ++i) {
                SaMapListPoi poi = JsonUtil.getObjectMapper().treeToValue(arrNode.get(i), SaMapListPoi.class);
                if (poi != null) {
                    allPoi.add(poi);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
