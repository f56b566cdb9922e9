package com.vallalia.travelplan.myinfo.request;

import android.content.Context;

import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

/**
 * The "jsonrequest" parameters a web page of the app's API host gets: the answer format, and the
 * session key when withSession (the same as AccountUtil.buildRequestJson, as a Jackson node).
 */
public class RequestParams {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static ObjectNode buildJsonParams(Context context, boolean withSession, String format) {
        ObjectNode node = MAPPER.createObjectNode();
        node.put("format", format);
        if (withSession) {
            node.put("session_key", UserInfoManager.getSessionKey(context));
        }
        return node;
    }
}
