package com.vallalia.travelplan.parser;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.poi.model.APoi;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the POIs of a smart note answer: the array "pois" (or "elements", or "list") next to the
 * "overview" node, each entry a POI as read by PoiParser. Entries that do not parse are skipped.
 */
public final class SmartPoiParser {

    private static final String[] KEYS = {"pois", "elements", "list"};

    private SmartPoiParser() {
    }

    /** Kept for callers that prepare the parser before a parse; nothing is cached. */
    public static void prepare() {
    }

    public static List<APoi> parse(String result) {
        List<APoi> pois = new ArrayList<APoi>();
        ObjectNode root = JsonUtil.fromJson(result, ObjectNode.class);
        if (root == null) {
            return pois;
        }
        JsonNode array = null;
        for (String key : KEYS) {
            if (root.has(key) && root.get(key).isArray()) {
                array = root.get(key);
                break;
            }
        }
        if (array == null) {
            return pois;
        }
        for (int i = 0; i < array.size(); i++) {
            JsonNode node = array.get(i);
            JsonNode poiNode = node != null && node.has("poi") && node.get("poi").isObject() ? node.get("poi") : node;
            APoi poi = poiNode == null ? null : PoiParser.parse(poiNode);
            if (poi != null) {
                pois.add(poi);
            }
        }
        return pois;
    }
}
