package com.vallalia.travelplan.poi.delegate.dc;

import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;

import java.util.Map;

import org.codehaus.jackson.JsonNode;

/**
 * Reads a poi from its JSON (the poi screens' name); the same work as parser.PoiJsonParser.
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
