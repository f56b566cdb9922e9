package com.vallalia.travelplan.travelplan.parser;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.travelplan.model.BkRouteCity;

import org.codehaus.jackson.JsonNode;

/**
 * Reads the cities of a book's route ("routeCity": [{cityName, startDayOrder, days,
 * startElementOrder, dayId}]) into a BkRouteCity holding one entry per city; null when the data
 * has no route.
 */
public class BkRouteCityParser {

    public static BkRouteCity parse(String json) {
        return parse(JsonUtil.toJsonNode(json));
    }

    public static BkRouteCity parse(JsonNode root) {
        if (root == null || !root.has("routeCity")) {
            return null;
        }
        BkRouteCity route = new BkRouteCity();
        route.create();
        for (JsonNode node : root.get("routeCity")) {
            BkRouteCity city = new BkRouteCity();
            city.cityName = node.path("cityName").getTextValue();
            city.startDayOrder = node.path("startDayOrder").asInt();
            city.days = node.path("days").asInt();
            city.startElementOrder = node.path("startElementOrder").asInt();
            city.dayId = node.path("dayId").asText();
            route.add(city);
        }
        return route;
    }
}
