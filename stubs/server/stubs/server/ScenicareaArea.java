package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Scenic areas, maps, routes and plan lists: map/search (the city whose name is the query, else
 * the places of the city whose name holds it), city/albumList and city/album (table "albums"),
 * city/weather ("weather"), city/poiTypeList (the places of the city counted by type),
 * city/guideList (the city's guide entries, "city_guides", else its tips entry, and its tips page),
 * city/hotList (the cities, grouped domestic then abroad), poi/nearRelated (the places nearest a
 * point, with how related they
 * are), poi/near (the places of a type inside the map's area),
 * poi/hotTopic and poi/aroundTopic ("topics"), book/search (with the older discover screen's
 * filter) and book/facet ("books", "book_facets"), city/search (a country or province of
 * "districts" with a page of its cities),
 * feedback/addEnhance (kept in "poi_feedback") and the web pages the in-app browser opens, web/NAME
 * and the Points mall, mall/touch/indexV2.htm ("web_pages", as HTML).
 */
public class ScenicareaArea implements Area {
    static final int RESULT_SIGHT = 2;
    static final int RESULT_CITY = 4;

    static boolean contains(Object text, String part) {
        return text != null && part != null && text.toString().contains(part);
    }

    static double number(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    static double distance(Map<String, Object> row, double lat, double lng) {
        double dLat = number(row.get("lat")) - lat;
        double dLng = number(row.get("lng")) - lng;
        return Math.sqrt(dLat * dLat + dLng * dLng);
    }

    /** The first of the routeDays each days code of the older discover screen's filter takes: 1-3, 4-7, 8-15, over 15. */
    static final int[] DAYS_FROM = {1, 4, 8, 16};

    /**
     * The older discover screen's filter, each value a code (its place in the app's list, none for no
     * limit): days against the plan's routeDays; month, travellers, trip kind and price against the
     * plan's own codes.
     */
    static boolean matchesFilter(Req req, Map<String, Object> book) {
        int days = req.intParam("days", 0);
        int routeDays = (int) number(book.get("routeDays"));
        if (days > 0 && (routeDays < DAYS_FROM[days - 1] || days < DAYS_FROM.length && routeDays >= DAYS_FROM[days])) {
            return false;
        }
        for (String code : new String[] {"month", "actorType", "tripType", "price"}) {
            int wanted = req.intParam(code, 0);
            if (wanted > 0 && wanted != (int) number(book.get(code))) {
                return false;
            }
        }
        return true;
    }

    /**
     * poi/near, the city map's places of one category: those of the POI type asked for (4 sights,
     * 2 hotels, 5 food, 3 shopping...) inside the map's area (ltLat/ltLng its north-west corner,
     * rbLat/rbLng its south-east), a page by offset and limit, under the city the map shows.
     */
    static Map<String, Object> near(Req req) {
        int type = req.intParam("type", 0);
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> poi : DestCityArea.places(req.store())) {
            double lat = number(poi.get("lat"));
            double lng = number(poi.get("lng"));
            if ((int) number(poi.get("type")) == type
                    && lat <= req.doubleParam("ltLat", 0) && lat >= req.doubleParam("rbLat", 0)
                    && lng >= req.doubleParam("ltLng", 0) && lng <= req.doubleParam("rbLng", 0)) {
                found.add(poi);
            }
        }
        Map<String, Object> city = req.store().find("cities", "id", req.param("cityId"));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("cityId", req.intParam("cityId", 0));
        m.put("cityName", req.param("cityName", ""));
        m.put("isAbroad", city != null && Boolean.TRUE.equals(city.get("isAbroad")));
        m.put("list", req.page(found));
        return m;
    }

    @Override
    public void register(Routes routes) {
        routes.on("map/search", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String query = req.param("query");
                if (query == null || query.length() == 0) {
                    throw new ApiError(ApiError.BAD_PARAM, "query is required");
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                Map<String, Object> city = req.store().find("cities", "name", query);
                if (city != null) {
                    m.put("resultType", RESULT_CITY);
                    m.put("cityId", city.get("id"));
                    m.put("cityName", city.get("name"));
                    m.put("isAbroad", city.get("isAbroad"));
                    List<Object> list = new ArrayList<Object>();
                    list.add(city);
                    m.put("list", list);
                    return m;
                }
                List<Object> found = new ArrayList<Object>();
                for (Map<String, Object> poi : req.store().rows("pois")) {
                    if (contains(poi.get("name"), query) || contains(poi.get("tag"), query)) {
                        found.add(poi);
                    }
                }
                m.put("resultType", RESULT_SIGHT);
                m.put("cityId", req.intParam("cityId", 0));
                m.put("cityName", req.param("cityName", ""));
                m.put("list", found);
                return m;
            }
        });
        routes.on("city/albumList", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                int cityId = req.intParam("id", 0);
                int type = req.intParam("type", 0);
                String typeIds = req.param("typeIds");
                List<Map<String, Object>> albums = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> album : req.store().select("albums", "cityId", cityId)) {
                    if ((type == 0 || ((int) number(album.get("type"))) == type)
                            && DestBookingArea.oneOf(typeIds, String.valueOf((int) number(album.get("type"))))) {
                        albums.add(album);
                    }
                }
                return req.listResult(albums);
            }
        });
        routes.on("city/album", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> album = req.store().find("albums", "id", req.param("id"));
                if (album == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no such album");
                }
                return new LinkedHashMap<String, Object>(album);
            }
        });
        routes.on("city/weather", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> weather = req.store().find("weather", "cityId", req.param("id"));
                if (weather == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no weather for the city");
                }
                return new LinkedHashMap<String, Object>(weather);
            }
        });
        routes.on("city/poiTypeList", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
                for (Map<String, Object> poi : req.store().select("pois", "cityId", req.param("id"))) {
                    int type = (int) number(poi.get("type"));
                    counts.put(type, counts.containsKey(type) ? counts.get(type) + 1 : 1);
                }
                List<Object> list = new ArrayList<Object>();
                for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("id", e.getKey());
                    row.put("count", e.getValue());
                    list.add(row);
                }
                return list;
            }
        });
        routes.on("city/guideList", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                List<Map<String, Object>> guides = req.store().select("city_guides", "cityId", req.param("id"));
                // a place without guide entries of its own (a province) has its tips entry (SaMapListUtility.INDEX_NOTICE)
                m.put("list", guides.isEmpty() ? java.util.Arrays.asList(Json.map("id", 9, "name", "贴士")) : guides);
                // the place's tips page, which Tips opens: a page of "web_pages"
                m.put("indexUrl", "/web/tips-" + req.param("id") + ".html");
                return m;
            }
        });
        routes.on("city/hotList", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // the app reads groups of cities (SAHotCityBean.list): the domestic ones, then those abroad
                List<Object> domestic = new ArrayList<Object>();
                List<Object> abroad = new ArrayList<Object>();
                for (Map<String, Object> city : req.store().rows("cities")) {
                    (Boolean.TRUE.equals(city.get("isAbroad")) ? abroad : domestic).add(city);
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("list", java.util.Arrays.asList(Json.map("name", "国内", "list", domestic), Json.map("name", "国外", "list", abroad)));
                return m;
            }
        });
        routes.on("poi/nearRelated", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                final double lat = req.doubleParam("lat", 0);
                final double lng = req.doubleParam("lng", 0);
                List<Map<String, Object>> pois = DestCityArea.places(req.store());
                java.util.Collections.sort(pois, new java.util.Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
                    }
                });
                List<Object> list = new ArrayList<Object>();
                for (Map<String, Object> poi : pois.subList(0, Math.min(3, pois.size()))) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("poiId", poi.get("id"));
                    row.put("name", poi.get("name"));
                    row.put("type", poi.get("type"));
                    row.put("lat", poi.get("lat"));
                    row.put("lng", poi.get("lng"));
                    row.put("related", 1 / (1 + distance(poi, lat, lng)));
                    list.add(row);
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("list", list);
                return m;
            }
        });
        routes.on("poi/near", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return near(req);
            }
        });
        Handler topics = new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("list", req.store().select("topics", "cityId", req.param("id")));
                Map<String, Object> city = req.store().find("cities", "id", req.param("id"));
                m.put("isAbroad", city != null && Boolean.TRUE.equals(city.get("isAbroad")));
                return m;
            }
        };
        routes.on("poi/hotTopic", topics);
        routes.on("poi/aroundTopic", topics);
        routes.on("book/search", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String type = req.param("type");
                String keyword = req.param("keyword");
                String label = req.param("label");
                String distIds = req.param("distIds");
                int cityId = req.intParam("cityId", 0);
                String poiIds = req.param("poiIds");
                String poiId = req.param("poiId");
                List<Map<String, Object>> books = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> book : req.store().rows("books")) {
                    if (type != null && !type.equals(String.valueOf((int) number(book.get("type"))))) {
                        continue;
                    }
                    if (keyword != null && keyword.length() > 0 && !contains(book.get("title"), keyword)) {
                        continue;
                    }
                    // the chosen labels come joined with commas (in the app's menu order): a plan carrying each matches
                    if (!DestBookingArea.hasAll(label, book.get("labels"))) {
                        continue;
                    }
                    if (distIds != null && distIds.length() > 0 && !contains(book.get("distIds"), distIds)) {
                        continue;
                    }
                    if (poiIds != null && poiIds.length() > 0 && !contains(book.get("poiIds"), poiIds)) {
                        continue;
                    }
                    // a place's plans (poiId): those holding it, or of it as a district (a province's)
                    if (poiId != null && !contains(book.get("poiIds"), poiId) && !contains(book.get("distIds"), poiId)) {
                        continue;
                    }
                    // a city page's plans (cityId): those of the city
                    if (cityId > 0 && !contains(book.get("distIds"), String.valueOf(cityId))) {
                        continue;
                    }
                    if (!matchesFilter(req, book)) {
                        continue;
                    }
                    books.add(book);
                }
                return req.listResult(books);
            }
        });
        routes.on("book/facet", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("facetList", req.store().rows("book_facets"));
                return m;
            }
        });
        routes.on("city/search", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> district = req.store().find("districts", "id", req.param("id"));
                if (district == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no such country or province");
                }
                int offset = req.intParam("offset", 0);
                int limit = req.intParam("limit", 12);
                List<Object> cities = new ArrayList<Object>();
                List<?> cityIds = (List<?>) district.get("cityIds");
                for (int i = offset; i < cityIds.size() && cities.size() < limit; i++) {
                    Map<String, Object> city = req.store().find("cities", "id", String.valueOf(cityIds.get(i)));
                    if (city != null) {
                        cities.add(city);
                    }
                }
                Map<String, Object> shown = new LinkedHashMap<String, Object>(district);
                shown.remove("cityIds");
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("district", shown);
                m.put("list", cities);
                return m;
            }
        });
        Handler webPage = new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String name = req.path().substring(req.path().lastIndexOf('/') + 1);
                Map<String, Object> page = req.store().find("web_pages", "path", name);
                if (page == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no such page: " + name);
                }
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.get("title")
                        + "</title></head><body>" + page.get("body") + "</body></html>";
                return new Raw(html.getBytes(java.nio.charset.Charset.forName("UTF-8")), "text/html; charset=utf-8");
            }
        };
        routes.on("web/*", webPage);
        // the Points mall the MINE tab and the comment screens open, a page of "web_pages" as well
        routes.on("mall/touch/indexV2.htm", webPage);
        routes.on("feedback/addEnhance", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // a correction names its place by poiId or title, a typeId 3 review of a new place by poiName
                if (req.intParam("poiId", 0) <= 0 && req.param("title") == null && req.param("poiName") == null) {
                    throw new ApiError(ApiError.BAD_PARAM, "poiId, title or poiName is required");
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>(req.params());
                row.put("time", System.currentTimeMillis());
                req.store().insert("poi_feedback", row);
                return new LinkedHashMap<String, Object>();
            }
        });
    }
}
