/*
 * Turns each entry of a note's image array into a PoiImage through JsonUtil.fromNode and wraps it
 * together with the note's book id.
 */
package com.vallalia.travelplan.parser;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.model.NtImageLib;
import com.vallalia.travelplan.poi.model.PoiImage;

import org.codehaus.jackson.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of a note's image library (the "images" array of the note's data).
 */
public class NtImageLibParser {

    public static List<NtImageLib> parse(int book, JsonNode images) {
        List<NtImageLib> libs = new ArrayList<NtImageLib>();
        // A null or non-array node yields an empty list rather than null, and an entry that comes
        // back null from JsonUtil.fromNode is skipped.
        if (images == null || !images.isArray()) {
            return libs;
        }
        for (JsonNode node : images) {
            PoiImage image = JsonUtil.fromNode(node, PoiImage.class);
            if (image != null) {
                libs.add(new NtImageLib(book, image));
            }
        }
        return libs;
    }
}
