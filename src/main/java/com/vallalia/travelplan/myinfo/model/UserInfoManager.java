package com.vallalia.travelplan.myinfo.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.network.BackendConfig;

/**
 * The logged-in user: kept in the preferences "user_info" (the user as JSON, its session key, the
 * feedback contact, the third-party token) and in memory. The session key goes with every request
 * (TravelPlanSpecsInterceptor, NetworkTask) and, as a cookie, to the web views. The code asks for
 * the key under several names (token, auth, session id, user param): all give the session key.
 * Every member is static; callers reach them through getInstance() too.
 */
public class UserInfoManager {
    private static final String PREFS = "user_info";
    private static final String KEY_USER = "user";
    private static final String KEY_CONTACT = "contact";
    private static final String KEY_DOWNLOADS_UPDATED = "downloads_updated";
    private static final String KEY_FAVORITES_UPDATED = "favorites_updated";

    private static final UserInfoManager INSTANCE = new UserInfoManager();

    private static UserInfo user;
    private static boolean loaded;
    // the application the cached user was read for (a new one, e.g. in a test, reads again)
    private static Context loadedFor;

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /** Reads the stored user (once) and returns the manager. */
    public static UserInfoManager init() {
        return init(TravelApplication.getContext());
    }

    public static UserInfoManager init(Context context) {
        synchronized (UserInfoManager.class) {
            if (context != null && (!loaded || loadedFor != context.getApplicationContext())) {
                String json = prefs(context).getString(KEY_USER, null);
                user = json == null ? null : JsonUtil.fromJson(json, UserInfo.class);
                loaded = true;
                loadedFor = context.getApplicationContext();
            }
        }
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- the user ----

    public static UserInfo getUserInfo(Context context) {
        init(context);
        return user;
    }

    public static UserInfo getUser(Context context) {
        return getUserInfo(context);
    }

    public static UserInfo getLoginInfo(Context context) {
        return getUserInfo(context);
    }

    public static UserInfo getLoginUser(Context context) {
        return getUserInfo(context);
    }

    public static String getUserId(Context context) {
        UserInfo u = getUserInfo(context);
        return u == null || u.userId == null ? "" : u.userId;
    }

    public static String getCachedUserId(Context context) {
        return getUserId(context);
    }

    public static String getCurrentUserId(Context context) {
        return getUserId(context);
    }

    public static String getUid(Context context) {
        UserInfo u = getUserInfo(context);
        return u == null ? null : u.getUid();
    }

    public static String getUserName(Context context) {
        UserInfo u = getUserInfo(context);
        return u == null ? null : u.userName;
    }

    /** The session key, or null when no one is logged in. */
    public static String getSessionKey(Context context) {
        UserInfo u = getUserInfo(context);
        return u == null || TextUtils.isEmpty(u.sessionKey) ? null : u.sessionKey;
    }

    public static String getUserToken(Context context) {
        return getSessionKey(context);
    }

    public static String getToken(Context context) {
        return getSessionKey(context);
    }

    public static String getLoginToken(Context context) {
        return getSessionKey(context);
    }

    public static String getUserAuth(Context context) {
        return getSessionKey(context);
    }

    public static String getUserParam(Context context) {
        return getSessionKey(context);
    }

    public static String getSessionId(Context context) {
        return getSessionKey(context);
    }

    public static boolean hasSessionKey(String sessionKey) {
        return !TextUtils.isEmpty(sessionKey);
    }

    public static boolean isSessionValid(String sessionKey) {
        return !TextUtils.isEmpty(sessionKey);
    }

    // ---- storing ----

    /** Stores the user (after a login or an edit) and hands its session to the web views. */
    public static void saveUserInfo(Context context, UserInfo userInfo) {
        saveUserInfo(context, userInfo, true);
    }

    /** syncCookie false leaves the web views' cookies as they are. */
    public static void saveUserInfo(Context context, UserInfo userInfo, boolean syncCookie) {
        synchronized (UserInfoManager.class) {
            user = userInfo;
            loaded = true;
            loadedFor = context.getApplicationContext();
            if (userInfo == null) {
                prefs(context).edit().remove(KEY_USER).commit();
            } else {
                prefs(context).edit().putString(KEY_USER, JsonUtil.toJson(userInfo)).commit();
            }
        }
        if (syncCookie) {
            syncCookie(context);
        }
    }

    public static void save(Context context, UserInfo userInfo) {
        saveUserInfo(context, userInfo);
    }

    /** Keeps the third-party token of an OAuth login (lifetime in seconds, login type). */
    public static void saveThirdUser(Context context, String accessToken, int expiresIn, int oauthType) {
        UserManager.saveAccessToken(context, accessToken, expiresIn, oauthType);
    }

    public static String getContact(Context context) {
        return prefs(context).getString(KEY_CONTACT, null);
    }

    public static void setContact(Context context, String contact) {
        prefs(context).edit().putString(KEY_CONTACT, contact).commit();
    }

    /** Forgets the user and its session (also the web views' cookie). */
    public static void logout(Context context) {
        saveUserInfo(context, null, true);
    }

    public static void clearSession(Context context) {
        logout(context);
    }

    public static void clearUserInfo(Context context) {
        logout(context);
    }

    /** The server said the session key is invalid or expired (codes 102 to 104): the user is logged out. */
    public void onSessionExpired(Context context) {
        if (context != null) {
            logout(context);
        }
    }

    /** Notes when the user's downloads / favourites were last reloaded. */
    public static void updateDownloads(Context context) {
        prefs(context).edit().putLong(KEY_DOWNLOADS_UPDATED, System.currentTimeMillis()).commit();
    }

    public static void updateFavorites(Context context) {
        prefs(context).edit().putLong(KEY_FAVORITES_UPDATED, System.currentTimeMillis()).commit();
    }

    // ---- the session in web views ----

    /** Hands the session key to the web views as a cookie of the backend (none when logged out). */
    public static void syncCookie(Context context) {
        String key = getSessionKey(context);
        try {
            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptCookie(true);
            cm.setCookie(BackendConfig.baseUrl(), "session_key=" + (key == null ? "" : key));
            cm.flush();
        } catch (RuntimeException e) {
            // no web view support on this device
        }
    }

    public static void syncCookies(Context context) {
        syncCookie(context);
    }

    public static void syncLogin(Context context) {
        syncCookie(context);
    }

    public static void register(Context context) {
        syncCookie(context);
    }

    public static void refresh() {
        refresh(TravelApplication.getContext());
    }

    public static void refresh(Context context) {
        init(context);
        syncCookie(context);
    }

    /** Before a web or React page: the session in its cookies; needLogin sends a logged-out user to log in. */
    public static void refresh(Activity activity, boolean needLogin, boolean force) {
        refresh(activity);
        if (needLogin) {
            LoginChecker.checkLogin(activity);
        }
    }

    /** true when logged in; otherwise, with needLogin, the login screen is opened. */
    public static boolean checkLogin(Activity activity, boolean needLogin, boolean force) {
        if (getSessionKey(activity) != null) {
            return true;
        }
        return needLogin && LoginChecker.checkLogin(activity);
    }

    // ---- URLs of the backend's pages ----

    /** The URL with the session key appended when someone is logged in. */
    public static String appendLoginParams(String url) {
        String key = user == null ? null : user.sessionKey;
        if (url == null || TextUtils.isEmpty(key) || url.contains("session_key=")) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "session_key=" + key;
    }

    public static String wrapUrl(String url) {
        return appendLoginParams(url);
    }

    public static String authUrl(String url) {
        return appendLoginParams(url);
    }

    public static String decorateUrl(String url) {
        return appendLoginParams(url);
    }
}
