package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Trip plans and favourites (part "plans"):
 * - collect/list (NtDesireListDelegate, MyFav screens): the signed-in user's favourite books, rows
 *   of "collects" ({userId, bookId}) joined with "books", paged by offset/limit, as
 *   {list, totalCount}; 102 when not signed in.
 * - collect/add, collect/delete: add a favourite book (id) or drop some (ids, comma-separated).
 * - book/convert (BkConvertDelegateDC): copies trip book id into a new note book (type 2) owned by
 *   the caller and answers its {id}.
 * - book/list and book/create (the plan lists and builders) are NotesArea's, shared with notes.
 * - book/sync (BkBuiltSyncDelegateDC): the caller's book id takes the title, startTime, days and
 *   elements posted (just those: an element not posted is dropped); each new element (uniqueId)
 *   gets a new id of table "book_elements", is the place its sourceId names (table "pois", else
 *   its sourceType and title) and is answered in addList as {uniqueId, id, type}; an element sent
 *   by its id is that element of the book. Either takes the posted dayOrder, memo, score and
 *   pictures (updateImages, as memoList); the uploads it names in deleteImageIds are deleted;
 *   deleteList is empty. The pictures uploaded for an element (image/upload with elementId) join
 *   its memoList.
 * - poi/globalSearch (TrPoiQueryDelegateDC, the place editor's spot search): the places ("pois")
 *   whose name holds the query, of the city cityIds when sent, at most limit, as list of {id, name,
 *   type, cityId, cityName, countryName, lat, lng}.
 */
public class PlansArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.on("book/sync", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String user = signedIn(req);
                Map<String, Object> book = findBook(req, req.intParam("id", 0));
                if (book == null || !user.equals(String.valueOf(book.get("ownerId")))) {
                    throw new ApiError(1000, "no such book of the user");
                }
                List<Object> added = new ArrayList<Object>();
                Object elements = req.jsonParam("elements");
                if (elements instanceof List) {
                    // the book keeps just the elements posted: one left out was deleted on the trip screen
                    List<Object> posted = new ArrayList<Object>();
                    for (Object e : (List<?>) elements) {
                        Map<?, ?> element = (Map<?, ?>) e;
                        Map<String, Object> kept;
                        if (element.get("uniqueId") != null) {
                            Map<String, Object> poi = req.store().find("pois", "id", element.get("sourceId"));
                            Object type = poi != null ? poi.get("type") : element.get("sourceType");
                            kept = req.store().insert("book_elements", Json.map("bookId", book.get("id"),
                                    "type", type instanceof Number && ((Number) type).intValue() > 0 ? type : 2,
                                    "sourceId", element.get("sourceId"), "title", poi != null ? poi.get("name") : element.get("title")));
                            added.add(Json.map("uniqueId", element.get("uniqueId"), "id", kept.get("id"), "type", kept.get("type")));
                        } else {
                            kept = element(req, element.get("id"));
                        }
                        if (kept != null) {
                            posted.add(kept);
                            kept.put("dayOrder", element.get("dayOrder"));
                            kept.put("memo", element.get("memo"));
                            kept.put("score", element.get("score"));
                            // its pictures: those it names (the uploads after this answer join them, see image/upload)
                            List<Object> pictures = new ArrayList<Object>();
                            kept.put("memoList", pictures);
                            for (Object image : element.get("updateImages") instanceof List ? (List<?>) element.get("updateImages") : new ArrayList<Object>()) {
                                pictures.add(Json.map("type", 2, "id", ((Map<?, ?>) image).get("id"), "intro", ((Map<?, ?>) image).get("intro")));
                            }
                            for (String removed : String.valueOf(element.get("deleteImageIds")).split(",")) {
                                req.store().delete("images", "id", removed);
                            }
                        }
                    }
                    book.put("elements", posted);
                }
                Object days = req.jsonParam("days");
                synchronized (req.store()) {
                    book.put("title", req.param("title", String.valueOf(book.get("title"))));
                    book.put("days", days);
                    if (days instanceof List && !((List<?>) days).isEmpty()) {
                        book.put("routeDays", ((List<?>) days).size());
                    }
                    book.put("uTime", System.currentTimeMillis());
                }
                return Json.map("addList", added, "deleteList", new ArrayList<Object>(), "uTime", book.get("uTime"));
            }
        });
        routes.on("poi/globalSearch", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String query = req.param("query", "");
                int cityId = req.intParam("cityIds", 0);
                int limit = req.intParam("limit", 9);
                List<Object> list = new ArrayList<Object>();
                for (Map<String, Object> poi : DestCityArea.places(req.store())) {
                    if (list.size() < limit && query.length() > 0 && String.valueOf(poi.get("name")).contains(query)
                            && (cityId == 0 || Store.same(poi.get("cityId"), cityId))) {
                        list.add(Json.map("id", poi.get("id"), "name", poi.get("name"), "type", poi.get("type"), "cityId", poi.get("cityId"),
                                "cityName", poi.get("cityName"), "countryName", poi.get("countryName"), "lat", poi.get("lat"), "lng", poi.get("lng")));
                    }
                }
                return Json.map("list", list);
            }
        });
        routes.on("collect/list", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String user = signedIn(req);
                int offset = Math.max(0, req.intParam("offset", 0));
                int limit = req.intParam("limit", 20);
                List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : req.store().select("collects", "userId", user)) {
                    Map<String, Object> book = findBook(req, row.get("bookId"));
                    if (book != null) {
                        all.add(book);
                    }
                }
                int end = limit <= 0 ? all.size() : Math.min(all.size(), offset + limit);
                List<Map<String, Object>> page = offset >= all.size()
                        ? new ArrayList<Map<String, Object>>() : all.subList(offset, end);
                return Json.map("list", new ArrayList<Map<String, Object>>(page), "totalCount", all.size());
            }
        });
        routes.on("collect/add", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String user = signedIn(req);
                int id = req.intParam("id", 0);
                if (findBook(req, id) == null) {
                    throw new ApiError(1000, "no such book");
                }
                for (Map<String, Object> row : req.store().select("collects", "userId", user)) {
                    if (String.valueOf(id).equals(String.valueOf(row.get("bookId")))) {
                        return Json.map("id", id);
                    }
                }
                req.store().insert("collects", Json.map("userId", user, "bookId", id));
                return Json.map("id", id);
            }
        });
        routes.on("collect/delete", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String user = signedIn(req);
                List<String> ids = java.util.Arrays.asList(req.param("ids", req.param("id", "")).split(","));
                int removed = 0;
                for (Map<String, Object> row : new ArrayList<Map<String, Object>>(req.store().select("collects", "userId", user))) {
                    if (ids.contains(String.valueOf(row.get("bookId")))) {
                        req.store().table("collects").remove(row);
                        removed++;
                    }
                }
                return Json.map("count", removed);
            }
        });
        routes.on("book/convert", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String user = signedIn(req);
                Map<String, Object> trip = requireBook(req);
                Map<String, Object> note = new LinkedHashMap<String, Object>(trip);
                note.remove("id");
                note.put("type", 2);
                note.put("bookType", 2);
                note.put("ownerId", user);
                note.put("convertFrom", trip.get("id"));
                Map<String, Object> saved = req.store().insert("books", note);
                return Json.map("id", saved.get("id"));
            }
        });
    }

    /** The element of this id among the signed-in user's books' elements, else null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> element(Req req, Object id) {
        for (Map<String, Object> book : req.store().select("books", "ownerId", req.userId())) {
            for (Object e : book.get("elements") instanceof List ? (List<?>) book.get("elements") : new ArrayList<Object>()) {
                if (id != null && Store.same(((Map<?, ?>) e).get("id"), id)) {
                    return (Map<String, Object>) e;
                }
            }
        }
        return null;
    }

    /** The list under the key of the row, made when it has none. */
    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> row, String key) {
        if (!(row.get(key) instanceof List)) {
            row.put(key, new ArrayList<Object>());
        }
        return (List<Object>) row.get(key);
    }

    static String signedIn(Req req) throws ApiError {
        String user = req.userId();
        if (user == null || user.length() == 0) {
            throw new ApiError(102, "not signed in");
        }
        return user;
    }

    /** The book of the request's id, else ApiError 1000. */
    static Map<String, Object> requireBook(Req req) throws ApiError {
        Map<String, Object> book = findBook(req, req.intParam("id", 0));
        if (book == null) {
            throw new ApiError(1000, "no such book");
        }
        return book;
    }

    static Map<String, Object> findBook(Req req, Object id) {
        if (id == null) {
            return null;
        }
        String key = String.valueOf(id);
        for (Map<String, Object> row : req.store().rows("books")) {
            Object rowId = row.get("id");
            if (rowId != null && (key.equals(String.valueOf(rowId))
                    || (rowId instanceof Number && key.equals(String.valueOf(((Number) rowId).longValue()))))) {
                return row;
            }
        }
        return null;
    }
}
