package com.lantalio.tools;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks for arrays, collections and maps; null counts as empty. a(...) is the same
 * check under the short name some callers use.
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

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyArray(Object[] array) {
        return isEmpty(array);
    }

    public static boolean a(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean a(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean a(Object[] array) {
        return isEmpty(array);
    }
}
