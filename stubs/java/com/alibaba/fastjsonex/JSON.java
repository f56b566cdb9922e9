// Stand-in for com.alibaba.fastjsonex, a copy of fastjson under another package that no registry
// serves; it is backed by the served fastjson 1.2.83: parsing and writing. Properties typed as the fastjsonex JSONArray are
// filled with fastjsonex JSONObjects.
package com.alibaba.fastjsonex;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

public abstract class JSON {

    static {
        ParserConfig.getGlobalInstance().putDeserializer(JSONArray.class, new ObjectDeserializer() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
                com.alibaba.fastjson.JSONArray raw = new com.alibaba.fastjson.JSONArray();
                parser.parseArray(raw, fieldName);
                return (T) JSONArray.of(raw);
            }

            @Override
            public int getFastMatchToken() {
                return JSONToken.LBRACKET;
            }
        });
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return com.alibaba.fastjson.JSON.parseObject(text, clazz);
    }

    public static JSONObject parseObject(String text) {
        com.alibaba.fastjson.JSONObject raw = com.alibaba.fastjson.JSON.parseObject(text);
        return raw == null ? null : new JSONObject(raw);
    }

    public static String toJSONString(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }
}
