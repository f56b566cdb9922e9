package com.vallalia.travelplan.factory;

import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Builds the APoi kind that a node's poiType calls for (the parser picks the class).
 */
public final class PoiFactory {
    private PoiFactory() {
    }

    public static APoi create(ObjectNode node) {
        return PoiJsonParser.parse(node);
    }
}
