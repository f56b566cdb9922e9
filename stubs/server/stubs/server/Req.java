package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One decoded request. params() holds, in this order of precedence: the fields of the encrypted
 * "p" form field (its "params" object, decrypted with "ke"), the JSON object of a plain "params"
 * field (the DC classes' NetworkTask path), then the plain form fields and query parameters.
 * Uploaded files (multipart parts with a file name) are in file(name).
 */
public final class Req {
    private final String path;
    private final String method;
    private final Map<String, String> params;
    private final Map<String, byte[]> files;
    private final Map<String, String> headers;
    private final Store store;

    public Req(String path, String method, Map<String, String> params, Map<String, byte[]> files,
            Map<String, String> headers, Store store) {
        this.path = path;
        this.method = method;
        this.params = params;
        this.files = files == null ? new LinkedHashMap<String, byte[]>() : files;
        this.headers = headers == null ? new LinkedHashMap<String, String>() : headers;
        this.store = store;
    }

    /** The API path without leading slash, e.g. "user/info". */
    public String path() {
        return path;
    }

    public String method() {
        return method;
    }

    /** A parameter as text, or null. */
    public String param(String k) {
        return params.get(k);
    }

    public String param(String k, String def) {
        String v = params.get(k);
        return v == null || v.length() == 0 ? def : v;
    }

    public int intParam(String k, int def) {
        String v = params.get(k);
        if (v == null || v.length() == 0) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long longParam(String k, long def) {
        String v = params.get(k);
        if (v == null || v.length() == 0) {
            return def;
        }
        try {
            return (long) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double doubleParam(String k, double def) {
        String v = params.get(k);
        if (v == null || v.length() == 0) {
            return def;
        }
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A parameter that itself holds JSON (an object or array), parsed; null when absent or not JSON. */
    public Object jsonParam(String k) {
        String v = params.get(k);
        if (v == null) {
            return null;
        }
        try {
            return Json.parse(v);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    /** An uploaded file part by its field name, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    public Map<String, byte[]> files() {
        return Collections.unmodifiableMap(files);
    }

    /** A request header (name in lower case), or null. */
    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** The session key sent (param session_key), or null. */
    public String sessionKey() {
        String k = params.get("session_key");
        return k == null || k.length() == 0 ? null : k;
    }

    /** The logged-in user's id (from session_key through the sessions table), or null. */
    public String userId() {
        return store.userOfSession(sessionKey());
    }

    /** The logged-in user's id; ApiError 103 (no session key) or 102 (unknown key) otherwise. */
    public String requireUser() throws ApiError {
        if (sessionKey() == null) {
            throw new ApiError(ApiError.SESSION_MISSING, "session_key missing");
        }
        String uid = userId();
        if (uid == null) {
            throw new ApiError(ApiError.SESSION_INVALID, "session_key invalid");
        }
        return uid;
    }

    public Store store() {
        return store;
    }

    /** Offset asked for: "offset", else ("page"-1)*count (page counted from 1). */
    public int offset() {
        int off = intParam("offset", -1);
        if (off < 0) {
            off = intParam("start", -1);
        }
        if (off < 0) {
            int page = intParam("page", intParam("pageNo", 1));
            off = Math.max(0, page - 1) * count();
        }
        return off;
    }

    /** Page size asked for: "count", "limit", "pageSize" or "size", default 20. */
    public int count() {
        int c = intParam("count", -1);
        if (c <= 0) {
            c = intParam("limit", -1);
        }
        if (c <= 0) {
            c = intParam("pageSize", -1);
        }
        if (c <= 0) {
            c = intParam("size", 20);
        }
        return c;
    }

    /** The page of the rows asked for by offset()/count(). */
    public <T> List<T> page(List<T> all) {
        int from = Math.min(offset(), all.size());
        int to = Math.min(from + count(), all.size());
        return new ArrayList<T>(all.subList(from, to));
    }

    /**
     * The page asked for, in the shape of the app's BaseListResult: list, count, offset,
     * totalCount, hasMore.
     */
    public Map<String, Object> listResult(List<?> all) {
        List<?> page = page(all);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("list", page);
        m.put("count", page.size());
        m.put("offset", offset());
        m.put("totalCount", all.size());
        m.put("hasMore", offset() + page.size() < all.size());
        return m;
    }

    @Override
    public String toString() {
        return path + " " + params;
    }
}
