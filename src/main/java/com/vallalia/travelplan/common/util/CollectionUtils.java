package com.vallalia.travelplan.common.util;

import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * Null-safe helpers for the sparse arrays of the common package; collections and maps are
 * handled by travelplan.util.CollectionUtil.
 */
public class CollectionUtils {

    public static boolean isEmpty(SparseArray<?> array) {
        return array == null || array.size() == 0;
    }

    public static void clear(SparseArray<?> array) {
        if (array != null) {
            array.clear();
        }
    }

    public static void clear(SparseIntArray array) {
        if (array != null) {
            array.clear();
        }
    }
}
