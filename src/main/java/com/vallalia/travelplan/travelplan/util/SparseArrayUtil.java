/*
 * A null array counts as empty and out of range, and clear and release leave it alone. Releasing a
 * SparseArray calls release on its Releasable values in index order before clearing. A
 * SparseIntArray holds only ints, so its release just clears.
 */
package com.vallalia.travelplan.travelplan.util;

import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * Null-safe helpers for the sparse arrays the plan viewer and trip builder keep.
 */
public class SparseArrayUtil {

	public static boolean isEmpty(SparseArray array) {
		return array == null || array.size() == 0;
	}

	public static boolean isEmpty(SparseIntArray array) {
		return array == null || array.size() == 0;
	}

	public static boolean isIndexOutOfRange(SparseArray array, int index) {
		// Checks a position in 0..size-1 for valueAt, not a key; with keys 5, 9 and 40, index 2 is
		// key 40.
		return array == null || index < 0 || index >= array.size();
	}

	public static void clear(SparseArray array) {
		if (array != null) {
			array.clear();
		}
	}

	public static void clear(SparseIntArray array) {
		if (array != null) {
			array.clear();
		}
	}

	public static void clearSparseArray(SparseArray array) {
		clear(array);
	}

	public static void clearSparseIntArray(SparseIntArray array) {
		clear(array);
	}

	/**
	 * Releases every value that is Releasable, then empties the array.
	 */
	public static void release(SparseArray array) {
		if (array == null) {
			return;
		}
		final int size = array.size();
		for (int i = 0; i < size; i++) {
			Object value = array.valueAt(i);
			if (value instanceof Releasable) {
				((Releasable) value).release();
			}
		}
		// Clearing after the loop also drops the array's references to the values just released.
		array.clear();
	}

	public static void release(SparseIntArray array) {
		clear(array);
	}
}
