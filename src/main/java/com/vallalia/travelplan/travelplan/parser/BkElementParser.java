package com.vallalia.travelplan.travelplan.parser;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;
import com.vallalia.travelplan.travelplan.model.bean.TPElementCollection;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Reads the schedule of a book's data ("schedule": [{dayOrder, cityId, cityName, date, memo,
 * elements: {morning: [{id, memo, images, poi: {...}}], noon, afternoon, evening}}]) into one
 * BkElement holding the entries of every day in order; an entry's memo and images are its poi's.
 * A plan keeps the entries with a poi, each day led by its entry without a poi (the day's city and
 * memo); a note (isNote) keeps its memo-only entries too.
 */
public class BkElementParser {

    public static BkElement parse(String json, boolean isNote) {
        return parse(JsonUtil.toJsonNode(json), isNote);
    }

    public static BkElement parse(JsonNode root, boolean isNote) {
        if (root == null || !root.has("schedule")) {
            return null;
        }
        BkElement owner = new BkElement();
        owner.create();
        for (JsonNode day : root.get("schedule")) {
            List<JsonNode> nodes = dayElements(day);
            if (!isNote) {
                nodes.add(0, day);
            }
            for (JsonNode node : nodes) {
                BkElement element = new BkElement();
                element.dayOrder = day.path("dayOrder").asInt();
                element.dayId = day.path("id").asInt();
                element.cityId = day.path("cityId").asInt();
                element.cityName = day.path("cityName").getTextValue();
                element.date = day.path("date").asLong();
                element.dbId = node.path("id").asInt();
                if (node.has("poi")) {
                    ((ObjectNode) node.get("poi")).put("memo", node.get("memo"));
                    ((ObjectNode) node.get("poi")).put("images", node.get("images"));
                }
                element.poi = node.has("poi") ? PoiJsonParser.parse(node.get("poi")) : null;
                element.memo = element.poi == null ? node.path("memo").getTextValue() : null;
                if (element.poi != null || isNote || node == day) {
                    owner.add(element);
                }
            }
        }
        return owner;
    }

    /** The entries of a schedule day, grouped by time of day, in the order of the day. */
    public static List<JsonNode> dayElements(JsonNode day) {
        List<JsonNode> entries = new ArrayList<JsonNode>();
        for (String key : TPElementCollection.KEYS) {
            for (JsonNode node : day.path("elements").path(key)) {
                entries.add(node);
            }
        }
        return entries;
    }

    /** Adds the pois of the schedule, in order, to the list. */
    public static void parse(JsonNode root, List<APoi> pois) {
        BkElement owner = parse(root, false);
        for (int i = 0, n = owner == null ? 0 : owner.size(); i < n; i++) {
            if (owner.get(i).poi != null) {
                pois.add(owner.get(i).poi);
            }
        }
    }
}
