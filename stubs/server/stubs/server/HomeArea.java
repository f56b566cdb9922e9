package stubs.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start of the app and its reports: app/launch (the launch settings of the table "launch",
 * the row for the screen size asked for as "ss", else the row without "ss"; its pages, such as
 * the MINE tab's orders, pay, coupons and smart traveller, served as "web/..."), user/invite
 * (accepting an invitation code: the inviting user's id), explore/activityNav (the community tab's
 * promotion: the first row of "activity_nav" that is on, a relative "url" resolved on this
 * server's address), statistics/action, statistics/crashLog,
 * statistics/active, app/click and app/log (each kept in its table).
 */
public class HomeArea implements Area {
    static final int INVITE_DUPLICATE = 10023;
    static final int INVITE_EXPIRED = 10024;
    static final int INVITE_FAILED = 10025;

    @Override
    public void register(Routes routes) {
        routes.on("app/launch", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String ss = req.param("ss");
                Map<String, Object> fallback = null;
                for (Map<String, Object> row : req.store().rows("launch")) {
                    Object rowSs = row.get("ss");
                    if (rowSs == null) {
                        fallback = row;
                    } else if (rowSs.equals(ss)) {
                        return pagesOnThisServer(req, settings(row));
                    }
                }
                if (fallback == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "no launch settings");
                }
                return pagesOnThisServer(req, settings(fallback));
            }
        });
        routes.on("user/invite", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = req.requireUser();
                String inviter = req.param("userId");
                if (inviter == null || inviter.equals(userId)
                        || req.store().find("users", "userId", inviter) == null) {
                    throw new ApiError(INVITE_FAILED, "invitation failed");
                }
                if (req.store().find("invitations", "invitee", userId) != null) {
                    throw new ApiError(INVITE_DUPLICATE, "already invited");
                }
                Map<String, Object> inviterRow = req.store().find("users", "userId", inviter);
                if (Boolean.TRUE.equals(inviterRow.get("inviteExpired"))) {
                    throw new ApiError(INVITE_EXPIRED, "invitation expired");
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("inviter", inviter);
                row.put("invitee", userId);
                row.put("time", System.currentTimeMillis());
                req.store().insert("invitations", row);
                return null;
            }
        });
        routes.on("explore/activityNav", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                for (Map<String, Object> row : req.store().rows("activity_nav")) {
                    if (!Boolean.FALSE.equals(row.get("on"))) {
                        Map<String, Object> m = new LinkedHashMap<String, Object>(row);
                        m.remove("on");
                        // a page of this server is named by its path: the app gets its full URL
                        String url = (String) m.get("url");
                        if (url != null && !url.contains("://") && req.header("Host") != null) {
                            m.put("url", "http://" + req.header("Host") + "/" + url);
                        }
                        return m;
                    }
                }
                throw new ApiError(ApiError.NOT_FOUND, "no promotion");
            }
        });
        routes.on("statistics/action", new Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public Object handle(Req req) throws ApiError {
                Object actions = req.jsonParam("actions");
                if (!(actions instanceof List)) {
                    throw new ApiError(ApiError.BAD_PARAM, "actions missing");
                }
                for (Object action : (List<Object>) actions) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    if (action instanceof Map) {
                        row.putAll((Map<String, Object>) action);
                    } else {
                        row.put("value", action);
                    }
                    row.put("userId", req.userId());
                    req.store().insert("stat_actions", row);
                }
                // StatisticsDelegateDC counts the upload as done only on an explicit errorCode 0.
                return Json.map("errorCode", 0, "count", ((List<Object>) actions).size());
            }
        });
        routes.on("statistics/crashLog", keep("crash_logs", "content", "type"));
        routes.on("statistics/active", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (String k : new String[] {"mac", "ifa", "buildInfo", "telManagerInfo"}) {
                    row.put(k, req.param(k));
                }
                row = req.store().insert("devices", row);
                return Json.map("uid", "D" + row.get("id"));
            }
        });
        routes.on("app/click", keep("app_clicks", "clickName", "clickParam", "clickType"));
        routes.on("app/log", keep("app_logs", "page", "data"));
    }

    /** The launch settings of a row (without its selector "ss"). */
    static Map<String, Object> settings(Map<String, Object> row) {
        Map<String, Object> m = new LinkedHashMap<String, Object>(row);
        m.remove("ss");
        m.remove("id");
        return m;
    }

    /** The values naming a page of this server ("web/...", table "web_pages") made absolute on its address, as the app opens them. */
    static Map<String, Object> pagesOnThisServer(Req req, Map<String, Object> m) {
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (e.getValue() instanceof String && ((String) e.getValue()).startsWith("web/") && req.header("Host") != null) {
                e.setValue("http://" + req.header("Host") + "/" + e.getValue());
            }
        }
        return m;
    }

    /** Keeps the named parameters (the first one required) as a row of the table. */
    static Handler keep(final String table, final String... keys) {
        return new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                if (req.param(keys[0]) == null) {
                    throw new ApiError(ApiError.BAD_PARAM, keys[0] + " missing");
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (String k : keys) {
                    row.put(k, req.param(k));
                }
                row.put("userId", req.userId());
                row.put("time", System.currentTimeMillis());
                req.store().insert(table, row);
                return null;
            }
        };
    }
}
