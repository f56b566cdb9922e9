/*
 * Requests a city's guide list and maps it into a SaMapListUtility container whose entries are
 * themselves SaMapListUtility objects. getParam sends the city id and an optional distType. get
 * detaches the list array, copies the optional indexUrl onto the container and maps each element
 * in order.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.log.Logger;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListUtility;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class SaMapListUtilityDelegateDC extends CmBaseDelegateDC<Integer, SaMapListUtility> {

    public SaMapListUtilityDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(Integer... params) {
        String paramString = null;
        try {
            ObjectNode jObj = JsonUtil.createObjectNode();
            if (!ArrayUtility.isEmpty(params)) {
                jObj.put("id", params[0]);
                // A second parameter becomes distType, so {12, 2} gives id 12 and distType 2,
                // while {12} sends the id alone.
                if (params.length > 1) {
                    jObj.put("distType", params[1]);
                }
            }
            paramString = JsonUtil.toJsonString(jObj);
        } catch (Exception e) {
            Logger.error(TAG, "get param error", e);
        }
        return paramString;
    }

    @Override
    protected String getCommonValueType() {
        return "/city/guideList";
    }

    @Override
    public SaMapListUtility get() {
        SaMapListUtility utility = null;
        try {
            ObjectNode objectNode = getJsonObject();
            if (objectNode == null) {
                return utility;
            }

            // The cast requires list to be a JSON array. Any other node type throws and get
            // returns null, as it also does for an absent or empty list.
            ArrayNode allPoisNode = (ArrayNode) objectNode.remove("list");
            if (allPoisNode == null || allPoisNode.size() == 0) {
                return utility;
            }
            utility = new SaMapListUtility();
            utility.create();
            // Without an indexUrl field, setIndexUrl is not called.
            if (objectNode.get("indexUrl")!=null) {
                utility.setIndexUrl(objectNode.get("indexUrl").asText());
            }
            for (int i = 0, len = allPoisNode.size(); i < len; ++i) {
                // Elements that map to null are skipped. An exception on any element makes the
                // whole result null.
                SaMapListUtility info = JsonUtil.getObjectMapper().treeToValue(allPoisNode.get(i), SaMapListUtility.class);
                if (info != null) {
                    utility.add(info);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            utility = null;
        }
        return utility;
    }
}
