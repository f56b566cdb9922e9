/*
 * Sends one batch request to /batch/run that holds a book-config call and, for a signed-in user, a
 * book-list call. It then copies the list's totalCount into the returned GlConfig. Each sub-call
 * is a query string inside a JSON array, and each element of the reply array is keyed by its
 * method name.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.model.GlConfig;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;
import org.json.JSONArray;

public class GlCreateDelegate extends CmBaseDelegateDC<String, GlConfig> {

    /**
     * These method names are also the keys used to find each sub-reply in the batch array.
     */
    static String M_BOOK_CONFIG = "book.config";
    static String M_BOOK_LIST = "book.list";

    public GlCreateDelegate(Context context) {
        super(context);
    }

    @Override
    public String getParam(String... args) {
        // list
        JSONArray method_feed = new JSONArray();
        String sessionKey = UserInfoManager.getInstance().getSessionKey(context);
        // The list call goes first and only when a session key exists, so the array is [list,
        // config] for a signed-in user and [config] otherwise.
        if (UserInfoManager.hasSessionKey(sessionKey)) {
            method_feed.put(String.format("method=%s&offset=0&limit=0&sort=4&type=2&session_key=%s", M_BOOK_LIST,
                    sessionKey));
        }
        // config
        method_feed.put(String.format("method=%s&session_key=%s", M_BOOK_CONFIG, sessionKey));
        ObjectNode node = JsonUtil.newObjectNode();
        // The array is sent as its string form inside method_feed, not as a nested JSON array.
        node.put("method_feed", method_feed.toString());
        return JsonUtil.toJson(node);
    }

    @Override
    protected String getCommonValueType() {
        return "/batch/run";
    }

    @Override
    public GlConfig get() {
        JsonNode array = getJsonArray();
        int size = array == null ? 0 : array.size();
        JsonNode node;
        GlConfig config = null;
        Integer totalCount = null;
        // Config is checked first in each element, so an element holding both keys is read only as
        // config.
        for (int i = 0; i < size; i ++) {
            node = array.get(i);
            if (node.has(M_BOOK_CONFIG)) {
                config = JsonUtil.fromJson(node.get(M_BOOK_CONFIG), GlConfig.class);
            }
            else if (node.has(M_BOOK_LIST)) {
                node = node.get(M_BOOK_LIST);
                if (node.has("totalCount")) {
                    totalCount = node.get("totalCount").asInt();
                }
            }
        }
        // Example: a reply of [{book.list: {totalCount: 7}}, {book.config: {...}}] returns the
        // parsed config with totalCount 7. With no list entry the config's own totalCount stays as
        // parsed, and with no config entry the result is null.
        if (config != null && totalCount != null) {
            config.totalCount = totalCount;
        }
        return config;
    }

}
