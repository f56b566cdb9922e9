package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Travel notes (part "notes"):
 * - book/recommend (NtSmartActivity, NtAdvanceActivity): other books sharing a destination id
 *   (distIds) with book id, or with cityId when given, as {list:[{type, id, subType, title,
 *   itemOrder}], totalCount}.
 * - book/editCategory (NtCategoryActivity): stores the labels of the caller's book id.
 * - book/getSimplified (NtAdvanceActivity via TPSimpleGetDelegateDC): the book id as
 *   {overview:{id, bookType, title, userName, routeDays, bgUrl, ...}, schedule:[{id, dayOrder,
 *   title, elements:[{id, memo}]}]}, one day per route day (at least one).
 * - book/list (NtCreateListActivity): the notes of userId, else of the signed-in user (ownerId),
 *   of bookType type, newest first, paged by offset/limit as the app's BaseListResult.
 * - book/updateTime (NoteMainActivity): the book id's {uTime}.
 * - book/newSync (NoteMainActivity, BkBaseActivity.doNewSync): the signed-in owner's book id takes
 *   the posted title, routeDays, startTime, days, elements and imageIds; choose 1 keeps it a draft
 *   (status 72), 0 issues it (status 64, waiting for review); answers {bookId}.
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
                int id = req.intParam("id", 0);
                Map<String, Object> book = PlansArea.findBook(req, id);
                if (book == null) {
                    throw new ApiError(1000, "no such book");
                }
                Map<String, Object> overview = new java.util.LinkedHashMap<String, Object>(book);
                overview.put("bookType", book.get("type"));
                overview.put("bgUrl", book.get("imageUrl"));
                int days = book.get("routeDays") instanceof Number ? ((Number) book.get("routeDays")).intValue() : 0;
                List<Object> schedule = new ArrayList<Object>();
                for (int d = 1; d <= Math.max(days, 1); d++) {
                    List<Object> elements = new ArrayList<Object>();
                    elements.add(Json.map("id", id * 10 + d, "memo", book.get("title") + " D" + d));
                    schedule.add(Json.map("id", d, "dayOrder", d, "title", "D" + d, "elements", elements));
                }
                return Json.map("overview", overview, "schedule", schedule);
            }
        });
        routes.on("book/list", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String owner = req.param("userId", req.userId());
                if (owner == null) {
                    throw new ApiError(ApiError.SESSION_MISSING, "session_key missing");
                }
                int type = req.intParam("type", 2);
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
                Map<String, Object> book = PlansArea.findBook(req, req.intParam("id", 0));
                if (book == null) {
                    throw new ApiError(1000, "no such book");
                }
                return Json.map("uTime", time(book));
            }
        });
        routes.on("book/newSync", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String user = PlansArea.signedIn(req);
                int id = req.intParam("id", 0);
                Map<String, Object> book = PlansArea.findBook(req, id);
                if (book == null) {
                    throw new ApiError(1000, "no such book");
                }
                if (!user.equals(String.valueOf(book.get("ownerId")))) {
                    throw new ApiError(ApiError.BAD_PARAM, "not the owner of book " + id);
                }
                synchronized (req.store()) {
                    for (String k : new String[] {"title", "startTime", "imageIds"}) {
                        if (req.param(k) != null) {
                            book.put(k, req.param(k));
                        }
                    }
                    book.put("routeDays", req.intParam("routeDays", 0));
                    book.put("days", req.jsonParam("days"));
                    book.put("elements", req.jsonParam("elements"));
                    book.put("status", req.intParam("choose", 0) == 1 ? 72 : 64);
                    book.put("uTime", System.currentTimeMillis());
                }
                return Json.map("bookId", id);
            }
        });
        routes.on("book/editCategory", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                PlansArea.signedIn(req);
                int id = req.intParam("id", 0);
                Map<String, Object> book = PlansArea.findBook(req, id);
                if (book == null) {
                    throw new ApiError(1000, "no such book");
                }
                String labels = req.param("labels", req.param("label", ""));
                book.put("labels", labels);
                return Json.map("id", id, "labels", labels);
            }
        });
    }

    static long time(Map<String, Object> book) {
        return book.get("uTime") instanceof Number ? ((Number) book.get("uTime")).longValue() : 0;
    }
}
