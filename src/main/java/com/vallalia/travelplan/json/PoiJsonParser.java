package com.vallalia.travelplan.json;

import com.vallalia.travelplan.poi.model.APoi;

/**
 * The POI parser under this package's name; delegates to parser.PoiJsonParser.
 */
public class PoiJsonParser {

    public static APoi parse(String json) {
        return com.vallalia.travelplan.parser.PoiJsonParser.parse(json);
    }
}
