package stubs.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The myinfo part's paths: favourites with tags (collect/listWithTag, addWithTag, isCollected,
 * tags, suggestTags, batchAddTags, updateTag, updateTags, batchDeleteWithTag; table "favourites",
 * tags kept as a list per row), following (user/follow, unfollow, followList, fanList,
 * lastVisitors, search, getCount; table "follows"), the profile (user/update,
 * user/updateSignature), coupons (plat/couponList, plat/coupon; table "coupons", type 0 usable,
 * 1 used or expired) and feedback (feedback/add; table "feedback"). Several older screens send
 * the user id where a session key is expected; such a value is accepted as the user. DataArea's
 * user/info answers with the logged-in user's followStatus towards the user asked for (through
 * withFollowStatus);
 * user/lastActivities lists the table "lastActivities" of a user. mobile/login.jsp is the web login
 * page: a form; a right user name and password open a session "q+v+t" and the page goes on to
 * com.vallalia.gonglue://synLoginForTouch?q=&v=&t=, a wrong one shows the form with the error.
 * mobile/register.jsp is the web sign-up page: the same form makes an account of a free user name
 * and goes on as the login page does.
 * DataArea's user/appLogin goes through withSmsCodes (table "sms_codes": type 2 sends a code, an
 * account with confirmLogin is asked for it), checked by user/codeVerify.
 * user/quickRegister opens an account for a number without one (a "sms_codes" row without userId),
 * its code sent as the first password (user/resendPasswordMessage sends it again).
 * user/retrievePassword sends the code of a mobile ("contact"); user/resetPassword with that code
 * ("vcode") sets the account's new password. oauth-client/<provider>/login (the page the sign-in
 * web view shows, as JSON) answers the account bound to the outside account (table
 * "oauth_accounts"), else a session of the outside account ("oauth_sessions") that user/bind binds
 * to the logged-in account; for Baidu without a code it redirects to baidu/authorize, the stand-in
 * of Baidu's sign-in page, whose "Allow" comes back with the code of a local identity.
 * user/updateMobile sends a code to a number without an account
 * ("sms_codes" row without userId); user/updateContactVerify with it makes it the user's mobile.
 * activity/rule answers the invitation's texts (table "invite_rules"). user/updateHeadImage keeps
 * the posted "image" as the user's imageUrl.
 */
public class MyinfoArea implements Area {
    static final int SMS_CONFIRM = 10028;

    /**
     * DataArea's user/info, with how the logged-in user follows the user asked for, which a
     * traveller's page needs (followStatus 0 self, 1 not followed, 2 followed, 3 mutual; 1 for a
     * visitor not logged in).
     */
    static Handler withFollowStatus(final Handler info) {
        return new Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public Object handle(Req req) throws ApiError {
                Object answer = info.handle(req);
                String me = req.userId();
                if (answer instanceof Map) {
                    String other = String.valueOf(((Map<String, Object>) answer).get("userId"));
                    ((Map<String, Object>) answer).put("followStatus", followStatus(req.store(), me, other));
                }
                return answer;
            }
        };
    }

    /**
     * DataArea's user/appLogin with the SMS codes: an account of the table "sms_codes" with
     * confirmLogin must confirm a password login by an SMS code: error 10028 with its mobile as
     * "data". Type 2 "sends" the account's code (marks it sent); user/codeVerify logs in with a
     * sent code.
     */
    static Handler withSmsCodes(final Handler appLogin) {
        return new Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public Object handle(Req req) throws ApiError {
                if (req.intParam("type", 0) == 2) {
                    Map<String, Object> sms = req.store().find("sms_codes", "mobile", req.param("mobile"));
                    if (sms == null) {
                        throw new ApiError(ApiError.BAD_PARAM, "unknown mobile");
                    }
                    sms.put("sent", true);
                    return null;
                }
                Map<String, Object> user = (Map<String, Object>) appLogin.handle(req);
                Map<String, Object> sms = req.store().find("sms_codes", "userId", user.get("userId"));
                if (sms != null && Boolean.TRUE.equals(sms.get("confirmLogin"))) {
                    req.store().endSession(String.valueOf(user.get("sessionKey")));
                    return Json.map("errorCode", SMS_CONFIRM, "errorMsg", "confirm by SMS", "data", sms.get("mobile"));
                }
                return user;
            }
        };
    }

    @Override
    public void register(Routes routes) {
        final Handler webLogin = new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String name = req.param("username");
                if (name == null) {
                    return loginPage("");
                }
                Map<String, Object> row = DataArea.findUser(req.store(), name);
                if (row == null || !DataArea.passwordMatches(String.valueOf(row.get("password")), req.param("password"))) {
                    return loginPage("Wrong user name or password");
                }
                String q = String.valueOf(row.get("userId"));
                String v = Long.toHexString(new java.util.Random().nextLong());
                String t = String.valueOf(System.currentTimeMillis());
                // the app sends the three back as one session key, "q+v+t"
                Map<String, Object> session = new LinkedHashMap<String, Object>();
                session.put("session_key", q + "+" + v + "+" + t);
                session.put("userId", row.get("userId"));
                req.store().insert("sessions", session);
                String next = "com.vallalia.gonglue://synLoginForTouch?q=" + q + "&v=" + v + "&t=" + t;
                return html("<a id=\"next\" href=\"" + next + "\">continue</a><script>location.href='" + next + "';</script>");
            }
        };
        routes.on("mobile/login.jsp", webLogin);
        routes.on("mobile/register.jsp", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // a free user name and a password of 6 or more make an account, logged in as by the login page
                String name = req.param("username");
                String password = req.param("password", "");
                if (name == null) {
                    return formPage("register.jsp", "Sign up", "");
                }
                if (name.trim().length() == 0) {
                    return formPage("register.jsp", "Sign up", "Enter a user name");
                }
                if (DataArea.findUser(req.store(), name) != null) {
                    return formPage("register.jsp", "Sign up", "This user name is taken");
                }
                if (password.length() < 6) {
                    return formPage("register.jsp", "Sign up", "The password needs 6 characters or more");
                }
                Map<String, Object> user = new LinkedHashMap<String, Object>();
                user.put("userId", String.valueOf(lastUserId(req.store()) + 1));
                user.put("userName", name);
                user.put("password", password);
                synchronized (req.store()) {
                    // rows of "users" have no "id", which insert would add
                    req.store().table("users").add(user);
                }
                return webLogin.handle(req);
            }
        });
        routes.on("user/codeVerify", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> sms = req.store().find("sms_codes", "mobile", req.param("mobile"));
                if (sms == null || !Boolean.TRUE.equals(sms.get("sent")) || !String.valueOf(sms.get("code")).equals(req.param("code"))) {
                    throw new ApiError(ApiError.LOGIN_FAIL, "Wrong code");
                }
                sms.remove("sent");
                Map<String, Object> row = req.store().find("users", "userId", sms.get("userId"));
                return DataArea.userInfo(req, row, req.store().newSession(row.get("userId")));
            }
        });
        routes.on("user/quickRegister", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // a new account for a number without one; its first password is the number's code,
                // sent by SMS
                String mobile = req.param("contact");
                if (DataArea.findUser(req.store(), mobile) != null) {
                    throw new ApiError(ApiError.BAD_PARAM, "This number is already registered");
                }
                Map<String, Object> sms = req.store().find("sms_codes", "mobile", mobile);
                if (sms == null || sms.get("userId") != null) {
                    throw new ApiError(ApiError.BAD_PARAM, "No SMS can be sent to this number");
                }
                Map<String, Object> user = new LinkedHashMap<String, Object>();
                user.put("userId", String.valueOf(lastUserId(req.store()) + 1));
                user.put("userName", mobile);
                user.put("mobile", mobile);
                user.put("password", sms.get("code"));
                synchronized (req.store()) {
                    // rows of "users" have no "id", which insert would add
                    req.store().table("users").add(user);
                }
                sms.put("userId", user.get("userId"));
                return null;
            }
        });
        routes.on("user/resendPasswordMessage", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> user = DataArea.findUser(req.store(), req.param("contact"));
                if (user == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "No account with this number");
                }
                // Only the account check is done here. Unlike user/retrievePassword, no
                // "sms_codes" row is marked as sent, so no message goes out and no code becomes
                // usable.
                return null;
            }
        });
        routes.on("user/retrievePassword", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // the account's code is sent to its mobile
                Map<String, Object> sms = req.store().find("sms_codes", "mobile", req.param("contact"));
                if (sms == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "No account with this number");
                }
                sms.put("sent", true);
                return null;
            }
        });
        routes.on("user/resetPassword", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> sms = req.store().find("sms_codes", "mobile", req.param("contact"));
                if (sms == null || !Boolean.TRUE.equals(sms.get("sent")) || !String.valueOf(sms.get("code")).equals(req.param("vcode"))) {
                    throw new ApiError(ApiError.BAD_PARAM, "Wrong code");
                }
                String password = req.param("password");
                if (password == null || password.length() < 6) {
                    throw new ApiError(ApiError.BAD_PARAM, "The password needs 6 characters or more");
                }
                sms.remove("sent");
                Map<String, Object> changes = new LinkedHashMap<String, Object>();
                changes.put("password", password);
                req.store().update("users", "userId", sms.get("userId"), changes);
                return null;
            }
        });
        routes.on("oauth-client/*", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // oauth-client/<provider>/login with what the sign-in SDK handed the app
                String[] parts = req.path().split("/");
                String provider = parts[parts.length - 2];
                // The outside account's id is taken straight from uid, else openId, else code.
                // Under OAuth 2.0 a provider's code is a one-time grant that the client trades for
                // a token. This stub treats the code itself as the outside account, so every
                // sign-in with the same code reaches the same account.
                String extUserId = req.param("uid", req.param("openId", req.param("code")));
                if (extUserId == null && "baidu".equals(provider)) {
                    // Baidu has no SDK: the browser is sent to its sign-in page, which comes back with a code
                    return new Raw(new byte[0], "text/html", "http://" + req.header("Host") + "/baidu/authorize");
                }
                if (extUserId == null) {
                    throw new ApiError(ApiError.BAD_PARAM, "no account of " + provider);
                }
                for (Map<String, Object> link : req.store().select("oauth_accounts", "extUserId", extUserId)) {
                    if (provider.equals(link.get("provider"))) {
                        Map<String, Object> row = req.store().find("users", "userId", link.get("userId"));
                        Map<String, Object> user = DataArea.userInfo(req, row, req.store().newSession(row.get("userId")));
                        user.put("extUserId", extUserId);
                        // the older screens' JsonParser reads these under their "ext" names
                        user.put("extMobile", row.get("mobile"));
                        user.put("extEmail", row.get("email"));
                        user.put("extGender", row.get("gender"));
                        return user;
                    }
                }
                // not bound to an account yet: a session of the outside account, to bind with user/bind
                Map<String, Object> session = new LinkedHashMap<String, Object>();
                session.put("oauthSession", provider + "-" + Long.toHexString(new java.util.Random().nextLong()));
                session.put("provider", provider);
                session.put("extUserId", extUserId);
                req.store().insert("oauth_sessions", session);
                return Json.map("extUserId", extUserId, "extNickName", provider + " " + extUserId, "sessionKey", session.get("oauthSession"));
            }
        });
        routes.on("baidu/authorize", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // the stand-in of Baidu's sign-in page: "Allow" goes back to the OAuth client page with
                // the code of a local identity
                return html("<a id=\"allow\" href=\"http://" + req.header("Host")
                        + "/oauth-client/baidu/login?code=baidu-user\">Allow</a>");
            }
        });
        routes.on("user/bind", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = req.requireUser();
                Map<String, Object> session = req.store().find("oauth_sessions", "oauthSession", req.param("oauthSession"));
                if (session == null) {
                    throw new ApiError(ApiError.BAD_PARAM, "no such sign-in");
                }
                Map<String, Object> link = new LinkedHashMap<String, Object>();
                link.put("provider", session.get("provider"));
                link.put("extUserId", session.get("extUserId"));
                link.put("userId", userId);
                req.store().insert("oauth_accounts", link);
                return null;
            }
        });
        routes.on("user/updateMobile", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // a code to the new mobile (the "sms_codes" row of a number without an account)
                String me = req.requireUser();
                String mobile = req.param("mobile");
                if (req.store().find("users", "mobile", mobile) != null) {
                    throw new ApiError(ApiError.BAD_PARAM, "This number belongs to another account");
                }
                Map<String, Object> sms = req.store().find("sms_codes", "mobile", mobile);
                if (sms == null || sms.get("userId") != null) {
                    throw new ApiError(ApiError.BAD_PARAM, "No SMS can be sent to this number");
                }
                sms.put("sent", true);
                sms.put("bindUserId", me);
                return null;
            }
        });
        routes.on("user/updateContactVerify", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String me = req.requireUser();
                for (Map<String, Object> sms : req.store().select("sms_codes", "bindUserId", me)) {
                    if (Boolean.TRUE.equals(sms.get("sent")) && String.valueOf(sms.get("code")).equals(req.param("vcode"))) {
                        sms.remove("sent");
                        sms.remove("bindUserId");
                        sms.put("userId", me);
                        Map<String, Object> changes = new LinkedHashMap<String, Object>();
                        changes.put("mobile", sms.get("mobile"));
                        req.store().update("users", "userId", me, changes);
                        return null;
                    }
                }
                throw new ApiError(ApiError.BAD_PARAM, "Wrong code");
            }
        });
        routes.on("activity/rule", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // the invitation's texts: the first row of "invite_rules"
                List<Map<String, Object>> rules = req.store().rows("invite_rules");
                if (rules.isEmpty()) {
                    throw new ApiError(ApiError.NOT_FOUND, "no invitation rule");
                }
                return new LinkedHashMap<String, Object>(rules.get(0));
            }
        });
        routes.on("user/updateHeadImage", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                // the "image" part kept as DataArea keeps uploads; it becomes the user's imageUrl
                Map<String, Object> image = DataArea.upload(req);
                Map<String, Object> changes = new LinkedHashMap<String, Object>();
                changes.put("imageUrl", image.get("url"));
                req.store().update("users", "userId", req.requireUser(), changes);
                return null;
            }
        });
        routes.on("user/lastActivities", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return req.listResult(req.store().select("lastActivities", "userId", listUser(req)));
            }
        });
        routes.on("collect/listWithTag", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = user(req);
                String tag = req.param("tags");
                List<Map<String, Object>> favs = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> fav : req.store().select("favourites", "userId", userId)) {
                    if (tag == null || tag.length() == 0 || tags(fav).contains(tag)) {
                        favs.add(fav);
                    }
                }
                return req.listResult(favs);
            }
        });
        routes.on("collect/addWithTag", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = user(req);
                int sourceId = req.intParam("id", 0);
                int type = req.intParam("type", 0);
                Map<String, Object> fav = findFav(req.store(), userId, sourceId, type);
                if (fav == null) {
                    // a place (type 2, table "pois") keeps its name and position for the favourites' map
                    Map<String, Object> place = type == 2 ? req.store().find("pois", "id", sourceId) : null;
                    fav = new LinkedHashMap<String, Object>();
                    fav.put("userId", userId);
                    fav.put("sourceId", sourceId);
                    fav.put("sourceType", type);
                    fav.put("collectionType", type);
                    fav.put("title", req.param("title", place != null ? String.valueOf(place.get("name")) : "#" + sourceId));
                    if (place != null) {
                        fav.put("glat", place.get("lat"));
                        fav.put("glng", place.get("lng"));
                    }
                    fav.put("cTime", System.currentTimeMillis());
                    fav = req.store().insert("favourites", fav);
                }
                fav.put("tags", split(req.param("tags")));
                fav.put("uTime", System.currentTimeMillis());
                Map<String, Object> result = new LinkedHashMap<String, Object>();
                result.put("collectId", fav.get("id"));
                return result;
            }
        });
        routes.on("collect/isCollected", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = user(req);
                Map<String, Object> fav = findFav(req.store(), userId, req.intParam("id", 0), req.intParam("type", 0));
                Map<String, Object> result = new LinkedHashMap<String, Object>();
                result.put("isCollected", fav != null);
                result.put("collectId", fav == null ? 0 : fav.get("id"));
                result.put("tags", fav == null ? new ArrayList<String>() : tags(fav));
                return result;
            }
        });
        routes.on("collect/tags", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return req.listResult(new ArrayList<String>(allTags(req.store(), user(req))));
            }
        });
        routes.on("collect/suggestTags", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String query = req.param("query", "");
                List<String> found = new ArrayList<String>();
                for (String tag : allTags(req.store(), user(req))) {
                    if (tag.contains(query)) {
                        found.add(tag);
                    }
                }
                return req.listResult(found);
            }
        });
        routes.on("collect/batchAddTags", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = user(req);
                List<String> added = split(req.param("tags"));
                for (String id : split(req.param("ids"))) {
                    Map<String, Object> fav = req.store().find("favourites", "id", Integer.parseInt(id));
                    if (fav != null && userId.equals(String.valueOf(fav.get("userId")))) {
                        Set<String> tags = new LinkedHashSet<String>(tags(fav));
                        tags.addAll(added);
                        fav.put("tags", new ArrayList<String>(tags));
                    }
                }
                return null;
            }
        });
        routes.on("collect/updateTags", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = user(req);
                Map<String, Object> fav = req.store().find("favourites", "id", req.intParam("id", 0));
                if (fav == null || !userId.equals(String.valueOf(fav.get("userId")))) {
                    throw new ApiError(ApiError.NOT_FOUND, "no such favourite");
                }
                fav.put("tags", split(req.param("tags")));
                return null;
            }
        });
        routes.on("collect/updateTag", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = user(req);
                String oldTag = req.param("oldTag");
                String newTag = req.param("newTag");
                for (Map<String, Object> fav : req.store().select("favourites", "userId", userId)) {
                    List<String> tags = new ArrayList<String>(tags(fav));
                    int i = tags.indexOf(oldTag);
                    if (i >= 0) {
                        if (newTag == null || newTag.length() == 0) {
                            tags.remove(i);
                        } else {
                            tags.set(i, newTag);
                        }
                        fav.put("tags", tags);
                    }
                }
                return null;
            }
        });
        routes.on("collect/batchDeleteWithTag", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = user(req);
                for (String id : split(req.param("ids"))) {
                    Map<String, Object> fav = req.store().find("favourites", "id", Integer.parseInt(id));
                    if (fav != null && userId.equals(String.valueOf(fav.get("userId")))) {
                        req.store().delete("favourites", "id", fav.get("id"));
                    }
                }
                return null;
            }
        });
        routes.on("user/follow", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String me = user(req);
                String other = req.param("userId");
                if (other == null || other.equals(me)) {
                    throw new ApiError(ApiError.BAD_PARAM, "cannot follow this user");
                }
                if (!follows(req.store(), me, other)) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("userId", me);
                    row.put("followId", other);
                    req.store().insert("follows", row);
                }
                Map<String, Object> result = new LinkedHashMap<String, Object>();
                result.put("followStatus", follows(req.store(), other, me) ? 3 : 2);
                return result;
            }
        });
        routes.on("user/unfollow", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String me = user(req);
                String other = req.param("userId");
                for (Map<String, Object> row : req.store().select("follows", "userId", me)) {
                    if (String.valueOf(row.get("followId")).equals(other)) {
                        req.store().delete("follows", "id", row.get("id"));
                    }
                }
                return null;
            }
        });
        routes.on("user/followList", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = listUser(req);
                List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : req.store().select("follows", "userId", userId)) {
                    users.add(friend(req, String.valueOf(row.get("followId"))));
                }
                return req.listResult(users);
            }
        });
        routes.on("user/fanList", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = listUser(req);
                List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : req.store().select("follows", "followId", userId)) {
                    users.add(friend(req, String.valueOf(row.get("userId"))));
                }
                return req.listResult(users);
            }
        });
        routes.on("user/lastVisitors", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = listUser(req);
                List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : req.store().select("visits", "userId", userId)) {
                    users.add(friend(req, String.valueOf(row.get("visitorId"))));
                }
                return req.listResult(users);
            }
        });
        routes.on("user/search", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String query = req.param("query", "");
                List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : req.store().rows("users")) {
                    String name = String.valueOf(row.get("nickName") != null ? row.get("nickName") : row.get("userName"));
                    if (query.length() > 0 && name.contains(query)) {
                        users.add(friend(req, String.valueOf(row.get("userId"))));
                    }
                }
                return req.listResult(users);
            }
        });
        routes.on("user/getCount", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = listUser(req);
                Map<String, Object> result = new LinkedHashMap<String, Object>();
                result.put("fanCount", req.store().select("follows", "followId", userId).size());
                result.put("followCount", req.store().select("follows", "userId", userId).size());
                result.put("visitorCount", req.store().select("visits", "userId", userId).size());
                return result;
            }
        });
        routes.on("user/update", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = user(req);
                Map<String, Object> changes = new LinkedHashMap<String, Object>();
                if (req.param("tempnickname") != null) {
                    changes.put("nickName", req.param("tempnickname"));
                }
                if (req.param("gender") != null) {
                    changes.put("gender", req.intParam("gender", 0));
                }
                if (req.param("birthday") != null) {
                    changes.put("birthday", req.param("birthday"));
                }
                if (changes.isEmpty()) {
                    throw new ApiError(ApiError.BAD_PARAM, "nothing to update");
                }
                req.store().update("users", "userId", userId, changes);
                // ModifyPasswordActivity reads a missing errorCode as a failure.
                return Json.map("errorCode", 0);
            }
        });
        routes.on("user/updateSignature", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> changes = new LinkedHashMap<String, Object>();
                changes.put("signature", req.param("content", ""));
                req.store().update("users", "userId", user(req), changes);
                return null;
            }
        });
        routes.on("plat/couponList", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = user(req);
                int type = req.intParam("type", 0);
                List<Map<String, Object>> coupons = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> coupon : req.store().select("coupons", "userId", userId)) {
                    if (CommentArea.number(coupon.get("type")) == type) {
                        coupons.add(coupon);
                    }
                }
                return req.listResult(coupons);
            }
        });
        routes.on("plat/coupon", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> coupon = req.store().find("coupons", "couponId", req.param("id"));
                if (coupon == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no such coupon");
                }
                return coupon;
            }
        });
        routes.on("feedback/add", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String content = req.param("content");
                if (content == null || content.trim().length() == 0) {
                    throw new ApiError(ApiError.BAD_PARAM, "empty feedback");
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>(req.params());
                row.remove("session_key");
                row.put("userId", req.userId());
                row.put("time", System.currentTimeMillis());
                req.store().insert("feedback", row);
                // MiFeedbackDelegateDC reads the answer's errorMsg, also on success
                return Json.map("errorMsg", "Thank you for your feedback");
            }
        });
    }

    static Raw loginPage(String error) {
        return formPage("login.jsp", "Log in", error);
    }

    /** A page of the web login: the error shown and the form posting user name and password to the action. */
    static Raw formPage(String action, String button, String error) {
        return html("<p class=\"error\">" + error + "</p><form method=\"post\" action=\"" + action + "\">"
                + "<input name=\"username\"/><input name=\"password\" type=\"password\"/><button>" + button + "</button></form>");
    }

    /** The highest numeric user id (1000 when there is none). */
    static long lastUserId(Store store) {
        long last = 1000;
        for (Map<String, Object> user : store.rows("users")) {
            last = Math.max(last, Long.parseLong(String.valueOf(user.get("userId"))));
        }
        return last;
    }

    static Raw html(String body) {
        return new Raw(("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8),
                "text/html; charset=utf-8");
    }

    /** The user of the request: the session's user, or a user id sent in its place. */
    static String user(Req req) throws ApiError {
        String userId = req.userId();
        if (userId != null) {
            return userId;
        }
        String key = req.sessionKey();
        if (key != null && req.store().find("users", "userId", key) != null) {
            return key;
        }
        return req.requireUser();
    }

    /** The user whose lists are asked for: userId, else the logged-in user. */
    static String listUser(Req req) throws ApiError {
        String userId = req.param("userId");
        return userId == null || userId.length() == 0 ? user(req) : userId;
    }

    static Map<String, Object> friend(Req req, String userId) {
        Map<String, Object> user = req.store().find("users", "userId", userId);
        Map<String, Object> friend = new LinkedHashMap<String, Object>();
        friend.put("userId", userId);
        friend.put("nickName", user == null ? userId : (user.get("nickName") != null ? user.get("nickName") : user.get("userName")));
        friend.put("imageUrl", user == null ? null : user.get("imageUrl"));
        String me = req.userId();
        friend.put("followStatus", followStatus(req.store(), me, userId));
        return friend;
    }

    /** How the logged-in user (null: none) follows the other: 0 self, 1 not followed, 2 followed, 3 mutual. */
    static int followStatus(Store store, String me, String other) {
        return me == null ? 1 : me.equals(other) ? 0 : !follows(store, me, other) ? 1 : follows(store, other, me) ? 3 : 2;
    }

    static boolean follows(Store store, String userId, String followId) {
        for (Map<String, Object> row : store.select("follows", "userId", userId)) {
            if (String.valueOf(row.get("followId")).equals(followId)) {
                return true;
            }
        }
        return false;
    }

    static Map<String, Object> findFav(Store store, String userId, int sourceId, int type) {
        for (Map<String, Object> fav : store.select("favourites", "userId", userId)) {
            if (CommentArea.number(fav.get("sourceId")) == sourceId && CommentArea.number(fav.get("sourceType")) == type) {
                return fav;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<String> tags(Map<String, Object> fav) {
        Object tags = fav.get("tags");
        return tags instanceof List ? (List<String>) tags : new ArrayList<String>();
    }

    static Set<String> allTags(Store store, String userId) {
        Set<String> all = new LinkedHashSet<String>();
        for (Map<String, Object> fav : store.select("favourites", "userId", userId)) {
            all.addAll(tags(fav));
        }
        return all;
    }

    static List<String> split(String value) {
        List<String> parts = new ArrayList<String>();
        if (value != null) {
            for (String part : Arrays.asList(value.split(","))) {
                if (part.trim().length() > 0) {
                    parts.add(part.trim());
                }
            }
        }
        return parts;
    }
}
