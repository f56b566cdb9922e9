/*
 * Serves the comment, like, reply and message paths from the shared Store, reading and changing
 * its tables as each request asks. Reads go through select, which filters "comments" by a target
 * column and a parentId and puts the newest addTime first. commentList then copies each row with
 * its images and adds a total and an average score. Every post goes through add, which builds a
 * full row from the request, the target's table and "users". reply, like and delete first look up
 * the comment they act on. number and bare let ids and counts compare whether they are stored as
 * numbers, strings or "id@..." forms.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The comment part's paths: the create-guide page's header (book/config, the row of "gl_config":
 * entries and ads), comments on plans (book/comments, book/addComment, book/lastLikeUsers),
 * on POIs (book/elementComments, book/addElementComment, city/addAlbumComment), replies
 * (comment/replyList, comment/addReply), likes (comment/like), my comments (comment/list), removal
 * (comment/delete), places to review (poi/commentRecommendList), and the message centre
 * (message/getCount, message/clear, message/list, message/spaceList, message/addSpaceMessage,
 * push/list). Comments are kept in the table "comments" (parentId 0 for a comment, else the
 * comment it answers), likes in "comment_likes", notices in "notices", private letters in
 * "letters", pushes in "pushes"; posted rows are added to these tables (a comment with its
 * target's name from the target's table, and a book's type, as the lists answer it).
 */
public class CommentArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.on("book/config", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                List<Map<String, Object>> rows = req.store().rows("gl_config");
                // An empty or absent gl_config table answers errorCode 404. The answer is a copy
                // of the first row, so later changes to it don't touch the stored row.
                if (rows.isEmpty()) {
                    throw new ApiError(404, "no create-guide config");
                }
                return new LinkedHashMap<String, Object>(rows.get(0));
            }
        });
        routes.on("book/comments", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // A missing id gives 0, and number() reads a missing bookId as 0, so a request
                // with no id lists every top-level comment that has no bookId, such as POI
                // comments.
                return commentList(req, select(req.store(), "bookId", req.intParam("id", 0), 0));
            }
        });
        routes.on("book/elementComments", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // the POI's comments, or those of its sub POI that the parent's page sends as poiType
                int id = req.intParam("id", 0);
                // Example: id 5 and poiType 12, where pois row 12 has parentId 5, list the
                // comments with poiId 12. Without poiType, or when Store.same rejects the parent,
                // the comments of id 5 are listed.
                Map<String, Object> sub = req.store().find("pois", "id", req.intParam("poiType", 0));
                return commentList(req, select(req.store(), "poiId",
                        sub != null && Store.same(sub.get("parentId"), id) ? req.intParam("poiType", 0) : id, 0));
            }
        });
        routes.on("city/albumComments", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return commentList(req, select(req.store(), "albumId", req.intParam("id", 0), 0));
            }
        });
        routes.on("comment/replyList", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                int id = req.intParam("id", 0);
                // Because parentId is -1, only the "parentId equals id" test applies. So these are
                // the direct replies of comment id; replies to those replies are not included.
                Map<String, Object> result = commentList(req, select(req.store(), "parentId", id, -1));
                Map<String, Object> parent = req.store().find("comments", "id", id);
                // An unknown id still answers the (empty) list, just without a "parent" key.
                if (parent != null) {
                    result.put("parent", withImages(parent));
                }
                return result;
            }
        });
        routes.on("hotel/reviewReplyList", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return commentList(req, select(req.store(), "parentId", req.intParam("id", 0), -1));
            }
        });
        routes.on("comment/list", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // An explicit userId lets anyone's comments be listed without a session;
                // requireUser is only consulted when it is absent.
                String userId = req.param("userId");
                if (userId == null) {
                    userId = req.requireUser();
                }
                String folder = req.param("folder");
                List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : req.store().rows("comments")) {
                    // An empty folder, a missing folder or "out" keeps every row. "poi" keeps rows
                    // with a poiId and "note" rows with a bookId. Any other folder value keeps
                    // none.
                    boolean inFolder = folder == null || folder.length() == 0 || "out".equals(folder)
                            || ("poi".equals(folder) && row.get("poiId") != null)
                            || ("note".equals(folder) && row.get("bookId") != null);
                    // Both ids are compared as text, so a stored number 7 matches the session's
                    // "7". Replies are included, and the rows keep store order rather than the
                    // newest-first order of select.
                    if (userId.equals(String.valueOf(row.get("userId"))) && inFolder) {
                        mine.add(row);
                    }
                }
                return commentList(req, mine);
            }
        });
        routes.on("book/addComment", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return add(req, "bookId", req.intParam("id", 0), 0);
            }
        });
        routes.on("book/addElementComment", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return add(req, "poiId", req.intParam("id", 0), 0);
            }
        });
        routes.on("city/addAlbumComment", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return add(req, "albumId", req.intParam("id", 0), 0);
            }
        });
        routes.on("comment/addReply", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return reply(req);
            }
        });
        routes.on("hotel/reviewReply", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return reply(req);
            }
        });
        routes.on("comment/like", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = req.requireUser();
                int id = req.intParam("id", 0);
                Map<String, Object> comment = req.store().find("comments", "id", id);
                if (comment == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no such comment: " + id);
                }
                // A user may like a comment only once; a second like answers BAD_PARAM and changes
                // nothing.
                for (Map<String, Object> like : req.store().select("comment_likes", "commentId", id)) {
                    if (userId.equals(String.valueOf(like.get("userId")))) {
                        throw new ApiError(ApiError.BAD_PARAM, "already liked");
                    }
                }
                Map<String, Object> like = new LinkedHashMap<String, Object>();
                like.put("commentId", id);
                like.put("userId", userId);
                // The liker's name is copied into the like at this moment, so lastLikeUsers keeps
                // it even if the user later renames.
                like.put("nickName", nickName(req.store(), userId));
                req.store().insert("comment_likes", like);
                Map<String, Object> changes = new LinkedHashMap<String, Object>();
                // A missing or unreadable likeCnt counts as 0, so the first like stores 1. The
                // answer carries the comment's id, not an id for the like.
                changes.put("likeCnt", number(comment.get("likeCnt")) + 1);
                req.store().update("comments", "id", id, changes);
                return ugc(id);
            }
        });
        routes.on("book/lastLikeUsers", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                int bookId = req.intParam("id", 0);
                List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
                // Only the book's top-level comments are visited, newest first. A user who liked
                // several of them appears once per like, since nothing removes repeats.
                for (Map<String, Object> comment : select(req.store(), "bookId", bookId, 0)) {
                    for (Map<String, Object> like : req.store().select("comment_likes", "commentId", comment.get("id"))) {
                        Map<String, Object> user = new LinkedHashMap<String, Object>();
                        user.put("userId", like.get("userId"));
                        user.put("nickName", like.get("nickName"));
                        users.add(user);
                    }
                }
                return req.listResult(users);
            }
        });
        routes.on("comment/delete", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = req.requireUser();
                int id = req.intParam("id", 0);
                Map<String, Object> comment = req.store().find("comments", "id", id);
                if (comment == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no such comment: " + id);
                }
                // Only the author may delete; the comparison is done as text, as in comment/list.
                if (!userId.equals(String.valueOf(comment.get("userId")))) {
                    throw new ApiError(ApiError.BAD_PARAM, "not your comment");
                }
                // The comment goes first, then the rows whose parentId is its id. Deeper replies
                // and its comment_likes rows stay in the store.
                req.store().delete("comments", "id", id);
                req.store().delete("comments", "parentId", id);
                return ugc(id);
            }
        });
        routes.on("poi/commentRecommendList", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                int cityId = req.intParam("cityId", 0);
                List<Map<String, Object>> pois = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> poi : req.store().rows("comment_recommend")) {
                    // A missing or zero cityId lists every recommended place.
                    if (cityId == 0 || cityId == number(poi.get("cityId"))) {
                        pois.add(poi);
                    }
                }
                return req.listResult(pois);
            }
        });
        routes.on("message/getCount", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // userId() rather than requireUser, so a request without a session gets all counts
                // 0 instead of an error.
                String userId = req.userId();
                Map<String, Object> count = new LinkedHashMap<String, Object>();
                // Example: 2 unread notices, 1 unread letter and no comment messages give count 3.
                // Rows with no status count as unread, because number() reads a missing value as
                // 0.
                int notices = userId == null ? 0 : unread(req.store(), "notices", "userId", userId);
                int letters = userId == null ? 0 : unread(req.store(), "letters", "receiverUserId", userId);
                int comments = userId == null ? 0 : unread(req.store(), "comment_messages", "userId", userId);
                count.put("noticeCount", notices);
                count.put("spaceCount", letters);
                count.put("commentCount", comments);
                count.put("count", notices + letters + comments);
                return count;
            }
        });
        routes.on("message/clear", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = req.requireUser();
                Map<String, Object> read = new LinkedHashMap<String, Object>();
                read.put("status", 1);
                // Only comment messages are marked read here, so noticeCount and spaceCount are
                // unaffected. The answer's commentCount is always 0.
                req.store().update("comment_messages", "userId", userId, read);
                Map<String, Object> count = new LinkedHashMap<String, Object>();
                count.put("commentCount", 0);
                return count;
            }
        });
        routes.on("message/list", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = req.requireUser();
                // The user's notices are selected before they are marked read. A following
                // getCount then finds none of them unread.
                List<Map<String, Object>> notices = req.store().select("notices", "userId", userId);
                Map<String, Object> read = new LinkedHashMap<String, Object>();
                read.put("status", 1);
                req.store().update("notices", "userId", userId, read);
                return req.listResult(notices);
            }
        });
        routes.on("message/spaceList", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String me = req.requireUser();
                String other = req.param("userId");
                List<Map<String, Object>> letters = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> letter : req.store().rows("letters")) {
                    String from = bare(letter.get("senderUserId"));
                    String to = bare(letter.get("receiverUserId"));
                    // With a userId, only letters between the two users in either direction match,
                    // and "@..." suffixes are ignored on both sides. Without one, every letter the
                    // user sent or received matches.
                    if (other == null ? (me.equals(from) || me.equals(to))
                            : (me.equals(from) && bare(other).equals(to)) || (me.equals(to) && bare(other).equals(from))) {
                        letters.add(letter);
                    }
                }
                Collections.sort(letters, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        // Newest createTime first; letters with no createTime sort last. The
                        // per-conversation pass below relies on this order.
                        return Long.compare(number(b.get("createTime")), number(a.get("createTime")));
                    }
                });
                if (other == null) {
                    // the letters tab: one row per conversation, its last letter, from the user to the other one
                    Map<String, Map<String, Object>> conversations = new LinkedHashMap<String, Map<String, Object>>();
                    for (Map<String, Object> letter : letters) {
                        // The other party is whichever side is not the user. Being first in the
                        // sorted list, the kept letter is the conversation's latest.
                        String with = bare(letter.get(me.equals(bare(letter.get("senderUserId"))) ? "receiverUserId" : "senderUserId"));
                        if (!conversations.containsKey(with)) {
                            Map<String, Object> row = new LinkedHashMap<String, Object>(letter);
                            // The copy is always rewritten as sent by the user, even when the
                            // latest letter came from the other side. Names are looked up fresh
                            // from "users".
                            row.put("senderUserId", me);
                            row.put("senderUserName", nickName(req.store(), me));
                            row.put("receiverUserId", with);
                            row.put("receiverUserName", nickName(req.store(), with));
                            conversations.put(with, row);
                        }
                    }
                    return req.listResult(new ArrayList<Map<String, Object>>(conversations.values()));
                }
                Map<String, Object> read = new LinkedHashMap<String, Object>();
                read.put("status", 1);
                for (Map<String, Object> letter : letters) {
                    if (me.equals(bare(letter.get("receiverUserId")))) {
                        // The received letters are marked read on the row maps that store.rows
                        // returned, not through store.update. The answered list shows them with
                        // status 1.
                        letter.putAll(read);
                    }
                }
                return req.listResult(letters);
            }
        });
        routes.on("message/addSpaceMessage", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String me = req.requireUser();
                String to = req.param("userId");
                String content = req.param("content");
                if (to == null || content == null || content.trim().length() == 0) {
                    throw new ApiError(ApiError.BAD_PARAM, "userId and content are needed");
                }
                Map<String, Object> letter = new LinkedHashMap<String, Object>();
                letter.put("senderUserId", me);
                letter.put("senderUserName", nickName(req.store(), me));
                // The receiver is stored without its "@..." suffix, so unread() and spaceList find
                // the letter under the bare id.
                letter.put("receiverUserId", bare(to));
                letter.put("receiverUserName", nickName(req.store(), bare(to)));
                letter.put("createTime", System.currentTimeMillis());
                letter.put("content", content);
                letter.put("status", 0);
                req.store().insert("letters", letter);
                // A null result is answered as an empty JSON object, with no errorCode.
                return null;
            }
        });
        routes.on("push/list", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // Every push is listed to every caller; no user or session filter applies.
                return req.listResult(req.store().rows("pushes"));
            }
        });
        // the older comment windows' city comments, of one poiType when "type" is given
        routes.on("city/comments", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                int type = req.intParam("type", 0);
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : select(req.store(), "cityId", req.intParam("id", 0), 0)) {
                    // type 0 keeps every top-level comment of the city; otherwise only rows whose
                    // poiType equals it.
                    if (type == 0 || type == number(row.get("poiType"))) {
                        rows.add(row);
                    }
                }
                return commentList(req, rows);
            }
        });
        routes.on("city/addComment", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return add(req, "cityId", req.intParam("id", 0), 0);
            }
        });
    }

    /** Rows of "comments" whose column equals value; parentId 0 keeps only comments, -1 any. */
    static List<Map<String, Object>> select(Store store, String column, int value, int parentId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : store.rows("comments")) {
            // number() makes 5 and "5" equal and reads a missing column as 0. Any negative
            // parentId switches off the parentId test.
            if (number(row.get(column)) == value && (parentId < 0 || number(row.get("parentId")) == parentId)) {
                rows.add(row);
            }
        }
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                // Descending addTime. Rows without one count as 0 and come last, and the stable
                // sort keeps store order among equal times.
                return Long.compare(number(b.get("addTime")), number(a.get("addTime")));
            }
        });
        return rows;
    }

    /**
     * The list part comes from req.listResult. "total" and "score" are then put over it, so they
     * replace any keys of those names.
     */
    static Map<String, Object> commentList(Req req, List<Map<String, Object>> rows) {
        List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
        double total = 0;
        int scored = 0;
        for (Map<String, Object> row : rows) {
            shown.add(withImages(row));
            // Only positive scores are averaged. Example: scores 4, 0 and 5 give total 9 over 2
            // rows, so score 4.5; with no scored rows the score is 0.
            if (number(row.get("score")) > 0) {
                total += number(row.get("score"));
                scored++;
            }
        }
        Map<String, Object> result = req.listResult(shown);
        result.put("total", rows.size());
        result.put("score", scored == 0 ? 0 : total / scored);
        return result;
    }

    /** A comment row with its pictures' URLs (imageList) also as images, which the older comment windows read. */
    static Map<String, Object> withImages(Map<String, Object> row) {
        // A copy, so the stored row stays as it is. Each imageList entry is expected to be a map
        // with a "url" key.
        Map<String, Object> shown = new LinkedHashMap<String, Object>(row);
        if (row.get("imageList") instanceof List) {
            List<Object> urls = new ArrayList<Object>();
            for (Object image : (List<?>) row.get("imageList")) {
                urls.add(((Map<?, ?>) image).get("url"));
            }
            shown.put("images", urls);
        }
        return shown;
    }

    /** A comment's target column, the table it is in, its name there and the name's column in "comments". */
    static final String[][] TARGETS = {{"bookId", "books", "title", "bookTitle"}, {"poiId", "pois", "name", "poiName"},
            {"albumId", "albums", "name", "albumName"}, {"cityId", "cities", "name", "cityName"}};

    static Map<String, Object> add(Req req, String column, int id, int parentId) throws ApiError {
        String userId = req.requireUser();
        // "comment" is read first, with "content" as the fallback; blank text answers BAD_PARAM
        // before anything is stored.
        String comment = req.param("comment", req.param("content"));
        if (comment == null || comment.trim().length() == 0) {
            throw new ApiError(ApiError.BAD_PARAM, "empty comment");
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", req.store().nextId("comments"));
        row.put(column, id);
        // the target's name, which the comment lists show over the comment, as the data set's rows have it
        for (String[] target : TARGETS) {
            // Example: column "poiId" with id 12 copies the name of pois row 12 into poiName. A
            // target row that isn't found leaves the name out.
            Map<String, Object> found = target[0].equals(column) ? req.store().find(target[1], "id", id) : null;
            if (found != null) {
                row.put(target[3], found.get(target[2]));
                if ("books".equals(target[1])) {
                    // the kind of book (2 a note or plan, 3 an album), by which a comment row opens it
                    row.put("bookType", found.get("type"));
                }
            }
        }
        row.put("parentId", parentId);
        row.put("userId", userId);
        row.put("userName", nickName(req.store(), userId));
        // The owner fields are set to the commenter as well.
        row.put("ownerId", userId);
        row.put("ownerName", nickName(req.store(), userId));
        row.put("comment", comment);
        row.put("score", req.intParam("score", 0));
        row.put("imageIds", req.param("imageIds"));
        // its pictures: the user's uploads the imageIds name, at their URL as NotesArea gives a note's
        List<Object> images = new ArrayList<Object>();
        // An absent imageIds gives one empty id. Ids with no "images" row are skipped: "3,9" with
        // only image 3 stored gives [{id:3, url:"images/3"}].
        for (String imageId : req.param("imageIds", "").split(",")) {
            Map<String, Object> image = req.store().find("images", "id", imageId);
            if (image != null) {
                images.add(Json.map("id", image.get("id"), "url", "images/" + image.get("id")));
            }
        }
        row.put("imageList", images);
        // addTime (milliseconds) drives the newest-first sorting, and createTime is the display
        // text in the server's default time zone.
        row.put("addTime", System.currentTimeMillis());
        row.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        row.put("likeCnt", 0);
        row.put("replyCount", 0);
        req.store().insert("comments", row);
        return ugc(number(row.get("id")));
    }

    static Map<String, Object> reply(Req req) throws ApiError {
        int parentId = req.intParam("id", 0);
        Map<String, Object> parent = req.store().find("comments", "id", parentId);
        if (parent == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no such comment: " + parentId);
        }
        // A reply is stored under the parent's bookId, or 0 if the parent has none, with parentId
        // pointing to the parent. add runs first, so a rejected reply (no session or empty text)
        // leaves replyCount unchanged.
        Map<String, Object> result = add(req, "bookId", (int) number(parent.get("bookId")), parentId);
        Map<String, Object> changes = new LinkedHashMap<String, Object>();
        changes.put("replyCount", number(parent.get("replyCount")) + 1);
        req.store().update("comments", "id", parentId, changes);
        return result;
    }

    /**
     * The answer shape of every post, like and delete: the affected comment's id and the server's
     * current time in milliseconds.
     */
    static Map<String, Object> ugc(long id) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("ugcId", id);
        result.put("time", System.currentTimeMillis());
        return result;
    }

    static int unread(Store store, String table, String column, String userId) {
        int count = 0;
        for (Map<String, Object> row : store.rows(table)) {
            // Only the stored column is stripped of "@..."; userId is compared as given. A missing
            // or non-numeric status counts as unread.
            if (userId.equals(bare(row.get(column))) && number(row.get("status")) == 0) {
                count++;
            }
        }
        return count;
    }

    static String nickName(Store store, String userId) {
        Map<String, Object> user = store.find("users", "userId", userId);
        // An unknown user gets the id itself as the name. nickName is preferred over userName, and
        // when both are missing the result is the text "null".
        return user == null ? userId : String.valueOf(user.get("nickName") != null ? user.get("nickName") : user.get("userName"));
    }

    /** A user id without the "@..." suffix the private letters use. */
    static String bare(Object userId) {
        // Example: "42@chat" gives "42"; null gives "null".
        String s = String.valueOf(userId);
        int at = s.indexOf('@');
        return at < 0 ? s : s.substring(0, at);
    }

    static long number(Object value) {
        if (value instanceof Number) {
            // Non-integer numbers are truncated, so 4.7 gives 4.
            return ((Number) value).longValue();
        }
        try {
            // Null, and text that isn't a whole number such as "4.5", give 0 instead of an error.
            return value == null ? 0 : Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
