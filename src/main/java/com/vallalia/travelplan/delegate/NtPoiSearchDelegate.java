/*
 * Builds a keyword POI search request and turns the reply's "list" array into APoi objects.
 * getParam makes the JSON body from the first argument, and getCommonValueType gives the path. get
 * reads the reply object from the base class and records its error code. It then renames each
 * entry's fields to the names PoiJsonParser.parsePoi expects before parsing that entry.
 */
package com.vallalia.travelplan.delegate;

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

/**
 * New Travel 搜索POI接口delegate
 */
public class NtPoiSearchDelegate extends CmBaseDelegateDC<String, List<APoi>> {

    public NtPoiSearchDelegate(Context context) {
        super(context);
    }

    @Override
    public String getParam(String... params) {
        // With no arguments there is no query, so null is returned instead of a body.
        if (ArrayUtility.isEmpty(params)) {
            return null;
        }
        ObjectNode node = JsonUtil.createObjectNode();
        node.put("query", params[0]);
        // Only the query varies; the rest is a fixed first page: cityId 0, offset 0, limit 20.
        node.put("cityId", 0);
        node.put("offset", 0);
        node.put("limit", 20);
        node.put("needHotel", 1);
        return JsonUtil.toJsonString(node);
    }

    @Override
    protected String getCommonValueType() {
        return "/poi/search";
    }

    @Override
    public List<APoi> get() {
        // Starts empty, so a null reply, a reply without "list" or an empty array all return an
        // empty list, never null.
        List<APoi> result = new ArrayList<>();
        ObjectNode objectNode = getJsonObject();
        setErrorCode(objectNode);
        if (objectNode != null && objectNode.has("list")) {
            // remove detaches the array from the reply while reading it; a null array gives size 0
            // and skips the loop.
            ArrayNode arrayNode = (ArrayNode) objectNode.remove("list");
            int size = arrayNode == null ? 0 : arrayNode.size();
            for (int i = 0; i < size; i++) {
                ObjectNode poiNode = (ObjectNode) arrayNode.get(i);
                if (poiNode != null) {
                    //json里的poi字段与Poi对象不对等，做一次转换
                    poiNode.put("poiId", poiNode.remove("id"));
                    // Like the id, the type is moved rather than copied, so the entry no longer
                    // holds "type" when it is parsed.
                    poiNode.put("poiType", poiNode.remove("type"));
                    // the place's name (the search's "name", as SaMapSightPoi reads it) is the
                    // title a Poi shows
                    poiNode.put("title", poiNode.get("name"));
                    // Parsing must follow the renames above, because parsePoi reads the new keys.
                    result.add(PoiJsonParser.parsePoi(poiNode));
                }
            }
        }
        return result;
    }
}
