/*
 * Loads the points of interest of a book from "/book/poiList". get merges four response arrays,
 * hotels, sights, food and shopping in that order, into one list through the helper get(ArrayNode,
 * List). A missing response gives null rather than an empty list.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class BkPoiListDelegateDC extends CmBaseDelegateDC<Integer, List<APoi>> {

    public BkPoiListDelegateDC(final Context context) {
        super(context);
    }

    @Override
    protected String getCommonValueType() {
        return "/book/poiList";
    }

    @Override
    public List<APoi> get() {
        List<APoi> list;
        final ObjectNode jsonObject = getJsonObject();
        if (jsonObject == null) {
            list = null;
        } else {
            list = new ArrayList<APoi>();

            get((ArrayNode) jsonObject.get("hotelList"), list);
            get((ArrayNode) jsonObject.get("sightList"), list);
            get((ArrayNode) jsonObject.get("foodList"), list);
            get((ArrayNode) jsonObject.get("shoppingList"), list);
        }

        return list;
    }

    @Override
    public String getParam(Integer... params) {
        final ObjectNode jo = JsonUtil.createObjectNode();
        if (!ArrayUtility.isEmpty(params)) {
            jo.put("id", params[0]);
        }

        // Without an id the body is an empty JSON object, not null.
        return JsonUtil.toJsonString(jo);
    }

    protected void get(final ArrayNode arrayNode, final List<APoi> poiList) {
        if (arrayNode != null) {
            for (int i = 0, size = arrayNode.size(); i < size; ++i) {
                // PoiJsonParser takes JSON text, so each element is serialized again; entries it
                // cannot parse come back null and are dropped.
                final APoi aPoi = PoiJsonParser.parse(arrayNode.get(i).toString());
                if (aPoi != null) {
                    poiList.add(aPoi);
                }
            }
        }
    }
}
