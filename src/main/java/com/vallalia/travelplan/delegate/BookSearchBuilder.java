/*
 * Collects /book/search parameters in insertion order in the public params map. Each setter puts
 * its keys and returns the builder for chaining, and calling a setter again replaces its earlier
 * value.
 */
package com.vallalia.travelplan.delegate;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of a /book/search request: keyword, paging, and optional book type and city.
 */
public class BookSearchBuilder {

    public final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public BookSearchBuilder keyword(String keyword) {
        // A null keyword is stored as an empty string, so the key is always present once keyword
        // is called.
        params.put("keyword", keyword == null ? "" : keyword);
        return this;
    }

    public BookSearchBuilder page(int offset, int limit) {
        params.put("offset", offset);
        params.put("limit", limit);
        return this;
    }

    public BookSearchBuilder type(int type) {
        params.put("type", type);
        return this;
    }

    public BookSearchBuilder city(int cityId) {
        params.put("cityId", cityId);
        return this;
    }

    public BookSearchBuilder sessionKey(String sessionKey) {
        // A null or empty session key leaves session_key out of the map entirely.
        if (sessionKey != null && sessionKey.length() > 0) {
            params.put("session_key", sessionKey);
        }
        return this;
    }
}
