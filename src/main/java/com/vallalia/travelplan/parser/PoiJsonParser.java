package com.vallalia.travelplan.parser;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Reads a poi from its JSON (text, a node, or a Map) into APoi (or the class asked for); null when
 * it can't be read.
 */
public class PoiJsonParser {

    public static APoi parse(String json) {
        return JsonUtil.fromJson(json, APoi.class);
    }

    public static APoi parse(JsonNode node) {
        return JsonUtil.fromJson(node, APoi.class);
    }

    public static APoi parse(Map<String, ?> map) {
        return JsonUtil.fromJson(map, APoi.class);
    }

    public static APoi parseNode(JsonNode node) {
        return parse(node);
    }

    public static APoi parsePoi(String json) {
        return parse(json);
    }

    public static APoi parsePoi(JsonNode node) {
        return parse(node);
    }

    public static <T> T parsePoi(JsonNode node, Class<T> cls) {
        return JsonUtil.fromJson(node, cls);
    }

    /** A place of a poi/search answer (read as SaMapSightPoi) as the poi it names; null when it can't be read. */
    public static APoi fromSearch(SaMapSightPoi sightPoi) {
        ObjectNode node = JsonUtil.toJsonObject(sightPoi);
        node.put("poiId", sightPoi.getId());
        node.put("poiType", sightPoi.getType());
        return parse(node);
    }

    /** The poi (or poi-like bean) with the given fields put over its own. */
    public static APoi convert(Object poi, Map<String, ?> fields) {
        ObjectNode node = JsonUtil.toJsonObject(poi);
        if (node == null) {
            node = JsonUtil.createObjectNode();
        }
        if (fields != null) {
            ObjectNode extra = JsonUtil.toJsonObject(fields);
            if (extra != null) {
                node.putAll(extra);
            }
        }
        return parse(node);
    }
}
