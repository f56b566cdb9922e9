package com.vallalia.travelplan.network;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one setting for the backend's base URL. Every API host the code writes (mapi.*, api.*, the
 * upload hosts) is sent here instead: the Retrofit modules (HttpMethods), the DC classes
 * (common.NetworkTask) and both socket/http cores call rewrite() on the URL they are about to
 * open. The value: system property "backend.url", else preference "url" in "backend" (read at
 * startup by init), else http://127.0.0.1:8088/ (the local stand-in server's default port).
 */
public final class BackendConfig {
    public static final String PROPERTY = "backend.url";
    public static final String PREFERENCES = "backend";
    public static final String KEY_URL = "url";
    public static final String DEFAULT_URL = "http://127.0.0.1:8088/";

    private static volatile String preferenceUrl;

    private BackendConfig() {
    }

    /** Reads the preference at startup (TravelApplication.onCreate). */
    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        preferenceUrl = sp.getString(KEY_URL, null);
    }

    /** Stores a new base URL in the preference. */
    public static void setBaseUrl(Context context, String url) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY_URL, url).commit();
        preferenceUrl = url;
    }

    /** The base URL, always ending with "/". */
    public static String baseUrl() {
        String url = System.getProperty(PROPERTY);
        if (url == null || url.length() == 0) {
            url = preferenceUrl;
        }
        if (url == null || url.length() == 0) {
            url = DEFAULT_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** The URL of an API path ("user/info" or "/app/launch"). */
    public static String apiUrl(String path) {
        if (path == null) {
            return baseUrl();
        }
        return baseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * An absolute http(s) URL that the code names, moved onto the base URL (its path and query
     * kept); a URL already on the base URL, or not http(s), stays as it is.
     */
    public static String rewrite(String url) {
        if (url == null) {
            return null;
        }
        String base = baseUrl();
        if (url.startsWith(base)) {
            return url;
        }
        int scheme = url.startsWith("http://") ? 7 : url.startsWith("https://") ? 8 : -1;
        if (scheme < 0) {
            return url;
        }
        int slash = url.indexOf('/', scheme);
        int query = url.indexOf('?', scheme);
        int end = slash < 0 ? query : (query < 0 ? slash : Math.min(slash, query));
        String rest = end < 0 ? "" : url.substring(end);
        if (rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        return base + rest;
    }
}
