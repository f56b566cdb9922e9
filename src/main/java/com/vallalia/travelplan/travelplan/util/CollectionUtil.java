/*
 * Static helpers that treat null as empty: the isEmpty-style checks return true for null, the
 * index checks report any index of a null container as out of range, and the clear and release
 * methods do nothing on null. Many methods only call one core method, so changing a core check
 * changes all of its aliases.
 */
package com.vallalia.travelplan.travelplan.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * Null-safe checks and clean-up for lists, maps (fastjson JSONObject/JSONArray included) and arrays.
 */
public class CollectionUtil {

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
	 * True when the array is missing or holds fewer than length items.
	 */
	public static boolean isEmpty(Object[] array, int length) {
		// An array of 2 with length 3 gives true; length 0 gives false for any non-null array,
		// even an empty one.
		return array == null || array.length < length;
	}

	public static boolean isEmpty(byte[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isEmpty(int[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isEmptyBytes(byte[] array) {
		return isEmpty(array);
	}

	public static boolean isEmptyList(Collection<?> collection) {
		return isEmpty(collection);
	}

	public static boolean isEmptyObject(Map<?, ?> map) {
		return isEmpty(map);
	}

	public static boolean isLengthMismatch(Object[] array, int length) {
		// Only an exact length passes: an array of 3 checked against 2 gives true, where
		// isLengthLessThan would give false.
		return array == null || array.length != length;
	}

	public static boolean isLengthLessThan(Object[] array, int length) {
		return array == null || array.length < length;
	}

	public static boolean lengthLessThan(Object[] array, int length) {
		return isLengthLessThan(array, length);
	}

	/**
	 * True when index is not a position of the list (or the list is missing).
	 */
	public static boolean isOutOfRange(Collection<?> collection, int index) {
		// For a list of size 3 the valid indexes are 0 to 2; 3 and -1 both give true.
		return collection == null || index < 0 || index >= collection.size();
	}

	public static boolean isOutOfRange(Object[] array, int index) {
		return array == null || index < 0 || index >= array.length;
	}

	public static boolean isIndexOutOfBounds(Collection<?> collection, int index) {
		return isOutOfRange(collection, index);
	}

	public static boolean isIndexOutOfBounds(Object[] array, int index) {
		return isOutOfRange(array, index);
	}

	public static boolean isIndexOutOfRange(Collection<?> collection, int index) {
		return isOutOfRange(collection, index);
	}

	public static boolean isInvalidIndex(Collection<?> collection, int index) {
		return isOutOfRange(collection, index);
	}

	public static boolean isOutOfBounds(Collection<?> collection, int index) {
		return isOutOfRange(collection, index);
	}

	public static void clear(Collection<?> collection) {
		if (collection != null) {
			collection.clear();
		}
	}

	public static void clear(Map<?, ?> map) {
		if (map != null) {
			map.clear();
		}
	}

	public static void clear(Object[] array) {
		if (array != null) {
			// Every slot becomes null but the array keeps its length.
			Arrays.fill(array, null);
		}
	}

	public static void clearArray(Collection<?> collection) {
		clear(collection);
	}

	public static void clearList(Collection<?> collection) {
		clear(collection);
	}

	public static void clearObject(Map<?, ?> map) {
		clear(map);
	}

	/**
	 * Closing a map only clears it; the map itself stays usable.
	 */
	public static void close(Map<?, ?> map) {
		clear(map);
	}

	public static void release(Collection<?> collection) {
		clear(collection);
	}

	public static void release(Map<?, ?> map) {
		clear(map);
	}

	public static void release(Object[] array) {
		clear(array);
	}

}
