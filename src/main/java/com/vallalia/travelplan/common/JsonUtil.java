package com.vallalia.travelplan.common;

import android.util.Log;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.codehaus.jackson.type.TypeReference;

/**
 * The app's JSON helper over one shared Jackson 1.9 ObjectMapper (unknown fields ignored, nulls
 * left out). The readers take JSON text, a JsonNode or any object (a Map, a bean) and give null
 * when the value can't be read into the class; the same work goes under the several names the
 * code calls it by.
 */
public class JsonUtil {
    private static final String TAG = "JsonUtil";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        MAPPER.configure(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        MAPPER.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
        MAPPER.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
    }

    public static ObjectMapper getObjectMapper() {
        return MAPPER;
    }

    public static ObjectMapper getMapper() {
        return MAPPER;
    }

    public static ObjectMapper getInstance() {
        return MAPPER;
    }

    // ---- new nodes ----

    public static ObjectNode createObjectNode() {
        return MAPPER.createObjectNode();
    }

    public static ObjectNode newObjectNode() {
        return MAPPER.createObjectNode();
    }

    public static ObjectNode createNode() {
        return MAPPER.createObjectNode();
    }

    public static ObjectNode newNode() {
        return MAPPER.createObjectNode();
    }

    public static ArrayNode createArrayNode() {
        return MAPPER.createArrayNode();
    }

    public static ArrayNode newArrayNode() {
        return MAPPER.createArrayNode();
    }

    // ---- writing ----

    /** The JSON text of a value (a node, a bean, a Map); null for null or when it can't be written. */
    public static String toJson(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof JsonNode) {
            return value.toString();
        }
        try {
            return MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            Log.w(TAG, "toJson", e);
            return null;
        }
    }

    public static String toJsonString(Object value) {
        return toJson(value);
    }

    /** The parameters object as JSON text (a DC's getParam). */
    public static String fromParam(Object params) {
        return toJson(params);
    }

    /** A value as a tree (a JSON text is parsed). */
    public static JsonNode toJsonNode(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof JsonNode) {
            return (JsonNode) value;
        }
        if (value instanceof String) {
            return readTree((String) value);
        }
        return MAPPER.valueToTree(value);
    }

    public static JsonNode toNode(Object value) {
        return toJsonNode(value);
    }

    /** A value as an object node, or null when it isn't an object. */
    public static ObjectNode toJsonObject(Object value) {
        JsonNode node = toJsonNode(value);
        return node instanceof ObjectNode ? (ObjectNode) node : null;
    }

    /** A deep copy of a node. */
    public static ObjectNode copyNode(ObjectNode node) {
        return node == null ? null : (ObjectNode) readTree(node.toString());
    }

    /** A deep copy of a value as a tree (for parameter maps: its text is the JSON). */
    public static Object copyOf(Object value) {
        if (value == null) {
            return null;
        }
        return MAPPER.valueToTree(value);
    }

    private static JsonNode readTree(String json) {
        try {
            return MAPPER.readTree(json);
        } catch (IOException e) {
            Log.w(TAG, "readTree", e);
            return null;
        }
    }

    // ---- reading ----

    /**
     * A value read into the class: JSON text is parsed, a JsonNode or any other object converted.
     * Null for null, or when it can't be read.
     */
    public static <T> T fromJson(Object source, Class<T> cls) {
        if (source == null) {
            return null;
        }
        try {
            if (source instanceof String) {
                return MAPPER.readValue((String) source, cls);
            }
            if (source instanceof JsonNode) {
                if (cls.isInstance(source)) {
                    return cls.cast(source);
                }
                return MAPPER.treeToValue((JsonNode) source, cls);
            }
            if (cls.isInstance(source)) {
                return cls.cast(source);
            }
            return MAPPER.convertValue(source, cls);
        } catch (Exception e) {
            Log.w(TAG, "fromJson " + cls.getSimpleName(), e);
            return null;
        }
    }

    /** JSON text read into a generic type, or null. */
    public static <T> T fromJson(TypeReference<T> type, String json) {
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            Log.w(TAG, "fromJson", e);
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeReference<T> type) {
        return fromJson(type, json);
    }

    public static <T> T parse(Object source, Class<T> cls) {
        return fromJson(source, cls);
    }

    public static <T> T parseObject(Object source, Class<T> cls) {
        return fromJson(source, cls);
    }

    public static <T> T parseJson(Object source, Class<T> cls) {
        return fromJson(source, cls);
    }

    public static <T> T parseNode(Object source, Class<T> cls) {
        return fromJson(source, cls);
    }

    public static <T> T parseArray(Object source, Class<T> cls) {
        return fromJson(source, cls);
    }

    public static <T> T readNode(Object source, Class<T> cls) {
        return fromJson(source, cls);
    }

    public static <T> T convert(Object source, Class<T> cls) {
        return fromJson(source, cls);
    }

    public static <T> T toObject(Object source, Class<T> cls) {
        return fromJson(source, cls);
    }

    public static <T> T fromNode(Object source, Class<T> cls) {
        return fromJson(source, cls);
    }

    public static <T> T fromJsonNode(Object source, Class<T> cls) {
        return fromJson(source, cls);
    }

    public static <T> T nodeToValue(Object source, Class<T> cls) {
        return fromJson(source, cls);
    }

    // ---- fields ----

    /** A text field of a node, or def when missing or null. */
    public static String getString(JsonNode node, String key, String def) {
        JsonNode v = node == null ? null : node.get(key);
        return v == null || v.isNull() ? def : v.asText();
    }

    /** A text field of a map (a fastjson JSONObject), or def when missing or null. */
    public static String getString(Map<String, ?> map, String key, String def) {
        Object v = map == null ? null : map.get(key);
        return v == null ? def : v.toString();
    }

    public static int getInt(JsonNode node, String key, int def) {
        JsonNode v = node == null ? null : node.get(key);
        return v == null || v.isNull() ? def : v.asInt(def);
    }

    public static int getInt(Map<String, ?> map, String key, int def) {
        Object v = map == null ? null : map.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? def : Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String getStringOrDefault(JsonNode node, String key, String def) {
        return getString(node, key, def);
    }

    public static String getStringOrDefault(Map<String, ?> map, String key, String def) {
        return getString(map, key, def);
    }

    public static int getIntOrDefault(JsonNode node, String key, int def) {
        return getInt(node, key, def);
    }

    public static int getIntOrDefault(Map<String, ?> map, String key, int def) {
        return getInt(map, key, def);
    }
}
