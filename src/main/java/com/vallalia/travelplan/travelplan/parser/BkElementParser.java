package com.vallalia.travelplan.travelplan.parser;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;
import com.vallalia.travelplan.travelplan.model.bean.TPElementCollection;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * Reads the schedule of a book's data ("schedule": [{dayOrder, cityId, cityName, date,
 * elements: {morning: [{id, memo, poi: {...}}], noon, afternoon, evening}}]) into one BkElement
 * holding the entries of every day in order. A plan keeps the entries with a poi; a note (isNote)
 * keeps its memo-only entries too.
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
            for (JsonNode node : dayElements(day)) {
                BkElement element = new BkElement();
                element.dayOrder = day.path("dayOrder").asInt();
                element.dayId = day.path("id").asInt();
                element.cityId = day.path("cityId").asInt();
                element.cityName = day.path("cityName").getTextValue();
                element.date = day.path("date").asLong();
                element.memo = node.path("memo").getTextValue();
                element.dbId = node.path("id").asInt();
                element.poi = node.has("poi") ? PoiJsonParser.parse(node.get("poi")) : null;
                if (element.poi != null || isNote) {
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
            pois.add(owner.get(i).poi);
        }
    }
}
