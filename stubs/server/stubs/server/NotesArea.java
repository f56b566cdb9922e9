package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Travel notes (part "notes"):
 * - book/recommend (NtSmartActivity, NtAdvanceActivity): other books sharing a destination id
 *   (distIds) with book id, or with cityId when given, as {list:[{type, id, subType, title,
 *   itemOrder}], totalCount}.
 * - book/editCategory (NtCategoryActivity): the roles and forms a note can be tagged with (table
 *   "note_categories" by kind) as {actorTypeList, tripTypeList} of {type, name}.
 * - book/getSimplified (NtAdvanceActivity and the plan viewer via TPSimpleGetDelegateDC): the
 *   book id as {overview:{id, bookType, title, userName, routeDays, bgUrl, coreCity (its first
 *   destination in table "cities"), ...}, schedule:[{id, dayOrder, title, date, elements:{morning:[{id,
 *   memo, poi?, images}]}}]}: the days and elements book/newSync stored (see schedule), a smart
 *   list's POIs on its first day. A day's elements are grouped by time of day as the day lists read them
 *   (all under "morning", no group on a day without elements); an element with a place also
 *   carries the place's own fields, which the plan viewer reads as the element.
 * - book/dest (NtAdvanceActivity): the book id's destinations (distIds in table "cities") grouped
 *   at home and abroad, as {list:[{key, list:[{id, name, type:2}]}]}.
 * - book/poiList (NtPoiListActivity): the POIs of the book id (poiIds in table "pois"; only
 *   typeIds when given), each with its name as title, as sightList (type 4), hotelList (2),
 *   foodList (5) and shoppingList (3).
 * - book/list (NtCreateListActivity): the notes of userId, else of the signed-in user (ownerId),
 *   of bookType type, newest first, paged by offset/limit as the app's BaseListResult.
 * - book/updateTime (NoteMainActivity): the book id's {uTime}.
 * - book/newSync (NoteMainActivity, BkBaseActivity.doNewSync): the signed-in owner's book id takes
 *   the posted title, routeDays, startTime (as sTime), days, elements and imageIds, and its
 *   elements' places (sourceId) as poiIds (an element
 *   posted by its id is the element stored under that id: it keeps that one's sourceId and
 *   sourceType, the place getSimplified builds from them); choose 1 keeps it a draft (status 72),
 *   0 issues it (status 64, waiting for review); answers {bookId}.
 * - image/cluster (BkTravelDaysActivity via NtClusterDelegate, BkImagePickerGridListActivity): the
 *   posted photos ({id, time, lat, lng}) grouped by travel day from startTime (else the first
 *   photo's day; clamped to 1..days, else to the days the photos span), and within a day into runs at
 *   the same POI (table "pois" within about 1 km) or without one, as {title, days, list:[{dayOrder,
 *   list:[{poi?, imageIds}]}]}.
 * - book/create (NoteCreateDelegateDC, the trip builder's TrBookCreateDelegateDC): a new draft (status
 *   72) of the signed-in user with the posted title, startTime (as sTime) and cityName, of one day,
 *   as {overview}.
 * - book/like (BkBaseActivity.vote): the signed-in user likes book id once (table "book_likes");
 *   answers its {likeCount}.
 * - book/delete (NtCreateListActivity): removes the signed-in owner's book id.
 * - book/updateRoute (NtAvenueActivity): the owner's book id takes the start city (cityId, city).
 * - book/setCover (NtImageProcess): the uploaded "image" part is kept as an image (as image/upload)
 *   and becomes the owner's book id's cover (imageUrl); answers as image/upload.
 * - poi/recommend (a note's place picker, NtPoiIssueActivity): the places (table "pois") of poiId's
 *   city, else of cityId (any city when 0), but poiId and those in poiIds, as a list of places.
 */
public class NotesArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.on("book/recommend", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                int id = req.intParam("id", 0);
                Map<String, Object> book = PlansArea.findBook(req, id);
                String city = req.param("cityId");
                List<String> dists = new ArrayList<String>();
                if (city != null && city.length() > 0) {
                    dists.add(city);
                } else if (book != null && book.get("distIds") != null) {
                    for (String d : String.valueOf(book.get("distIds")).split(",")) {
                        if (d.trim().length() > 0) {
                            dists.add(d.trim());
                        }
                    }
                }
                List<Object> list = new ArrayList<Object>();
                for (Map<String, Object> row : req.store().rows("books")) {
                    if (String.valueOf(row.get("id")).equals(String.valueOf(id))) {
                        continue;
                    }
                    String rowDists = row.get("distIds") == null ? "" : "," + row.get("distIds") + ",";
                    boolean match = false;
                    for (String d : dists) {
                        if (rowDists.contains("," + d + ",")) {
                            match = true;
                            break;
                        }
                    }
                    if (match) {
                        list.add(Json.map("type", 2, "id", row.get("id"), "subType", row.get("type"),
                                "title", row.get("title"), "itemOrder", list.size()));
                    }
                }
                return Json.map("list", list, "totalCount", list.size());
            }
        });
        routes.on("book/getSimplified", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return simplified(req, PlansArea.requireBook(req));
            }
        });
        routes.on("book/dest", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> book = PlansArea.requireBook(req);
                Map<String, List<Object>> byKey = new java.util.LinkedHashMap<String, List<Object>>();
                for (Map<String, Object> city : cities(req, book)) {
                    String key = Boolean.TRUE.equals(city.get("isAbroad")) ? "国外" : "国内";
                    if (!byKey.containsKey(key)) {
                        byKey.put(key, new ArrayList<Object>());
                    }
                    byKey.get(key).add(Json.map("id", city.get("id"), "name", city.get("name"), "type", 2));
                }
                List<Object> list = new ArrayList<Object>();
                for (Map.Entry<String, List<Object>> e : byKey.entrySet()) {
                    list.add(Json.map("key", e.getKey(), "list", e.getValue()));
                }
                return Json.map("list", list, "totalCount", list.size());
            }
        });
        routes.on("book/poiList", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> book = PlansArea.requireBook(req);
                int only = req.intParam("typeIds", 0);
                Map<String, Object> lists = Json.map("sightList", new ArrayList<Object>(), "hotelList",
                        new ArrayList<Object>(), "foodList", new ArrayList<Object>(), "shoppingList", new ArrayList<Object>());
                String[] names = {null, null, "hotelList", "shoppingList", "sightList", "foodList"};
                for (String poiId : String.valueOf(book.get("poiIds")).split(",")) {
                    Map<String, Object> poi = req.store().find("pois", "id", poiId.trim());
                    int type = poi == null ? 0 : number(poi.get("type")).intValue();
                    if (type <= 0 || type >= names.length || names[type] == null || (only > 0 && only != type)) {
                        continue;
                    }
                    Map<String, Object> item = new java.util.LinkedHashMap<String, Object>(poi);
                    item.put("poiId", poi.get("id"));
                    item.put("poiType", type);
                    item.put("title", poi.get("name"));
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>) lists.get(names[type]);
                    list.add(item);
                }
                return lists;
            }
        });
        routes.on("book/list", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String owner = req.param("userId", req.userId());
                if (owner == null) {
                    throw new ApiError(ApiError.SESSION_MISSING, "session_key missing");
                }
                // the older trip builder sends no type: its books are plans (type 1)
                int type = req.intParam("type", 1);
                List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : req.store().select("books", "ownerId", owner)) {
                    if (Store.same(row.get("type"), type)) {
                        mine.add(row);
                    }
                }
                java.util.Collections.sort(mine, new java.util.Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Long.compare(time(b), time(a));
                    }
                });
                return req.listResult(mine);
            }
        });
        routes.on("book/updateTime", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> book = PlansArea.requireBook(req);
                return Json.map("uTime", time(book));
            }
        });
        routes.on("book/newSync", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> book = ownBook(req);
                int id = req.intParam("id", 0);
                synchronized (req.store()) {
                    for (String k : new String[] {"title", "imageIds"}) {
                        if (req.param(k) != null) {
                            book.put(k, req.param(k));
                        }
                    }
                    if (req.param("startTime") != null) {
                        book.put("sTime", day(req.param("startTime")));
                    }
                    book.put("routeDays", req.intParam("routeDays", 0));
                    book.put("days", req.jsonParam("days"));
                    Object posted = req.jsonParam("elements");
                    // an element posted by its id is that element of the note: it keeps its place
                    if (posted instanceof List && book.get("elements") instanceof List) {
                        for (Object o : (List<?>) posted) {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> element = (Map<String, Object>) o;
                            if (element.get("id") == null) {
                                continue; // a new element: its place is the one posted
                            }
                            for (Object s : (List<?>) book.get("elements")) {
                                Map<?, ?> kept = (Map<?, ?>) s;
                                Object keptId = kept.get("id") != null ? kept.get("id") : kept.get("uniqueId");
                                if (Store.same(element.get("id"), keptId)) {
                                    element.put("sourceId", kept.get("sourceId"));
                                    element.put("sourceType", kept.get("sourceType"));
                                }
                            }
                        }
                    }
                    book.put("elements", posted);
                    // the note's places (book/poiList) are its elements' places, each once
                    Set<String> places = new LinkedHashSet<String>();
                    for (Object o : posted instanceof List ? (List<?>) posted : new ArrayList<Object>()) {
                        int place = number(((Map<?, ?>) o).get("sourceId")).intValue();
                        if (place > 0) {
                            places.add(String.valueOf(place));
                        }
                    }
                    book.put("poiIds", String.join(",", places));
                    book.put("status", req.intParam("choose", 0) == 1 ? 72 : 64);
                    book.put("uTime", System.currentTimeMillis());
                }
                return Json.map("bookId", id);
            }
        });
        routes.on("image/cluster", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
                Object posted = req.jsonParam("image");
                if (posted instanceof List) {
                    for (Object o : (List<?>) posted) {
                        photos.add(Json.map("id", ((Map<?, ?>) o).get("id"), "time", ((Map<?, ?>) o).get("time"),
                                "lat", ((Map<?, ?>) o).get("lat"), "lng", ((Map<?, ?>) o).get("lng")));
                    }
                }
                java.util.Collections.sort(photos, new java.util.Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Long.compare(number(a.get("time")).longValue(), number(b.get("time")).longValue());
                    }
                });
                String start = req.param("startTime", "");
                if (start.isEmpty()) {
                    // photos alone (the picker screen): the trip starts on the first one's day
                    start = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(
                            photos.isEmpty() ? System.currentTimeMillis() : number(photos.get(0).get("time")).longValue()));
                }
                long startDay = day(start);
                long span = photos.isEmpty() ? 0 : number(photos.get(photos.size() - 1).get("time")).longValue() - startDay;
                int days = Math.max(1, req.intParam("days", (int) Math.floorDiv(span, 86400000L) + 1));
                Map<Integer, List<Object>> byDay = new java.util.TreeMap<Integer, List<Object>>();
                Map<String, Object> lastGroup = null;
                int lastDay = 0;
                Map<String, Object> lastPoi = null;
                String city = null;
                for (Map<String, Object> photo : photos) {
                    long offset = number(photo.get("time")).longValue() - startDay;
                    int day = (int) Math.min(days, Math.max(1, Math.floorDiv(offset, 86400000L) + 1));
                    Map<String, Object> poi = nearestPoi(req, number(photo.get("lat")).doubleValue(),
                            number(photo.get("lng")).doubleValue());
                    if (lastGroup == null || day != lastDay || poi != lastPoi) {
                        lastGroup = Json.map("imageIds", new ArrayList<Object>());
                        if (poi != null) {
                            lastGroup.put("poi", Json.map("id", poi.get("id"), "type", poi.get("type"),
                                    "title", poi.get("name"), "lat", poi.get("lat"), "lng", poi.get("lng")));
                            city = city == null ? (String) poi.get("cityName") : city;
                        }
                        if (!byDay.containsKey(day)) {
                            byDay.put(day, new ArrayList<Object>());
                        }
                        byDay.get(day).add(lastGroup);
                        lastDay = day;
                        lastPoi = poi;
                    }
                    @SuppressWarnings("unchecked")
                    List<Object> ids = (List<Object>) lastGroup.get("imageIds");
                    ids.add(photo.get("id"));
                }
                List<Object> list = new ArrayList<Object>();
                for (Map.Entry<Integer, List<Object>> e : byDay.entrySet()) {
                    list.add(Json.map("dayOrder", e.getKey(), "list", e.getValue()));
                }
                String title = city != null ? city + days + "日游记" : start + " 游记";
                return Json.map("title", title, "days", days, "list", list);
            }
        });
        routes.on("book/create", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String user = PlansArea.signedIn(req);
                Map<String, Object> owner = req.store().find("users", "userId", user);
                long now = System.currentTimeMillis();
                Map<String, Object> book = req.store().insert("books", Json.map("type", req.intParam("type", 1),
                        "bookType", req.intParam("type", 1), "status", 72, "ownerId", user,
                        "userName", owner == null ? null : owner.get("nickName"), "title", req.param("title", ""),
                        "sTime", day(req.param("startTime")), "from", req.param("from"), "cityName", req.param("cityName"), "routeDays", 1,
                        "cTime", now, "uTime", now));
                return Json.map("overview", book);
            }
        });
        routes.on("book/like", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String user = PlansArea.signedIn(req);
                int id = req.intParam("id", 0);
                return likeOnce(req, user, "book_likes", "bookId", id, PlansArea.requireBook(req));
            }
        });
        routes.on("book/delete", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> book = ownBook(req);
                req.store().table("books").remove(book);
                return Json.map("id", book.get("id"));
            }
        });
        routes.on("book/updateRoute", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> book = ownBook(req);
                book.put("startCityId", req.intParam("cityId", 0));
                book.put("startCityName", req.param("city"));
                return Json.map("id", book.get("id"));
            }
        });
        routes.on("book/setCover", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> book = ownBook(req);
                Map<String, Object> image = DataArea.upload(req);
                book.put("imageUrl", image.get("url"));
                book.put("uTime", image.get("time"));
                return image;
            }
        });
        routes.on("poi/recommend", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> base = req.store().find("pois", "id", req.param("poiId"));
                Object city = base != null ? base.get("cityId") : req.intParam("cityId", 0);
                String used = "," + req.param("poiIds", "") + ",";
                List<Object> list = new ArrayList<Object>();
                for (Map<String, Object> poi : DestCityArea.places(req.store())) {
                    if (poi != base && (Store.same(city, 0) || Store.same(poi.get("cityId"), city))
                            && !used.contains("," + poi.get("id") + ",")) {
                        list.add(PoiArea.detail(poi));
                    }
                }
                return req.listResult(list);
            }
        });
        routes.on("book/editCategory", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> lists = Json.map("actorTypeList", new ArrayList<Object>(), "tripTypeList", new ArrayList<Object>());
                for (Map<String, Object> row : req.store().rows("note_categories")) {
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>) lists.get(row.get("kind") + "TypeList");
                    list.add(Json.map("type", row.get("type"), "name", row.get("name")));
                }
                return lists;
            }
        });
    }

    /** The book id of the signed-in user; 1000 when there is none, 400 when it is another's. */
    static Map<String, Object> ownBook(Req req) throws ApiError {
        String user = PlansArea.signedIn(req);
        int id = req.intParam("id", 0);
        Map<String, Object> book = PlansArea.requireBook(req);
        if (!user.equals(String.valueOf(book.get("ownerId")))) {
            throw new ApiError(ApiError.BAD_PARAM, "not the owner of book " + id);
        }
        return book;
    }

    /** The book as book/getSimplified answers it (also the data of its offline file, book/qtp). */
    static Map<String, Object> simplified(Req req, Map<String, Object> book) {
        Map<String, Object> overview = new java.util.LinkedHashMap<String, Object>(book);
        overview.remove("days");
        overview.remove("elements");
        overview.put("bookType", book.get("type"));
        overview.put("bgUrl", book.get("imageUrl"));
        List<Map<String, Object>> cities = cities(req, book);
        if (!cities.isEmpty()) {
            overview.put("coreCity", Json.map("id", cities.get(0).get("id"), "name", cities.get(0).get("name")));
        }
        return Json.map("overview", overview, "schedule", schedule(req, book));
    }

    /**
     * The user likes the target (id, a row of its table) once, kept in the likes table under the
     * column; the target's likeCount grows with a first like. Answered as {likeCount}.
     */
    static Map<String, Object> likeOnce(Req req, String user, String likes, String column, int id, Map<String, Object> target) {
        synchronized (req.store()) {
            boolean liked = false;
            for (Map<String, Object> like : req.store().select(likes, "userId", user)) {
                liked |= Store.same(like.get(column), id);
            }
            if (!liked) {
                req.store().insert(likes, Json.map(column, id, "userId", user));
                target.put("likeCount", number(target.get("likeCount")).intValue() + 1);
            }
        }
        return Json.map("likeCount", target.get("likeCount"));
    }

    /**
     * The book's days as stored by book/newSync with their city and memo (else one untitled day in
     * the book's first city per route day from day order 0, or 1 for a note, at least one), each
     * with its date (sTime plus its day in days) and the
     * stored elements of its day order (a day is added for elements of another order): the text and
     * memoList texts as memo, the place of a titled element (its POI of table "pois" when it has a
     * sourceId, else its type and title, also as the name an event shows) and the memoList photos
     * (table "images", else the shared pictures of table "dest_images") as images; a day's
     * elements go under "morning" (see book/getSimplified).
     */
    static List<Object> schedule(Req req, Map<String, Object> book) {
        Map<Integer, Map<String, Object>> days = new java.util.TreeMap<Integer, Map<String, Object>>();
        int first = Store.same(book.get("type"), 2) ? 1 : 0;
        if (book.get("days") instanceof List) {
            for (Object d : (List<?>) book.get("days")) {
                int order = number(((Map<?, ?>) d).get("dayOrder")).intValue();
                days.put(order, Json.map("id", order, "dayOrder", order, "title", ((Map<?, ?>) d).get("title"),
                        "dayStyle", ((Map<?, ?>) d).get("dayStyle"), "cityId", ((Map<?, ?>) d).get("cityId"),
                        "cityName", ((Map<?, ?>) d).get("cityName"), "memo", ((Map<?, ?>) d).get("memo"), "elements", new ArrayList<Object>()));
            }
        } else {
            List<Map<String, Object>> cities = cities(req, book);
            Map<String, Object> city = cities.isEmpty() ? Json.map() : cities.get(0);
            for (int d = first; d < Math.max(number(book.get("routeDays")).intValue(), 1) + first; d++) {
                days.put(d, Json.map("id", d, "dayOrder", d, "title", "D" + (d + 1 - first), "cityId", city.get("id"),
                        "cityName", city.get("name"), "elements", new ArrayList<Object>()));
            }
        }
        List<?> stored = book.get("elements") instanceof List ? (List<?>) book.get("elements") : new ArrayList<Object>();
        for (Object o : stored) {
            Map<?, ?> e = (Map<?, ?>) o;
            int order = number(e.get("dayOrder")).intValue();
            if (!days.containsKey(order)) {
                days.put(order, Json.map("id", order, "dayOrder", order, "elements", new ArrayList<Object>()));
            }
            StringBuilder memo = new StringBuilder(e.get("memo") == null ? "" : String.valueOf(e.get("memo")));
            List<Object> images = new ArrayList<Object>();
            if (e.get("memoList") instanceof List) {
                for (Object m : (List<?>) e.get("memoList")) {
                    Map<?, ?> entry = (Map<?, ?>) m;
                    if (number(entry.get("type")).intValue() == 2) {
                        Map<String, Object> image = req.store().find("images", "id", entry.get("id"));
                        Map<String, Object> shared = image == null ? req.store().find("dest_images", "id", entry.get("id")) : null;
                        images.add(Json.map("id", entry.get("id"), "desc", entry.get("intro"),
                                "url", image != null ? "images/" + image.get("id") : shared == null ? null : shared.get("url")));
                    } else if (entry.get("intro") != null) {
                        memo.append(memo.length() == 0 ? "" : "\n").append(entry.get("intro"));
                    }
                }
            }
            Map<String, Object> element = Json.map("id", e.get("id") != null ? e.get("id") : e.get("uniqueId"),
                    "memo", memo.length() == 0 ? null : memo.toString(), "images", images);
            if (e.get("title") != null) {
                Map<String, Object> poi = number(e.get("sourceId")).intValue() > 0
                        ? req.store().find("pois", "id", e.get("sourceId")) : null;
                element.put("poi", poi != null ? PoiArea.detail(poi)
                        : Json.map("type", e.get("type") != null ? e.get("type") : e.get("sourceType"), "title", e.get("title"),
                                "name", e.get("title")));
            }
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) days.get(order).get("elements");
            list.add(element);
        }
        List<Object> schedule = new ArrayList<Object>();
        for (Map.Entry<Integer, Map<String, Object>> day : days.entrySet()) {
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) day.getValue().get("elements");
            PoiArea.addPois(req, book, day.getKey() - first, list);
            for (Object o : list) {
                @SuppressWarnings("unchecked")
                Map<String, Object> element = (Map<String, Object>) o;
                if (element.get("poi") instanceof Map) {
                    for (Map.Entry<?, ?> field : ((Map<?, ?>) element.get("poi")).entrySet()) {
                        if (!element.containsKey(field.getKey())) {
                            element.put(String.valueOf(field.getKey()), field.getValue());
                        }
                    }
                }
            }
            day.getValue().put("elements", list.isEmpty() ? Json.map() : Json.map("morning", list));
            day.getValue().put("date", number(book.get("sTime")).longValue() + (day.getKey() - first) * 86400000L);
            schedule.add(day.getValue());
        }
        return schedule;
    }

    /** The cities (table "cities") of the book's destination ids (distIds), in their order. */
    static List<Map<String, Object>> cities(Req req, Map<String, Object> book) {
        List<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();
        for (String d : String.valueOf(book.get("distIds")).split(",")) {
            Map<String, Object> city = req.store().find("cities", "id", d.trim());
            if (city != null) {
                cities.add(city);
            }
        }
        return cities;
    }

    /** A posted day (yyyy-MM-dd) as the time of its start. */
    static long day(String text) throws ApiError {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd").parse(text).getTime();
        } catch (java.text.ParseException | NullPointerException e) {
            throw new ApiError(ApiError.BAD_PARAM, "bad startTime: " + text);
        }
    }

    static Number number(Object v) {
        return v instanceof Number ? (Number) v : 0;
    }

    /** The POI of table "pois" nearest to the place, within about 1 km; null when none or no place. */
    static Map<String, Object> nearestPoi(Req req, double lat, double lng) {
        if (lat == 0 && lng == 0) {
            return null;
        }
        Map<String, Object> best = null;
        double bestDistance = 0.01;
        for (Map<String, Object> poi : DestCityArea.places(req.store())) {
            if (!(poi.get("lat") instanceof Number) || !(poi.get("lng") instanceof Number)) {
                continue;
            }
            double d = Math.hypot(number(poi.get("lat")).doubleValue() - lat, number(poi.get("lng")).doubleValue() - lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = poi;
            }
        }
        return best;
    }

    static long time(Map<String, Object> book) {
        return book.get("uTime") instanceof Number ? ((Number) book.get("uTime")).longValue() : 0;
    }
}
