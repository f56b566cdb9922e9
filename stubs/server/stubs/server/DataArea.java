package stubs.server;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data layer's paths: the user session (user/login and user/appLogin with user name, mobile or e-mail and
 * password (as typed or as its MD5 hex) from the table "users", answering the UserInfo with a new session key, or error 10000;
 * user/logout; user/info by userId, by name, or the logged-in user; user/updatePlace), photo upload (the "image" part of a multipart post, e.g.
 * image/upload, image/commentUpload, user/updateHeadImage go through CmImageUploadDelegate),
 * the uploaded photos themselves (images/<id>) and image/resize (the photo of a URL this server
 * serves). Uploaded photos are kept in the table "images" (bytes as Base64).
 */
public class DataArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.on("image/upload", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> image = upload(req);
                // a photo of the user's note (NtImageProcess posts the note's id alone) changes the
                // note then: the app takes the photo's time as the note's update time
                Map<String, Object> book = req.param("elementId") == null ? PlansArea.findBook(req, req.param("id")) : null;
                if (book != null && req.userId().equals(String.valueOf(book.get("ownerId")))) {
                    book.put("uTime", image.get("time"));
                }
                // a picture of a plan's element (BkImageProcess, after book/sync) is one of its pictures
                Map<String, Object> element = PlansArea.element(req, req.param("elementId"));
                if (element != null) {
                    PlansArea.list(element, "memoList").add(Json.map("type", 2, "id", image.get("ugcId"), "intro", req.param("content")));
                }
                return image;
            }
        });
        routes.on("image/commentUpload", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return upload(req);
            }
        });
        routes.on("images/*", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String id = req.path().substring(req.path().lastIndexOf('/') + 1);
                Map<String, Object> row = req.store().find("images", "id", id);
                if (row == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no such image: " + id);
                }
                return new Raw(Base64.getDecoder().decode((String) row.get("bytes")), "image/jpeg");
            }
        });
        Handler login = new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> row = findUser(req.store(), req.param("username"));
                if (row == null || !passwordMatches(String.valueOf(row.get("password")), req.param("password"))) {
                    throw new ApiError(ApiError.LOGIN_FAIL, "Wrong user name or password");
                }
                return userInfo(req, row, req.store().newSession(row.get("userId")));
            }
        };
        routes.on("user/login", login);
        // the password login screen (LrAppLoginDelegate) posts the same form, with type 4 and the captcha
        routes.on("user/appLogin", MyinfoArea.withSmsCodes(login));
        routes.on("user/logout", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                req.requireUser();
                req.store().endSession(req.sessionKey());
                return null;
            }
        });
        routes.on("user/info", MyinfoArea.withFollowStatus(new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = req.param("userId");
                Map<String, Object> row;
                if (userId != null) {
                    row = req.store().find("users", "userId", userId);
                } else {
                    String name = req.param("username", req.param("mobile", req.param("email")));
                    row = name != null ? findUser(req.store(), name) : req.store().find("users", "userId", req.requireUser());
                }
                if (row == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no such user");
                }
                String mine = req.userId();
                return userInfo(req, row, mine != null && mine.equals(String.valueOf(row.get("userId"))) ? req.sessionKey() : null);
            }
        }));
        // MiUpdatePlaceDelegateDC: the signed-in user's home city (a city's id and type), kept on the user as UserInfo reads it
        routes.on("user/updatePlace", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> city = DestCityArea.city(req.store(), req.intParam("id", 0), null);
                if (city == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no such city");
                }
                req.store().update("users", "userId", req.requireUser(),
                        Json.map("place", city.get("name"), "destId", city.get("id"), "destType", req.intParam("type", 6)));
                return null;
            }
        });
        routes.on("image/resize", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String url = req.param("image");
                if (url == null) {
                    throw new ApiError(ApiError.BAD_PARAM, "image missing");
                }
                String id = url.substring(url.lastIndexOf('/') + 1);
                Map<String, Object> row = url.contains("images/") ? req.store().find("images", "id", id) : null;
                if (row == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no such image: " + url);
                }
                return new Raw(Base64.getDecoder().decode((String) row.get("bytes")), "image/jpeg");
            }
        });
    }

    /** The user as the app reads it (UserInfo): the row without its password, its pages on this server. */
    static Map<String, Object> userInfo(Req req, Map<String, Object> row, String sessionKey) {
        Map<String, Object> m = HomeArea.pagesOnThisServer(req, new LinkedHashMap<String, Object>(row));
        m.remove("password");
        m.remove("inviteExpired");
        if (sessionKey != null) {
            m.put("sessionKey", sessionKey);
        }
        return m;
    }

    /**
     * The login screens send the password as the lowercase hex MD5 of its UTF-8 bytes
     * (common.PasswordEncryptor / CryptoUtil); the table keeps it as typed. Either form matches.
     */
    static boolean passwordMatches(String stored, String sent) {
        if (sent == null) {
            return false;
        }
        if (stored.equals(sent)) {
            return true;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(stored.getBytes("UTF-8"))) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString().equals(sent);
        } catch (Exception e) {
            return false;
        }
    }

    /** The user row named by user name, mobile or e-mail, or null. */
    static Map<String, Object> findUser(Store store, String name) {
        if (name == null) {
            return null;
        }
        for (String column : new String[] {"userName", "mobile", "email"}) {
            Map<String, Object> row = store.find("users", column, name);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    /** Keeps the posted photo of the logged-in user; answers its id, URL and time (UgcResult). */
    static Map<String, Object> upload(Req req) throws ApiError {
        String userId = req.requireUser();
        byte[] image = req.file("image");
        if (image == null || image.length == 0) {
            throw new ApiError(ApiError.BAD_PARAM, "image missing");
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("userId", userId);
        row.put("bytes", Base64.getEncoder().encodeToString(image));
        row.put("time", System.currentTimeMillis());
        for (String k : new String[] {"book", "cityId", "lineId", "exif"}) {
            if (req.param(k) != null) {
                row.put(k, req.param(k));
            }
        }
        synchronized (req.store()) { // numbered past the data set's pictures (dest_images): one id names one picture
            row.put("id", Math.max(req.store().nextId("images"), req.store().nextId("dest_images")));
            row = req.store().insert("images", row);
        }
        String url = "images/" + row.get("id");
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ugcId", row.get("id"));
        m.put("url", url);
        m.put("data", url);
        m.put("time", row.get("time"));
        m.put("width", 0);
        m.put("height", 0);
        return m;
    }
}
