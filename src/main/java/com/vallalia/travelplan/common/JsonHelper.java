/*
 * Every method passes straight to JsonUtil, so the same shared mapper and the same null-on-failure
 * reading apply. Several names map to one JsonUtil call.
 */
package com.vallalia.travelplan.common;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

/**
 * The second name of the app's JSON helper (older code); the same work as JsonUtil.
 */
public class JsonHelper {
    /**
     * Returns the shared mapper itself, so changing its settings affects every JsonUtil caller.
     */
    public static ObjectMapper getObjectMapper() {
        return JsonUtil.getObjectMapper();
    }

    public static ObjectMapper getMapper() {
        return JsonUtil.getObjectMapper();
    }

    public static ObjectNode createObjectNode() {
        return JsonUtil.createObjectNode();
    }

    public static ObjectNode newObjectNode() {
        return JsonUtil.createObjectNode();
    }

    public static ObjectNode newNode() {
        return JsonUtil.createObjectNode();
    }

    public static String toJson(Object value) {
        return JsonUtil.toJson(value);
    }

    /**
     * As with JsonUtil.fromJson, null input or anything that can't be read into cls gives null.
     */
    public static <T> T fromJson(Object source, Class<T> cls) {
        return JsonUtil.fromJson(source, cls);
    }

    public static <T> T fromNode(Object source, Class<T> cls) {
        return JsonUtil.fromJson(source, cls);
    }
}
