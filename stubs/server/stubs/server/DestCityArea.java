package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The destination city page and what hangs off it (part dest-city): the city (city/get, with its
 * albums counted by type), locating
 * the device's city (city/locate, within 100 km), the cities around one (city/around), the grouped hot cities
 * (search/hotQueryWithGroup), the residence place (app/updatePlace, app/info), daily check-in
 * (user/checkIn, user/checkInStatus), the hotel coupon (hotel/sendGrant, hotel/queryGrant), the
 * city's notices, orders, audio guide and pictures (city/noticeList, city/orderlist, city/playlist,
 * city/shuffleImages, image/list), the destination search (suggest/dest, suggest/destList,
 * search/hotQueryList, search/hotQuery; a query nothing matches gets the rows that offer to add
 * the place), the city's pictures and the users' uploads by id for the gallery (image/info), a picture liked by the
 * signed-in user once (image/like: table "image_likes", the picture's likeCount grows, answered as
 * {likeCount}) and the city header's cards
 * (recommend/sight from the POIs; recommend/album, article, around, ask, locateDest, traffic;
 * hotel/area). Answers come from the tables of data/dest-city.json (and the POIs of
 * dest-booking.json) and what was posted. search/dest finds a city, a country or province, or
 * POIs by the query (see search).
 */
public class DestCityArea implements Area {
    /** user/checkIn a second time the same day. */
    static final int ALREADY_CHECKED_IN = 20001;

    @Override
    public void register(Routes routes) {
        routes.on("city/get", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> city = city(req.store(), req.intParam("id", 0), req.param("name"));
                if (city == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no such city");
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>(city);
                // the city's albums (data/scenicarea.json) counted by type
                Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
                for (Map<String, Object> album : req.store().select("albums", "cityId", city.get("id"))) {
                    int type = (int) num(album.get("type"));
                    counts.put(type, counts.containsKey(type) ? counts.get(type) + 1 : 1);
                }
                List<Object> albumTypes = new ArrayList<Object>();
                for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
                    albumTypes.add(Json.map("type", e.getKey(), "count", e.getValue()));
                }
                m.put("hasAlbum", !albumTypes.isEmpty());
                m.put("albumTypeList", albumTypes);
                return m;
            }
        });
        routes.on("city/locate", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                double lat = req.doubleParam("lat", Double.NaN);
                double lng = req.doubleParam("lng", Double.NaN);
                if (Double.isNaN(lat) || Double.isNaN(lng)) {
                    throw new ApiError(ApiError.BAD_PARAM, "lat and lng missing");
                }
                Map<String, Object> nearest = null;
                double best = Double.MAX_VALUE;
                for (Map<String, Object> c : req.store().rows("cities")) {
                    double d = distance(lat, lng, num(c.get("lat")), num(c.get("lng")));
                    if (d < best) {
                        best = d;
                        nearest = c;
                    }
                }
                // a city only for a device in or near it (within 100 km of its centre)
                if (nearest == null || best > 100) {
                    throw new ApiError(ApiError.NOT_FOUND, "no city near");
                }
                return new LinkedHashMap<String, Object>(nearest);
            }
        });
        routes.on("city/around", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> center = city(req.store(), req.intParam("cityId", 0), req.param("cityName"));
                final double lat;
                final double lng;
                if (center != null) {
                    lat = num(center.get("lat"));
                    lng = num(center.get("lng"));
                } else {
                    lat = req.doubleParam("lat", Double.NaN);
                    lng = req.doubleParam("lng", Double.NaN);
                    if (Double.isNaN(lat) || Double.isNaN(lng)) {
                        throw new ApiError(ApiError.BAD_PARAM, "no city and no position");
                    }
                }
                List<Map<String, Object>> around = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> c : req.store().rows("cities")) {
                    if (center != null && c.get("id").equals(center.get("id"))) {
                        continue;
                    }
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("id", c.get("id"));
                    m.put("name", c.get("name"));
                    m.put("type", c.get("type"));
                    double km = distance(lat, lng, num(c.get("lat")), num(c.get("lng")));
                    m.put("km", km);
                    m.put("distance", Math.round(km) + "km");
                    around.add(m);
                }
                Collections.sort(around, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Double.compare(num(a.get("km")), num(b.get("km")));
                    }
                });
                for (Map<String, Object> m : around) {
                    m.remove("km");
                }
                return Json.map("list", around.subList(0, Math.min(around.size(), req.intParam("limit", 8))));
            }
        });
        routes.on("search/hotQueryWithGroup", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                List<Object> groups = new ArrayList<Object>();
                for (Map<String, Object> g : req.store().rows("hot_groups")) {
                    groups.add(new LinkedHashMap<String, Object>(g));
                }
                return Json.map("list", groups);
            }
        });
        Handler hotQueries = new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                int cityId = req.intParam("cityId", 0);
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> q : req.store().rows("hot_queries")) {
                    Object qCity = q.get("cityId");
                    if (qCity == null || (int) num(qCity) == cityId) {
                        Map<String, Object> m = new LinkedHashMap<String, Object>(q);
                        m.remove("cityId");
                        list.add(m);
                    }
                }
                return req.listResult(list);
            }
        };
        routes.on("search/hotQueryList", hotQueries);
        // the search page's hot words of the current city
        routes.on("search/hotQuery", hotQueries);
        routes.on("suggest/dest", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                List<Map<String, Object>> list = suggestions(req);
                if (list.isEmpty()) {
                    // nothing known by that name: say so, offer to add the place (in the asked
                    // city) and to give feedback
                    String query = req.param("query").trim();
                    Map<String, Object> city = city(req.store(), req.intParam("cityId", 0), req.param("cityName"));
                    list.add(Json.map("type", 36, "name", "没有找到“" + query + "”"));
                    list.add(Json.map("type", 34, "name", "添加地点“" + query + "”",
                            "cityId", city == null ? 0 : city.get("id"), "cityName", city == null ? "" : city.get("name")));
                    list.add(Json.map("type", 35, "name", "意见反馈"));
                }
                return Json.map("list", list);
            }
        });
        routes.on("search/dest", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return search(req);
            }
        });
        routes.on("suggest/destList", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                List<Map<String, Object>> all = suggestions(req);
                int subType = req.intParam("subType", 0);
                if (subType > 0) {
                    List<Map<String, Object>> sub = new ArrayList<Map<String, Object>>();
                    for (Map<String, Object> s : all) {
                        if ((int) num(s.get("listType")) == subType) {
                            sub.add(s);
                        }
                    }
                    all = sub;
                }
                return req.listResult(all);
            }
        });
        routes.on("app/updatePlace", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> city = city(req.store(), req.intParam("id", 0), null);
                if (city == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no such city");
                }
                String owner = owner(req);
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("owner", owner);
                row.put("place", city.get("name"));
                row.put("destId", city.get("id"));
                row.put("destType", req.intParam("type", 6));
                if (req.store().update("residences", "owner", owner, row) == 0) {
                    req.store().insert("residences", row);
                }
                return null;
            }
        });
        routes.on("app/info", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> row = req.store().find("residences", "owner", owner(req));
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("appKey", req.param("appKey", "K" + Math.abs(String.valueOf(req.sessionKey()).hashCode())));
                if (row != null) {
                    m.put("place", row.get("place"));
                    m.put("destId", row.get("destId"));
                    m.put("destType", row.get("destType"));
                }
                m.put("showThird", false);
                return m;
            }
        });
        routes.on("user/checkIn", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = req.requireUser();
                String day = today();
                for (Map<String, Object> c : req.store().select("checkins", "userId", userId)) {
                    if (day.equals(c.get("day"))) {
                        throw new ApiError(ALREADY_CHECKED_IN, "already checked in today");
                    }
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("userId", userId);
                row.put("day", day);
                row = req.store().insert("checkins", row);
                int days = req.store().select("checkins", "userId", userId).size();
                return Json.map("url", "hy/checkin.html?id=" + row.get("id") + "&days=" + days);
            }
        });
        routes.on("user/checkInStatus", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = req.requireUser();
                String day = today();
                boolean done = false;
                for (Map<String, Object> c : req.store().select("checkins", "userId", userId)) {
                    done |= day.equals(c.get("day"));
                }
                return Json.map("status", done);
            }
        });
        routes.on("hotel/sendGrant", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = req.userId();
                Map<String, Object> coupon = req.store().rows("hotel_coupons").isEmpty() ? null : req.store().rows("hotel_coupons").get(0);
                if (coupon == null) {
                    return Json.map("type", 0);
                }
                if (userId == null) {
                    return Json.map("type", 2, "url", coupon.get("loginUrl"));
                }
                if (req.store().find("hotel_grants", "userId", userId) != null) {
                    return Json.map("type", 0);
                }
                Map<String, Object> grant = new LinkedHashMap<String, Object>();
                grant.put("userId", userId);
                grant.put("couponId", coupon.get("id"));
                grant.put("name", coupon.get("name"));
                grant.put("url", coupon.get("url"));
                grant.put("time", System.currentTimeMillis());
                req.store().insert("hotel_grants", grant);
                return Json.map("type", 1, "url", coupon.get("url"));
            }
        });
        routes.on("hotel/queryGrant", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = req.requireUser();
                return req.listResult(req.store().select("hotel_grants", "userId", userId));
            }
        });
        routes.on("city/noticeList", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                List<Map<String, Object>> list = byCity(req.store().rows("city_notices"), "cityId", req.intParam("id", 0));
                Map<String, Object> m = Json.map("list", list);
                m.put("totalCount", list.size());
                return m;
            }
        });
        routes.on("city/orderlist", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = req.userId();
                List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
                if (userId != null) {
                    for (Map<String, Object> o : byCity(req.store().rows("city_orders"), "cityId", req.intParam("cityId", 0))) {
                        if (userId.equals(String.valueOf(o.get("userId")))) {
                            Map<String, Object> order = new LinkedHashMap<String, Object>(o);
                            order.remove("userId");
                            orders.add(order);
                        }
                    }
                }
                Map<String, Object> m = Json.map("orders", orders);
                m.put("totalCount", orders.size());
                return m;
            }
        });
        routes.on("city/playlist", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                int cityId = req.intParam("id", 0);
                List<Map<String, Object>> all = byCity(req.store().rows("city_audios"), "cityId", cityId);
                int limit = req.intParam("limit", 0) > 0 ? req.intParam("limit", 0) : all.size();
                int from = Math.min(req.intParam("offset", 0), all.size());
                int to = Math.min(from + limit, all.size());
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("list", new ArrayList<Map<String, Object>>(all.subList(from, to)));
                m.put("offset", to);
                m.put("hasMore", to < all.size());
                Map<String, Object> city = city(req.store(), cityId, null);
                if (city != null) {
                    m.put("copyright", city.get("audioCopyright"));
                }
                List<Map<String, Object>> others = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> c : req.store().rows("cities")) {
                    if ((int) num(c.get("id")) != cityId && !byCity(req.store().rows("city_audios"), "cityId", (int) num(c.get("id"))).isEmpty()) {
                        others.add(Json.map("id", String.valueOf(c.get("id")), "name", c.get("name"), "imageUrl", c.get("imageUrl")));
                    }
                }
                m.put("cityList", others);
                return m;
            }
        });
        routes.on("city/shuffleImages", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return req.listResult(byCity(req.store().rows("city_images"), "cityId", req.intParam("id", 0)));
            }
        });
        routes.on("image/list", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String tag = req.param("tag", "");
                List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
                Map<String, Integer> labels = new LinkedHashMap<String, Integer>();
                for (Map<String, Object> img : byCity(req.store().rows("dest_images"), "destId", req.intParam("id", 0))) {
                    String label = String.valueOf(img.get("label"));
                    labels.put(label, labels.containsKey(label) ? labels.get(label) + 1 : 1);
                    if (tag.length() == 0 || tag.equals(label)) {
                        all.add(img);
                    }
                }
                Map<String, Object> m = req.listResult(all);
                List<Object> labelList = new ArrayList<Object>();
                for (Map.Entry<String, Integer> e : labels.entrySet()) {
                    labelList.add(Json.map("name", e.getKey(), "count", e.getValue()));
                }
                m.put("labelList", labelList);
                return m;
            }
        });
        routes.on("recommend/sight", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // the sights (POI type 4) of the city
                Map<String, Object> city = city(req.store(), req.intParam("id", 0), req.param("name"));
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                if (city != null) {
                    for (Map<String, Object> poi : req.store().rows("pois")) {
                        if ((int) num(poi.get("type")) == 4 && num(poi.get("cityId")) == num(city.get("id"))) {
                            list.add(Json.map("id", poi.get("id"), "name", poi.get("name"), "title", poi.get("name"),
                                    "intro", poi.get("tag"), "imageUrl", poi.get("imageUrl"), "type", 4));
                        }
                    }
                }
                return Json.map("list", list);
            }
        });
        for (final String card : new String[] {"album", "article", "around", "ask"}) {
            routes.on("recommend/" + card, new Handler() {
                @Override
                public Object handle(Req req) throws ApiError {
                    // the city's cards of that kind (an album's typeId: 1 pictures, 5 food)
                    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                    for (Map<String, Object> c : byCity(req.store().rows("recommend_cards"), "cityId", req.intParam("id", 0))) {
                        if (card.equals(c.remove("card")) && (!c.containsKey("typeId") || num(c.remove("typeId")) == req.intParam("typeId", 0))) {
                            list.add(c);
                        }
                    }
                    return Json.map("list", list);
                }
            });
        }
        routes.on("recommend/locateDest", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // the destinations nearest the city ("id"), nearest first
                Map<String, Object> center = city(req.store(), req.intParam("id", 0), null);
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> c : center == null ? new ArrayList<Map<String, Object>>() : req.store().rows("cities")) {
                    if (!c.get("id").equals(center.get("id"))) {
                        double km = distance(num(center.get("lat")), num(center.get("lng")), num(c.get("lat")), num(c.get("lng")));
                        list.add(Json.map("id", c.get("id"), "name", c.get("name"), "detail", c.get("detail"),
                                "intro", Math.round(km) + "km", "imageUrl", c.get("imageUrl"), "type", c.get("type"), "km", km));
                    }
                }
                Collections.sort(list, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Double.compare(num(a.get("km")), num(b.get("km")));
                    }
                });
                for (Map<String, Object> m : list) {
                    m.remove("km");
                }
                return req.listResult(list.subList(0, Math.min(4, list.size())));
            }
        });
        routes.on("recommend/traffic", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // the city's bus, ship, visa and wifi entries, each by its kind
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                for (Map<String, Object> t : byCity(req.store().rows("recommend_traffic"), "cityId", req.intParam("cityId", 0))) {
                    m.put(String.valueOf(t.remove("kind")), t);
                }
                return m;
            }
        });
        routes.on("hotel/area", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return Json.map("list", byCity(req.store().rows("hotel_areas"), "cityId", req.intParam("id", 0)));
            }
        });
        routes.on("image/like", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String user = PlansArea.signedIn(req);
                int id = req.intParam("id", 0);
                Map<String, Object> img = req.store().find("dest_images", "id", id);
                if (img == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no such image: " + id);
                }
                return NotesArea.likeOnce(req, user, "image_likes", "imageId", id, img);
            }
        });
        routes.on("image/info", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (String id : req.param("ids", "").split("[_,]")) {
                    Map<String, Object> img = req.store().find("dest_images", "id", (int) num(id));
                    Map<String, Object> upload = img == null ? req.store().find("images", "id", id) : null;
                    if (upload != null) { // a user's upload (a review's picture)
                        img = Json.map("id", upload.get("id"), "url", "images/" + upload.get("id"));
                    }
                    if (img != null) {
                        Map<String, Object> m = new LinkedHashMap<String, Object>(img);
                        m.remove("destId");
                        m.put("largeUrl", img.get("url"));
                        list.add(m);
                    }
                }
                return req.listResult(list);
            }
        });
    }

    /** The city by id (when positive), else by name; null when unknown. */
    static Map<String, Object> city(Store store, int id, String name) {
        for (Map<String, Object> c : store.rows("cities")) {
            if (id > 0 ? (int) num(c.get("id")) == id : name != null && name.equals(c.get("name"))) {
                return c;
            }
        }
        return null;
    }

    /** Copies of the rows whose column equals the id. */
    static List<Map<String, Object>> byCity(List<Map<String, Object>> rows, String column, int id) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : rows) {
            if ((int) num(r.get(column)) == id) {
                Map<String, Object> m = new LinkedHashMap<String, Object>(r);
                m.remove(column);
                out.add(m);
            }
        }
        return out;
    }

    /**
     * The suggestions whose name contains the query ("query"), those of the asked city first
     * (cityId / cityName): the rows of "suggests", then the cities and the places (not hotels) of
     * a city not among them, as its city (6) and place (7) rows, and the countries and provinces of
     * "districts" as their page's row (4).
     */
    static List<Map<String, Object>> suggestions(Req req) throws ApiError {
        String query = req.param("query");
        if (query == null || query.trim().length() == 0) {
            throw new ApiError(ApiError.BAD_PARAM, "query missing");
        }
        query = query.trim();
        int cityId = req.intParam("cityId", 0);
        String cityName = req.param("cityName");
        List<Map<String, Object>> first = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> rest = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(req.store().rows("suggests"));
        for (Map<String, Object> c : req.store().rows("cities")) {
            rows.add(Json.map("type", 6, "listType", 30, "id", c.get("id"), "name", c.get("name"), "cityId", c.get("id"), "cityName", c.get("name"),
                    "subTitle", c.get("addr"), "isAbroad", c.get("isAbroad"), "lat", c.get("lat"), "lng", c.get("lng")));
        }
        for (Map<String, Object> p : req.store().rows("pois")) {
            if (p.get("cityId") != null && (int) num(p.get("type")) != 2) {
                rows.add(Json.map("type", 7, "listType", 31, "id", p.get("id"), "name", p.get("name"), "cityId", p.get("cityId"),
                        "cityName", p.get("cityName"), "subTitle", p.get("cityName") + "·" + p.get("tag"), "lat", p.get("lat"), "lng", p.get("lng")));
            }
        }
        for (Map<String, Object> d : req.store().rows("districts")) {
            rows.add(Json.map("type", 4, "id", d.get("id"), "name", d.get("name")));
        }
        Set<String> seen = new HashSet<String>();
        for (Map<String, Object> s : rows) {
            if (!String.valueOf(s.get("name")).contains(query) || s.get("id") != null && !seen.add(s.get("type") + " " + s.get("id"))) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>(s);
            boolean inCity = (cityId > 0 && (int) num(s.get("cityId")) == cityId)
                    || (cityName != null && cityName.equals(s.get("cityName")));
            (inCity ? first : rest).add(m);
        }
        first.addAll(rest);
        return first;
    }

    /**
     * search/dest: the city named as the query (resultType 3, the city as "district"), else the
     * country or province of "districts" so named (4, with its cities as "list"), else the POIs
     * whose name holds the query, those of the asked city first and hotels only with needHotel 1
     * (1 for one POI: it and its city; 2 for more: a page of them and their count), else 0.
     */
    static Map<String, Object> search(Req req) throws ApiError {
        String query = req.param("query");
        if (query == null || query.trim().length() == 0) {
            throw new ApiError(ApiError.BAD_PARAM, "query missing");
        }
        query = query.trim();
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        Map<String, Object> city = city(req.store(), 0, query);
        Map<String, Object> district = req.store().find("districts", "name", query);
        if (city != null) {
            m.put("resultType", 3);
            m.put("district", city);
        } else if (district != null) {
            List<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();
            for (Object id : (List<?>) district.get("cityIds")) {
                Map<String, Object> c = city(req.store(), (int) num(id), null);
                if (c != null) {
                    cities.add(c);
                }
            }
            Map<String, Object> shown = new LinkedHashMap<String, Object>(district);
            shown.remove("cityIds");
            m.put("resultType", 4);
            m.put("district", shown);
            m.put("list", cities);
        } else {
            int cityId = req.intParam("cityId", 0);
            boolean hotels = "1".equals(req.param("needHotel"));
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            List<Map<String, Object>> rest = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> poi : places(req.store())) {
                if (String.valueOf(poi.get("name")).contains(query) && (hotels || (int) num(poi.get("type")) != 2)) {
                    (cityId > 0 && (int) num(poi.get("cityId")) == cityId ? found : rest).add(poi);
                }
            }
            found.addAll(rest);
            if (found.size() == 1) {
                m.put("resultType", 1);
                m.put("poi", found.get(0));
                m.put("district", city(req.store(), (int) num(found.get(0).get("cityId")), null));
            } else {
                m.put("resultType", found.isEmpty() ? 0 : 2);
                m.put("poiList", req.page(found));
                m.put("totalCount", found.size());
            }
        }
        return m;
    }

    /** The rows of "pois" that are places: a province among them (subType 1) has its own page (book/element) but is no place of a list. */
    static List<Map<String, Object>> places(Store store) {
        List<Map<String, Object>> places = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> poi : store.rows("pois")) {
            if (num(poi.get("subType")) != 1) {
                places.add(poi);
            }
        }
        return places;
    }

    /** Who a residence place belongs to: the user, else the device's app key, else the session. */
    static String owner(Req req) {
        String userId = req.userId();
        if (userId != null) {
            return "u" + userId;
        }
        String appKey = req.param("appKey");
        return appKey != null ? "k" + appKey : "s" + req.sessionKey();
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static double num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return o == null ? 0 : Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
