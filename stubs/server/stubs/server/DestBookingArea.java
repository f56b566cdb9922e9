package stubs.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * POI and hotel lists, booking prices, flights and city traffic (part dest-booking): poi/search
 * (POI lists of one type, or of a hot topic's type, in a city, hotel lists with their filters), hotel/price, ticket/priceList,
 * ticket/priceDetail, flight/search, flight/roundwaySearch, flight/priceCal, flight/orderUrl,
 * flight/bargain, the low-fare alerts (flight/listSubscribe, addSubscribe, editUISubscribe,
 * editSubscribe, refPriceSubscribe, detailSubscribe, delSubscribe), city/traffic and the city
 * suggestions of the flight, POI and hotel city pickers (suggest/flightCity, suggest/destCity,
 * suggest/hotelCity). Answers come from the tables of data/dest-booking.json (and the cities of
 * data/dest-city.json) and from what was posted. poi/meishilin: a city's food rankings.
 */
public class DestBookingArea implements Area {

    static final String DAY = "yyyy-MM-dd";

    /** The app's code for a low-fare alert that exists already (DtFlightAddCheapNotifyActivity). */
    static final int ALERT_EXISTS = 80006;

    /** Fixed-date holidays shown in the hotel calendar, by MM-dd. */
    static final Map<String, String> HOLIDAYS = new LinkedHashMap<String, String>();

    static {
        HOLIDAYS.put("01-01", "\u5143\u65e6");
        HOLIDAYS.put("05-01", "\u52b3\u52a8\u8282");
        HOLIDAYS.put("10-01", "\u56fd\u5e86");
        HOLIDAYS.put("12-25", "\u5723\u8bde");
    }

    @Override
    public void register(Routes routes) {
        routes.on("poi/search", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return poiSearch(req);
            }
        });
        routes.on("hotel/price", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String seq = require(req, "qunarSeq");
                Calendar in = day(req.param("startTime"));
                Calendar out = day(req.param("endTime"));
                if (in != null && out != null && !out.after(in)) {
                    throw new ApiError(ApiError.BAD_PARAM, "endTime must be after startTime");
                }
                List<Object> rooms = new ArrayList<Object>();
                for (Map<String, Object> row : req.store().select("hotel_rooms", "qunarSeq", seq)) {
                    Map<String, Object> room = new LinkedHashMap<String, Object>(row);
                    room.remove("qunarSeq");
                    room.put("list", room.remove("vendors"));
                    rooms.add(room);
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("list", rooms);
                return m;
            }
        });
        routes.on("ticket/priceList", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String seq = require(req, "qunarSeq");
                List<Object> tickets = new ArrayList<Object>();
                for (Map<String, Object> row : req.store().select("sight_tickets", "qunarSeq", seq)) {
                    Map<String, Object> ticket = new LinkedHashMap<String, Object>();
                    ticket.put("ticketTypeName", row.get("ticketTypeName"));
                    ticket.put("groupName", row.get("groupName"));
                    List<Object> prices = new ArrayList<Object>();
                    int lowest = Integer.MAX_VALUE;
                    for (Object p : (List<?>) row.get("prices")) {
                        Map<?, ?> price = (Map<?, ?>) p;
                        Map<String, Object> item = new LinkedHashMap<String, Object>();
                        for (String k : new String[]{"productName", "supplierName", "qunarPrice", "marketPrice",
                                "payWay", "canRefund", "bookBeginDate", "url"}) {
                            if (price.containsKey(k)) {
                                item.put(k, price.get(k));
                            }
                        }
                        item.put("encryptProductId", price.get("id"));
                        lowest = Math.min(lowest, (int) num(price.get("qunarPrice")));
                        prices.add(item);
                    }
                    ticket.put("qunarPrice", lowest == Integer.MAX_VALUE ? 0 : lowest);
                    ticket.put("list", prices);
                    tickets.add(ticket);
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("list", tickets);
                return m;
            }
        });
        routes.on("ticket/priceDetail", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String seq = req.param("qunarSeq");
                String id = require(req, "id");
                for (Map<String, Object> row : req.store().rows("sight_tickets")) {
                    if (seq != null && !seq.equals(row.get("qunarSeq"))) {
                        continue;
                    }
                    for (Object p : (List<?>) row.get("prices")) {
                        Map<?, ?> price = (Map<?, ?>) p;
                        if (id.equals(String.valueOf(price.get("id")))) {
                            Map<String, Object> detail = new LinkedHashMap<String, Object>();
                            for (Map.Entry<?, ?> e : price.entrySet()) {
                                if (!"id".equals(e.getKey()) && !"productName".equals(e.getKey()) && !"supplierName".equals(e.getKey())) {
                                    detail.put(String.valueOf(e.getKey()), e.getValue());
                                }
                            }
                            return detail;
                        }
                    }
                }
                throw new ApiError(ApiError.NOT_FOUND, "no such ticket");
            }
        });
        routes.on("flight/search", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String from = require(req, "cityName");
                String to = require(req, "dest");
                List<Map<String, Object>> flights = flights(req.store(), from, to);
                boolean oneway = true;
                if (req.intParam("type", 0) == 1) {
                    List<Map<String, Object>> direct = new ArrayList<Map<String, Object>>();
                    for (Map<String, Object> f : flights) {
                        if (!Boolean.TRUE.equals(f.get("stop")) && !Boolean.TRUE.equals(f.get("trans"))) {
                            direct.add(f);
                        }
                    }
                    if (direct.isEmpty()) {
                        oneway = false;
                    } else {
                        flights = direct;
                    }
                }
                sortFlights(flights, req.intParam("sort", 1));
                Map<String, Object> m = req.listResult(flights);
                m.put("searchId", from + "-" + to + "-" + req.param("startTime", ""));
                m.put("inter", req.intParam("abroad", 0) == 1);
                m.put("isOneway", oneway);
                return m;
            }
        });
        routes.on("flight/roundwaySearch", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String from = require(req, "cityName");
                String to = require(req, "dest");
                List<Map<String, Object>> pairs = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> go : flights(req.store(), from, to)) {
                    for (Map<String, Object> back : flights(req.store(), to, from)) {
                        Map<String, Object> pair = new LinkedHashMap<String, Object>();
                        pair.put("type", 1);
                        pair.put("price", (int) (num(go.get("price")) + num(back.get("price"))));
                        pair.put("tips", go.get("comShortName") + " / " + back.get("comShortName"));
                        pair.put("url", go.get("url") + "?back=" + back.get("code") + "&startTime="
                                + req.param("startTime", "") + "&endTime=" + req.param("endTime", ""));
                        pair.put("go", leg(go));
                        pair.put("back", leg(back));
                        pairs.add(pair);
                    }
                }
                sortFlights(pairs, req.intParam("sort", 1));
                Map<String, Object> m = req.listResult(pairs);
                m.put("searchId", from + "-" + to + "-rt");
                m.put("inter", req.intParam("abroad", 0) == 1);
                return m;
            }
        });
        routes.on("flight/priceCal", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                List<Object> days = new ArrayList<Object>();
                if (req.param("cityName") == null && req.param("dest") == null) {
                    // the hotel calendar's "type" form: the holidays of the coming days
                    Calendar day = Calendar.getInstance();
                    SimpleDateFormat fmt = new SimpleDateFormat(DAY, Locale.US);
                    SimpleDateFormat monthDay = new SimpleDateFormat("MM-dd", Locale.US);
                    for (int i = 0; i < 365; i++) {
                        String name = HOLIDAYS.get(monthDay.format(day.getTime()));
                        if (name != null) {
                            Map<String, Object> d = new LinkedHashMap<String, Object>();
                            d.put("day", fmt.format(day.getTime()));
                            d.put("name", name);
                            d.put("holiday", true);
                            days.add(d);
                        }
                        day.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("list", days);
                    return m;
                }
                List<Map<String, Object>> flights = flights(req.store(), require(req, "cityName"), require(req, "dest"));
                if (!flights.isEmpty()) {
                    int base = Integer.MAX_VALUE;
                    for (Map<String, Object> f : flights) {
                        base = Math.min(base, (int) num(f.get("price")));
                    }
                    Calendar day = Calendar.getInstance();
                    SimpleDateFormat fmt = new SimpleDateFormat(DAY, Locale.US);
                    for (int i = 0; i < 60; i++) {
                        int dow = day.get(Calendar.DAY_OF_WEEK);
                        boolean weekend = dow == Calendar.SATURDAY || dow == Calendar.SUNDAY;
                        Map<String, Object> d = new LinkedHashMap<String, Object>();
                        d.put("day", fmt.format(day.getTime()));
                        d.put("price", weekend ? base * 6 / 5 : base);
                        d.put("lowest", !weekend);
                        d.put("holiday", false);
                        days.add(d);
                        day.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("list", days);
                return m;
            }
        });
        routes.on("flight/orderUrl", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String code = require(req, "flightCode");
                Map<String, Object> f = req.store().find("flights", "code", code);
                if (f == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no such flight");
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("location", f.get("url") + "?date=" + req.param("startTime", "") + "&cabinType=" + req.intParam("cabinType", 0));
                m.put("useHybrid", false);
                return m;
            }
        });
        routes.on("flight/bargain", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String from = require(req, "cityName");
                Map<String, Object> cheapest = null;
                for (Map<String, Object> f : req.store().select("flights", "depCity", from)) {
                    if (cheapest == null || num(f.get("price")) < num(cheapest.get("price"))) {
                        cheapest = f;
                    }
                }
                if (cheapest == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no flight from " + from);
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("desc", from + "-" + cheapest.get("arrCity"));
                m.put("price", cheapest.get("price"));
                m.put("bargainUrl", cheapest.get("url"));
                m.put("moreUrl", "https://booking.example/flight/bargain?from=" + from);
                return m;
            }
        });
        routes.on("flight/listSubscribe", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                List<Object> list = new ArrayList<Object>();
                for (Map<String, Object> alert : alerts(req)) {
                    Map<String, Object> item = new LinkedHashMap<String, Object>(alert);
                    item.remove("userId");
                    Integer lowest = lowest(req.store(), String.valueOf(alert.get("depCity")), String.valueOf(alert.get("arrCity")));
                    item.put("curLowestPrice", lowest == null ? "" : String.valueOf(lowest));
                    item.put("budgetDesc", "\u9884\u7b97\uffe5" + alert.get("budget"));
                    list.add(item);
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("resList", list);
                return m;
            }
        });
        routes.on("flight/addSubscribe", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> row = alertFields(req);
                for (Map<String, Object> a : alerts(req)) {
                    if (sameAlert(a, row)) {
                        throw new ApiError(ALERT_EXISTS, "the same alert exists");
                    }
                }
                row.put("id", String.valueOf(req.store().nextId("flight_alerts")));
                row.put("userId", owner(req));
                row.put("subStatus", 1);
                req.store().insert("flight_alerts", row);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("id", row.get("id"));
                return m;
            }
        });
        routes.on("flight/editUISubscribe", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> alert = alert(req, require(req, "id"));
                Map<String, Object> m = new LinkedHashMap<String, Object>(alert);
                m.remove("userId");
                return m;
            }
        });
        routes.on("flight/editSubscribe", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String id = require(req, "id");
                alert(req, id);
                req.store().update("flight_alerts", "id", id, alertFields(req));
                return new LinkedHashMap<String, Object>();
            }
        });
        routes.on("flight/delSubscribe", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                int deleted = 0;
                for (String id : require(req, "ids").split(",")) {
                    alert(req, id.trim());
                    deleted += req.store().delete("flight_alerts", "id", id.trim());
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("count", deleted);
                return m;
            }
        });
        routes.on("flight/refPriceSubscribe", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Integer lowest = lowest(req.store(), require(req, "depCity"), require(req, "arrCity"));
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("desc", lowest == null ? "" : String.valueOf(lowest));
                return m;
            }
        });
        routes.on("flight/detailSubscribe", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> alert = alert(req, require(req, "id"));
                Map<String, Object> m = new LinkedHashMap<String, Object>(alert);
                m.remove("userId");
                String from = String.valueOf(alert.get("depCity"));
                String to = String.valueOf(alert.get("arrCity"));
                List<Object> found = new ArrayList<Object>();
                for (Map<String, Object> f : flights(req.store(), from, to)) {
                    if (num(f.get("price")) <= num(alert.get("budget"))) {
                        Map<String, Object> item = new LinkedHashMap<String, Object>();
                        item.put("flightNo", f.get("code"));
                        item.put("airwayName", f.get("comShortName"));
                        item.put("depTime", f.get("beginTime"));
                        item.put("arrTime", f.get("endTime"));
                        item.put("depPort", f.get("depAirport"));
                        item.put("arrPort", f.get("arrAirport"));
                        item.put("dDate", alert.get("startTime"));
                        item.put("price", String.valueOf(f.get("price")));
                        item.put("touchUrl", f.get("url"));
                        found.add(item);
                    }
                }
                if (!found.isEmpty()) {
                    m.put("flightList", found);
                }
                Integer lowest = lowest(req.store(), from, to);
                m.put("budgetDesc", lowest == null ? "" : "\u6700\u4f4e\uffe5" + lowest);
                return m;
            }
        });
        routes.on("city/traffic", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                int cityId = req.intParam("cityId", req.intParam("id", 0));
                Map<String, Object> row = req.store().find("city_traffic", "cityId", cityId);
                if (row == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no traffic for city " + cityId);
                }
                return new LinkedHashMap<String, Object>(row);
            }
        });
        Handler citySuggest = new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String query = req.param("query", "");
                List<Object> list = new ArrayList<Object>();
                for (Map<String, Object> c : req.store().rows("flight_cities")) {
                    if (String.valueOf(c.get("name")).contains(query) || String.valueOf(c.get("pinyin")).startsWith(query.toLowerCase(Locale.US))) {
                        Map<String, Object> s = new LinkedHashMap<String, Object>();
                        Map<String, Object> city = DestCityArea.city(req.store(), 0, String.valueOf(c.get("name")));
                        s.put("id", city == null ? 0 : city.get("id"));
                        s.put("name", c.get("name"));
                        s.put("key", c.get("key"));
                        s.put("display", c.get("name"));
                        s.put("type", 6);
                        s.put("isAbroad", c.get("isAbroad"));
                        list.add(s);
                    }
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("list", list);
                return m;
            }
        };
        routes.on("suggest/flightCity", citySuggest);
        routes.on("suggest/destCity", citySuggest);
        routes.on("suggest/hotelCity", citySuggest);
        // the food rankings shown atop a city's food list (table "meishilin")
        routes.on("poi/meishilin", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return Json.map("list", DestCityArea.byCity(req.store().rows("meishilin"), "cityId", req.intParam("cityId", 0)));
            }
        });
    }

    // ---- poi/search ----

    static Object poiSearch(Req req) throws ApiError {
        // a topic's places (a hot topic tile of the around screen): those of the topic's type
        Map<String, Object> topic = req.store().find("topics", "id", req.param("topicId"));
        int type = topic != null ? (int) num(topic.get("type")) : req.intParam("type", 0);
        int cityId = req.intParam("cityId", 0);
        Map<String, Object> named = cityId > 0 ? null : DestCityArea.city(req.store(), 0, req.param("name"));
        if (named != null) {
            // a list opened with the city's name only
            cityId = (int) num(named.get("id"));
        }
        String query = req.param("query");
        String tag = req.param("tag");
        String dir = req.param("dir");
        String tradeArea = req.param("tradeArea");
        String brand = req.param("brand");
        String level = req.param("level");
        String exclude = req.param("exclude_list");
        String hotelType = req.param("hotelType");
        String facility = req.param("facility");
        String roomType = req.param("roomType");
        String ids = req.param("ids");
        int rankLow = req.intParam("rankLow", -111);
        int rankHigh = req.intParam("rankHigh", -111);
        double lat = req.doubleParam("lat", 0);
        double lng = req.doubleParam("lng", 0);
        double radiusKm = radiusKm(req.param("distance"));
        // around a place (an order card's list): the app sends the place's id as the list's city;
        // the places of its city are measured from it, the place itself left out
        Map<String, Object> place = DestCityArea.city(req.store(), cityId, null) == null ? req.store().find("pois", "id", cityId) : null;
        if (place != null) {
            cityId = (int) num(place.get("cityId"));
            lat = num(place.get("lat"));
            lng = num(place.get("lng"));
            exclude = String.valueOf(place.get("id"));
        }
        // a business area of the area menu (type 2): its id among the city's areas as poiFilters
        // numbers them, else its name
        String area = null;
        if (req.intParam("poiAreaType", -111) == 2) {
            List<String> areas = values(req.store(), type, cityId, "dir");
            int areaId = req.intParam("poiAreaId", 0);
            area = areaId > 0 && areaId <= areas.size() ? areas.get(areaId - 1) : req.param("locationName");
        }
        // "nearest" (search type 2) measures from the position sent, or from the city's centre
        final boolean nearest = req.intParam("extra", 0) == 2;
        Map<String, Object> centre = nearest && lat == 0 && lng == 0 ? DestCityArea.city(req.store(), cityId, null) : null;
        if (centre != null) {
            lat = num(centre.get("lat"));
            lng = num(centre.get("lng"));
        }
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> poi : DestCityArea.places(req.store())) {
            // places asked for by id (a feature album's recommended ones), else of the type (0 or none: all types)
            if (ids != null && ids.length() > 0 ? !oneOf(ids, poi.get("id")) : type != 0 && (int) num(poi.get("type")) != type) {
                continue;
            }
            if (cityId > 0 && (int) num(poi.get("cityId")) != cityId) {
                continue;
            }
            if (query != null && query.length() > 0 && !String.valueOf(poi.get("name")).contains(query)
                    && !query.equals(poi.get("tradeArea")) && !query.equals(poi.get("dir"))) {
                continue;
            }
            if (!matches(tag, poi.get("tag")) || !matches(dir, poi.get("dir")) || !matches(tradeArea, poi.get("tradeArea"))
                    || !matches(brand, poi.get("brand")) || !oneOf(level, poi.get("level")) || !matches(area, poi.get("dir"))) {
                continue;
            }
            if (exclude != null && exclude.equals(String.valueOf(poi.get("id")))) {
                continue;
            }
            if (!oneOf(hotelType, poi.get("hotelType")) || !hasAll(facility, poi.get("facility")) || !hasRoom(req.store(), poi.get("qunarSeq"), roomType)) {
                continue;
            }
            double price = num(poi.get("price"));
            if (rankLow > 0 && price < rankLow || rankHigh > 0 && price > rankHigh) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>(poi);
            if (lat != 0 || lng != 0) {
                double d = DestCityArea.distance(lat, lng, num(poi.get("lat")), num(poi.get("lng")));
                if (radiusKm > 0 && d > radiusKm) {
                    continue;
                }
                row.put("distance", Math.round(d * 1000));
            }
            row.put("viewType", 13);
            // its price as the rows show it (SaMapSightPoi.priceNumber)
            row.put("priceNumber", poi.get("price"));
            found.add(row);
        }
        final String sort = req.param("sort", "");
        // nearest first when the sort asks for it, or when a position is given without a sort
        final boolean byDistance = "2".equals(sort) || "distance".equals(sort) || nearest || sort.length() == 0 && (lat != 0 || lng != 0);
        Collections.sort(found, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                if ("price_asc".equals(sort)) {
                    return Double.compare(num(a.get("price")), num(b.get("price")));
                }
                if ("price_desc".equals(sort)) {
                    return Double.compare(num(b.get("price")), num(a.get("price")));
                }
                if (byDistance && a.containsKey("distance") && b.containsKey("distance")) {
                    return Double.compare(num(a.get("distance")), num(b.get("distance")));
                }
                return Double.compare(num(b.get("score")), num(a.get("score")));
            }
        });
        Map<String, Object> m = req.listResult(found);
        Map<String, Object> city = DestCityArea.city(req.store(), cityId, null);
        m.put("isAbroad", city != null && Boolean.TRUE.equals(city.get("isAbroad")));
        m.put("listFilter", "");
        m.put("extraList", new ArrayList<Object>());
        if (!"false".equals(req.param("needFilter"))) {
            m.put("filters", type == 2 ? hotelFilters(req, cityId) : poiFilters(req.store(), type, cityId));
        }
        if ("true".equals(req.param("needAlbum"))) {
            m.put("featureAlbums", new ArrayList<Object>());
        }
        return m;
    }

    static double radiusKm(String distance) {
        if (distance == null || distance.length() == 0) {
            return 0;
        }
        try {
            double d = Double.parseDouble(distance);
            return d > 100 ? d / 1000 : d;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean matches(String wanted, Object value) {
        return wanted == null || wanted.length() == 0 || wanted.equals(value);
    }

    static boolean oneOf(String wanted, Object value) {
        if (wanted == null || wanted.length() == 0) {
            return true;
        }
        for (String w : wanted.split(",")) {
            if (w.equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    /** Every comma-separated wanted value is among the comma-separated values. */
    static boolean hasAll(String wanted, Object values) {
        if (wanted == null || wanted.length() == 0) {
            return true;
        }
        List<String> have = java.util.Arrays.asList(String.valueOf(values).split(","));
        for (String w : wanted.split(",")) {
            if (!have.contains(w)) {
                return false;
            }
        }
        return true;
    }

    /** The hotel has a room whose name holds one of the comma-separated room types, or no room type is asked. */
    static boolean hasRoom(Store store, Object qunarSeq, String roomType) {
        if (roomType == null || roomType.length() == 0) {
            return true;
        }
        for (Map<String, Object> room : store.select("hotel_rooms", "qunarSeq", qunarSeq)) {
            for (String type : roomType.split(",")) {
                if (String.valueOf(room.get("name")).contains(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    static List<Map<String, Object>> cityPois(Store store, int type, int cityId) {
        List<Map<String, Object>> pois = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> poi : store.rows("pois")) {
            if ((int) num(poi.get("type")) == type && (cityId <= 0 || (int) num(poi.get("cityId")) == cityId)) {
                pois.add(poi);
            }
        }
        return pois;
    }

    /** Distinct values of a column among the city's POIs of the type. */
    static List<String> values(Store store, int type, int cityId, String column) {
        List<String> values = new ArrayList<String>();
        for (Map<String, Object> poi : cityPois(store, type, cityId)) {
            Object v = poi.get(column);
            if (v != null && String.valueOf(v).length() > 0 && !values.contains(String.valueOf(v))) {
                values.add(String.valueOf(v));
            }
        }
        return values;
    }

    static Map<String, Object> poiValue(String name, int id, int type) {
        Map<String, Object> v = new LinkedHashMap<String, Object>();
        v.put("name", name);
        v.put("id", id);
        v.put("type", type);
        return v;
    }

    static Map<String, Object> poiItem(String name, int type, List<Object> list) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("name", name);
        item.put("type", type);
        item.put("list", list);
        return item;
    }

    static Map<String, Object> poiFilters(Store store, int type, int cityId) {
        List<Object> tags = new ArrayList<Object>();
        for (String t : values(store, type, cityId, "tag")) {
            tags.add(poiValue(t, tags.size() + 1, 1));
        }
        List<Object> dirs = new ArrayList<Object>();
        for (String d : values(store, type, cityId, "dir")) {
            dirs.add(poiValue(d, dirs.size() + 1, 2));
        }
        List<Object> distances = new ArrayList<Object>();
        for (int km : new int[]{1000, 3000, 5000, 10000}) {
            distances.add(poiValue(km / 1000 + "km", km, 3));
        }
        List<Object> sorts = new ArrayList<Object>();
        sorts.add(poiValue("\u7efc\u5408\u6392\u5e8f", 1, 1));
        sorts.add(poiValue("\u8ddd\u79bb\u6700\u8fd1", 2, 2));
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("facet", poiItem("\u7279\u8272", 1, tags));
        List<Object> facets = new ArrayList<Object>();
        facets.add(poiItem("\u7279\u8272", 1, tags));
        f.put("facets", facets);
        List<Object> area = new ArrayList<Object>();
        area.add(poiItem("\u5546\u533a", 2, dirs));
        f.put("area", area);
        f.put("distance", poiItem("\u8ddd\u79bb", 3, distances));
        f.put("sort", poiItem("\u6392\u5e8f", 4, sorts));
        return f;
    }

    static Map<String, Object> hotelValue(String display, String value, int type) {
        Map<String, Object> v = new LinkedHashMap<String, Object>();
        v.put("display", display);
        v.put("value", value);
        v.put("type", type);
        return v;
    }

    static Map<String, Object> hotelItem(String name, String paramName, int type, List<Object> list) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("name", name);
        item.put("paramName", paramName);
        item.put("type", type);
        item.put("list", list);
        return item;
    }

    static Map<String, Object> hotelFilters(Req req, int cityId) {
        Store store = req.store();
        List<Object> levels = new ArrayList<Object>();
        levels.add(hotelValue("\u4e0d\u9650", "", 1));
        for (String l : values(store, 2, cityId, "level")) {
            levels.add(hotelValue(l + "\u661f", l, 2));
        }
        List<Object> areas = new ArrayList<Object>();
        for (String a : values(store, 2, cityId, "tradeArea")) {
            areas.add(hotelValue(a, a, 1));
        }
        List<Object> brands = new ArrayList<Object>();
        for (String b : values(store, 2, cityId, "brand")) {
            brands.add(hotelValue(b, b, 1));
        }
        List<Object> sorts = new ArrayList<Object>();
        sorts.add(hotelValue("\u8bc4\u5206\u6700\u9ad8", "score", 1));
        sorts.add(hotelValue("\u4ef7\u683c\u6700\u4f4e", "price_asc", 1));
        sorts.add(hotelValue("\u4ef7\u683c\u6700\u9ad8", "price_desc", 1));
        List<Object> hotelTypes = new ArrayList<Object>();
        hotelTypes.add(hotelValue("\u9ad8\u6863\u9152\u5e97", "1", 1));
        hotelTypes.add(hotelValue("\u7ecf\u6d4e\u578b", "2", 1));
        List<Object> facilities = new ArrayList<Object>();
        facilities.add(hotelValue("WiFi", "wifi", 1));
        facilities.add(hotelValue("\u505c\u8f66\u573a", "parking", 1));
        facilities.add(hotelValue("\u6e38\u6cf3\u6c60", "pool", 1));
        List<Object> roomTypes = new ArrayList<Object>();
        roomTypes.add(hotelValue("\u5927\u5e8a", "\u5927\u5e8a", 1));
        roomTypes.add(hotelValue("\u53cc\u5e8a", "\u53cc\u5e8a", 1));
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("sort", hotelItem("\u6392\u5e8f", "sort", 1, sorts));
        f.put("level", hotelItem("\u661f\u7ea7", "level", 2, levels));
        List<Object> areaGroups = new ArrayList<Object>();
        areaGroups.add(hotelItem("\u5546\u5708", "tradeArea", 1, areas));
        f.put("area", areaGroups);
        List<Object> brandGroups = new ArrayList<Object>();
        brandGroups.add(hotelItem("\u54c1\u724c", "brand", 1, brands));
        f.put("brand", brandGroups);
        f.put("roomType", hotelItem("\u623f\u578b", "roomType", 12, roomTypes));
        f.put("hotelType", hotelItem("\u9152\u5e97\u7c7b\u578b", "hotelType", 13, hotelTypes));
        f.put("facility", hotelItem("\u8bbe\u65bd", "facility", 14, facilities));
        // the values the list is filtered by come marked (selected): the filter panel opens with them
        for (String name : new String[]{"roomType", "hotelType", "facility"}) {
            for (Object o : (List<?>) ((Map<?, ?>) f.get(name)).get("list")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> value = (Map<String, Object>) o;
                value.put("selected", hasAll(String.valueOf(value.get("value")), req.param(name)));
            }
        }
        Map<String, Object> typeMap = new LinkedHashMap<String, Object>();
        for (Object o : hotelTypes) {
            typeMap.put(String.valueOf(((Map<?, ?>) o).get("value")), ((Map<?, ?>) o).get("display"));
        }
        Map<String, Object> facilityMap = new LinkedHashMap<String, Object>();
        for (Object o : facilities) {
            facilityMap.put(String.valueOf(((Map<?, ?>) o).get("value")), ((Map<?, ?>) o).get("display"));
        }
        f.put("hotelTypeDisplayMap", typeMap);
        f.put("facilityDisplayMap", facilityMap);
        return f;
    }

    // ---- flights ----

    static List<Map<String, Object>> flights(Store store, String from, String to) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> f : store.rows("flights")) {
            if (from.equals(f.get("depCity")) && to.equals(f.get("arrCity"))) {
                list.add(new LinkedHashMap<String, Object>(f));
            }
        }
        return list;
    }

    static Integer lowest(Store store, String from, String to) {
        Integer lowest = null;
        for (Map<String, Object> f : flights(store, from, to)) {
            int p = (int) num(f.get("price"));
            if (lowest == null || p < lowest) {
                lowest = p;
            }
        }
        return lowest;
    }

    static void sortFlights(List<Map<String, Object>> flights, final int sort) {
        Collections.sort(flights, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                if (sort == 2 && a.containsKey("beginTime") && b.containsKey("beginTime")) {
                    return String.valueOf(a.get("beginTime")).compareTo(String.valueOf(b.get("beginTime")));
                }
                return Double.compare(num(a.get("price")), num(b.get("price")));
            }
        });
    }

    static Map<String, Object> leg(Map<String, Object> f) {
        Map<String, Object> leg = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"depAirport", "depTerminal", "arrAirport", "arrTerminal", "beginTime", "endTime",
                "flightTimes", "stop", "stopPlace", "trans"}) {
            if (f.containsKey(k)) {
                leg.put(k, f.get(k));
            }
        }
        leg.put("flightInfo", f.get("comShortName") + " " + f.get("code"));
        return leg;
    }

    /** Alerts belong to the logged-in user, or to the device's anonymous list ("*"). */
    static String owner(Req req) {
        String uid = req.userId();
        return uid == null ? "*" : uid;
    }

    static List<Map<String, Object>> alerts(Req req) {
        return req.store().select("flight_alerts", "userId", owner(req));
    }

    static Map<String, Object> alert(Req req, String id) throws ApiError {
        for (Map<String, Object> a : alerts(req)) {
            if (id.equals(String.valueOf(a.get("id")))) {
                return a;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "no such alert");
    }

    /** Every field of the posted alert is that of the stored one. */
    static boolean sameAlert(Map<String, Object> stored, Map<String, Object> posted) {
        for (Map.Entry<String, Object> e : posted.entrySet()) {
            boolean same = e.getValue() instanceof Number ? num(e.getValue()) == num(stored.get(e.getKey()))
                    : String.valueOf(e.getValue()).equals(String.valueOf(stored.get(e.getKey())));
            if (!same) {
                return false;
            }
        }
        return true;
    }

    static Map<String, Object> alertFields(Req req) throws ApiError {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("depCity", require(req, "depCity"));
        row.put("arrCity", require(req, "arrCity"));
        if (row.get("depCity").equals(row.get("arrCity"))) {
            throw new ApiError(ApiError.BAD_PARAM, "depCity and arrCity are the same");
        }
        row.put("startTime", req.param("startTime", ""));
        row.put("endTime", req.param("endTime", ""));
        row.put("tripType", req.intParam("tripType", 1));
        row.put("subscribeType", req.intParam("subscribeType", 1));
        row.put("budget", req.intParam("budget", 0));
        row.put("travelDays", req.intParam("travelDays", 1));
        return row;
    }

    // ---- helpers ----

    static String require(Req req, String key) throws ApiError {
        String v = req.param(key);
        if (v == null || v.length() == 0) {
            throw new ApiError(ApiError.BAD_PARAM, key + " missing");
        }
        return v;
    }

    static Calendar day(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat(DAY, Locale.US).parse(text));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    static double num(Object o) {
        return DestCityArea.num(o);
    }
}
