package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The discover feed and POI pages: explore/search (table "explore", filtered by tag and by the
 * place sent, paged by offset), explore/facet ("explore_tags"), explore/local (the city's albums, "albums"),
 * book/carousel ("carousel"), book/element (one POI of "pois" by id with its "poi_images", for the detail screen),
 * poi/imageList ("poi_images" of the POI, by label, with the labels and their counts), hotel/info
 * (a hotel's photos by label),
 * book/commentCount (the book's comments counted), poi/subCount, poi/subCommentCount and
 * poi/topCommentPoi (the sub POIs of a POI: "pois" rows whose parentId is its id, with their
 * comment counts), poi/coupon ("poi_coupons") and ticket/commentStatistic (the comments of the
 * sight with the booking code). NotesArea's book/getSimplified lists a smart list's POIs here.
 */
public class PoiArea implements Area {
    @Override
    public void register(Routes routes) {
        routes.on("explore/search", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String tag = req.param("tag");
                // the place the entries are for (a country page's name, the located city), when sent
                String place = req.param("locateName", req.param("userCityName", null));
                List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> item : req.store().rows("explore")) {
                    if ((tag == null || tag.length() == 0 || ScenicareaArea.contains(item.get("tags"), tag))
                            && (place == null || place.equals(item.get("place")))) {
                        items.add(item);
                    }
                }
                Map<String, Object> m = req.listResult(items);
                m.put("offset", req.offset() + ((List<?>) m.get("list")).size());
                return m;
            }
        });
        routes.on("explore/facet", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("facetList", req.store().rows("explore_tags"));
                return m;
            }
        });
        routes.on("explore/local", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("list", req.store().select("albums", "cityId", req.param("cityId")));
                m.put("docList", new ArrayList<Object>());
                return m;
            }
        });
        routes.on("book/carousel", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                List<Map<String, Object>> ads = req.store().rows("carousel");
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("title", "");
                m.put("list", ads.subList(0, Math.min(ads.size(), Math.max(1, req.intParam("limit", ads.size())))));
                return m;
            }
        });
        routes.on("book/element", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> row = req.store().find("pois", "id", req.param("id"));
                if (row == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no such poi: " + req.param("id"));
                }
                // the reviews stored for the poi: how many, and their mean score
                Map<String, Object> reviews = CommentArea.commentList(req,
                        CommentArea.select(req.store(), "poiId", (int) CommentArea.number(row.get("id")), 0));
                Map<String, Object> m = detail(row);
                m.put("images", req.store().select("poi_images", "poiId", row.get("id")));
                m.put("commentCount", reviews.get("total"));
                m.put("commentScore", reviews.get("score"));
                return m;
            }
        });
        routes.on("poi/imageList", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String label = req.param("label", "");
                List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
                Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
                for (Map<String, Object> image : req.store().select("poi_images", "poiId", req.param("id"))) {
                    String imageLabel = String.valueOf(image.get("label"));
                    counts.put(imageLabel, counts.containsKey(imageLabel) ? counts.get(imageLabel) + 1 : 1);
                    if (label.length() == 0 || label.equals(imageLabel)) {
                        images.add(image);
                    }
                }
                Map<String, Object> m = req.listResult(images);
                List<Object> labels = new ArrayList<Object>();
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("name", e.getKey());
                    row.put("count", e.getValue());
                    labels.add(row);
                }
                m.put("labelList", labels);
                return m;
            }
        });
        routes.on("hotel/info", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // the hotel's photos ("poi_images") by label as PoiHotelInfo reads them: imageList [{name, count, list [{url}]}]
                Map<String, List<Object>> labels = new LinkedHashMap<String, List<Object>>();
                List<Map<String, Object>> images = req.store().select("poi_images", "poiId", req.param("id"));
                for (Map<String, Object> image : images) {
                    String label = String.valueOf(image.get("label"));
                    if (!labels.containsKey(label)) {
                        labels.put(label, new ArrayList<Object>());
                    }
                    labels.get(label).add(Json.map("url", image.get("url")));
                }
                List<Object> imageList = new ArrayList<Object>();
                for (Map.Entry<String, List<Object>> e : labels.entrySet()) {
                    imageList.add(Json.map("name", e.getKey(), "count", e.getValue().size(), "list", e.getValue()));
                }
                return Json.map("imageList", imageList, "imageCount", images.size(),
                        "image", images.isEmpty() ? null : images.get(0).get("url"));
            }
        });
        routes.on("poi/subCount", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // {typeId: count} of the sub POIs
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                for (Map<String, Object> sub : req.store().select("pois", "parentId", req.intParam("id", 0))) {
                    String type = String.valueOf(sub.get("type"));
                    m.put(type, m.containsKey(type) ? (Integer) m.get(type) + 1 : 1);
                }
                return m;
            }
        });
        Handler subComments = new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                List<Map<String, Object>> subs = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> sub : req.store().select("pois", "parentId", req.intParam("id", 0))) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("id", sub.get("id"));
                    row.put("name", sub.get("name"));
                    row.put("type", 0);
                    row.put("count", req.store().select("comments", "poiId", sub.get("id")).size());
                    subs.add(row);
                }
                return req.listResult(subs);
            }
        };
        routes.on("poi/subCommentCount", subComments);
        routes.on("poi/topCommentPoi", subComments);
        routes.on("poi/coupon", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return req.listResult(req.store().select("poi_coupons", "poiId", req.intParam("id", 0)));
            }
        });
        routes.on("book/commentCount", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                int count = req.store().select("comments", "bookId", req.intParam("id", 0)).size();
                return Json.map("totalCount", count, "allTotalCount", count);
            }
        });
        routes.on("ticket/commentStatistic", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // the comments of the sight booked under the code: how many, and the share scored 4 or 5
                Map<String, Object> sight = req.store().find("pois", "qunarSeq", req.param("qunarSeq"));
                if (sight == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no such sight: " + req.param("qunarSeq"));
                }
                List<Map<String, Object>> comments = req.store().select("comments", "poiId", sight.get("id"));
                int good = 0;
                for (Map<String, Object> c : comments) {
                    good += ScenicareaArea.number(c.get("score")) >= 4 ? 1 : 0;
                }
                return Json.map("count", comments.size(),
                        "percent", comments.isEmpty() ? "" : (100 * good / comments.size()) + "%");
            }
        });
    }

    /** A poi as the screens read it (APoi): its name is the title, its kind poiType (and type), its booking code seq, its page's link (shared) webUrl, its price priceNumber. */
    static Map<String, Object> detail(Map<String, Object> row) {
        Map<String, Object> m = new LinkedHashMap<String, Object>(row);
        m.put("poiId", row.get("id"));
        m.put("poiType", row.get("type"));
        // its kind as a book's element (APoi.type, TPPoiTypeRes.element): a hotel is 6, a shop 8, a sight 4, food 5
        int type = ((Number) row.get("type")).intValue();
        m.put("type", type == 2 ? 6 : type == 3 ? 8 : type == 6 ? 7 : type);
        m.put("title", row.get("name"));
        m.put("seq", row.get("qunarSeq"));
        m.put("webUrl", "http://127.0.0.1/pages/poi/" + row.get("id") + ".html");
        m.put("priceNumber", row.get("price"));
        return m;
    }

    /** The first day of a smart list (a book of type 3 with poiIds) holds its pois, in the listed order. */
    static void addPois(Req req, Map<String, Object> book, int day, List<Object> elements) {
        if (day != 0 || book.get("poiIds") == null || !Store.same(book.get("type"), 3)) {
            return;
        }
        for (String id : String.valueOf(book.get("poiIds")).split(",")) {
            Map<String, Object> row = req.store().find("pois", "id", id.trim());
            if (row != null) {
                elements.add(Json.map("id", row.get("id"), "poi", detail(row)));
            }
        }
    }
}
