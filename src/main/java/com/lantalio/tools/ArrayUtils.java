/*
 * Each check treats null the same as an empty container, so callers can test once before
 * iterating; isEmptyArray only forwards to the Object[] overload.
 */
package com.lantalio.tools;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks for arrays, collections and maps; null counts as empty.
 */
public class ArrayUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * The int[] overload is needed because a primitive array cannot be passed where Object[] is
     * expected.
     */
    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyArray(Object[] array) {
        return isEmpty(array);
    }
}
