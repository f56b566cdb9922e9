package com.vallalia.travelplan.travelplan.parser;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import org.codehaus.jackson.JsonNode;

/**
 * Reads the overview of a book's data ({"overview": {...}, "schedule": [...], "routeCity": [...]}),
 * given as text or as a node; null when there is none.
 */
public class BkOverviewParser {

    public static BkOverview parse(String json) {
        return parse(JsonUtil.toJsonNode(json));
    }

    public static BkOverview parse(JsonNode root) {
        if (root == null || !root.has("overview")) {
            return null;
        }
        return JsonUtil.fromJson(root.get("overview"), BkOverview.class);
    }
}
