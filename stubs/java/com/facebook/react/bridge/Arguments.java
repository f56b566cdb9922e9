// Stand-in for React Native (com.facebook.react), whose native code cannot load on the JVM: builds the maps native code hands to JS.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

public class Arguments {

    /**
     * Keeps the entries in insertion order in a plain Java map, where React Native builds a native
     * map.
     */
    public static WritableMap createMap() {
        return new WritableMap() {
            private final Map<String, Object> map = new LinkedHashMap<String, Object>();

            @Override
            public void putString(String key, String value) {
                map.put(key, value);
            }

            @Override
            public void putInt(String key, int value) {
                map.put(key, value);
            }

            @Override
            public void putDouble(String key, double value) {
                map.put(key, value);
            }

            @Override
            public void putBoolean(String key, boolean value) {
                map.put(key, value);
            }

            @Override
            public void putMap(String key, WritableMap value) {
                map.put(key, value == null ? null : value.toHashMap());
            }

            @Override
            public void putNull(String key) {
                map.put(key, null);
            }

            @Override
            public Map<String, Object> toHashMap() {
                return map;
            }

            @Override
            public String toString() {
                return map.toString();
            }
        };
    }
}
