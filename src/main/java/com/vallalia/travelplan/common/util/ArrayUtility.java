package com.vallalia.travelplan.common.util;

import java.util.Collection;
import java.util.List;

/**
 * 数组帮助类
 */
public final class ArrayUtility {


    /**
     * 判断数组是否为空
     */
    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isTooShort(Object[] array, int length) {
        // True for null, empty, or fewer than length elements. A length of 0 or less fails only
        // for null or empty arrays.
        return isEmpty(array) || array.length < length;
    }

    /**
     * 判断数组是否为空
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
    /**
     * 判断List的大小是否在范围以内
     * @return 是否在范围以内（包括size值）
     */
    public static boolean isSizeAtMost(List<?> c,int size) {
        // The cast picks the Collection overload of isEmpty. A null or empty list always counts as
        // within range, even for a negative size.
        return isEmpty((Collection<?>) c) || c.size()<=size;
    }

    /**
     * 判断List是否为空
     * @return 是否为空（包括null）
     */
    public static boolean isEmpty(List<?> c) {
        // A null list counts as empty.
        return c == null || c.isEmpty() || c.size()==0;
    }

    public static void clear(List<?> c) {
        // A null list is ignored, so callers need no null check.
        if (c != null)
            c.clear();
    }
    
    /**
	 * 判断 Collection 是否为空
	 */
	public static <T> boolean isEmpty(Collection<T> c) {
		if (c == null || c.size() == 0) {
			return true;
		} else {
			return false;
		}
	}
    
    /**
	 * 判断 array 是否为空
	 */
	public static <T> boolean isNullOrEmpty(T[] array) {
		if (array == null || array.length == 0) {
			return true;
		} else {
			return false;
		}
	}

}
