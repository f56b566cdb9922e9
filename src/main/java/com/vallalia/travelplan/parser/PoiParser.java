package com.vallalia.travelplan.parser;

import com.vallalia.travelplan.poi.model.APoi;

import java.util.Map;

import org.codehaus.jackson.JsonNode;

/**
 * Reads a poi from its JSON; the same work as PoiJsonParser.
 */
public class PoiParser {

    public static APoi parse(String json) {
        return PoiJsonParser.parse(json);
    }

    public static APoi parse(JsonNode node) {
        return PoiJsonParser.parse(node);
    }

    public static APoi parse(Map<String, ?> map) {
        return PoiJsonParser.parse(map);
    }
}
