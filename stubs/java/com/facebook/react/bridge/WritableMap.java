// Stand-in for React Native (com.facebook.react), whose native code cannot load on the JVM: a map handed from native code to JS.
package com.facebook.react.bridge;

import java.util.Map;

public interface WritableMap {
    void putString(String key, String value);

    void putInt(String key, int value);

    void putDouble(String key, double value);

    void putBoolean(String key, boolean value);

    void putMap(String key, WritableMap value);

    void putNull(String key);

    Map<String, Object> toHashMap();
}
