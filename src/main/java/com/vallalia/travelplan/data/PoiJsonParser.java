package com.vallalia.travelplan.data;

import com.vallalia.travelplan.poi.model.APoi;

import org.codehaus.jackson.JsonNode;

/**
 * The POI parser under the name the favourites code uses; the work is done by
 * com.vallalia.travelplan.parser.PoiJsonParser.
 */
public final class PoiJsonParser {
    private PoiJsonParser() {
    }

    public static APoi parse(JsonNode node) {
        return com.vallalia.travelplan.parser.PoiJsonParser.parse(node);
    }
}
