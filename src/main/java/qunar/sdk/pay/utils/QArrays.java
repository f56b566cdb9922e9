/*
 * Treats a null collection the same as one with no elements.
 */
package qunar.sdk.pay.utils;

import java.util.Collection;

/**
 * 数组和集合操作
 */
public final class QArrays {
    public static <T> boolean isEmpty(Collection<T> collection) {
        return collection == null || collection.size() == 0;
    }
}
