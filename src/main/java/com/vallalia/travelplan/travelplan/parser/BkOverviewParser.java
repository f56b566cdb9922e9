package com.vallalia.travelplan.travelplan.parser;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import org.codehaus.jackson.JsonNode;

/**
 * Reads the overview of a book's data ({"overview": {...}, "schedule": [...], "routeCity": [...]}),
 * given as text or as a node; null when there is none. Its "id" becomes the book id (getBkId()).
 */
public class BkOverviewParser {

    public static BkOverview parse(String json) {
        return parse(JsonUtil.toJsonNode(json));
    }

    public static BkOverview parse(JsonNode root) {
        if (root == null || !root.has("overview")) {
            return null;
        }
        BkOverview overview = JsonUtil.fromJson(root.get("overview"), BkOverview.class);
        if (overview != null) {
            // the server's "id" is the book id (bkId); the local row id stays 0 until stored
            overview.setId(0);
            overview.setBkId(root.get("overview").path("id").asInt());
        }
        return overview;
    }
}
