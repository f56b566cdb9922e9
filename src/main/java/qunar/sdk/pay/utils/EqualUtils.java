/*
 * Null-tolerant equality helpers; all comparisons end in equalsWith, which compares each
 * neighbouring pair of its arguments with a comparator.
 */
package qunar.sdk.pay.utils;

import java.util.Comparator;

/**
 * safe equal methods
 */
public enum EqualUtils {
    ;

    public static <T> boolean equalsAnyOf(T t1, T... t2) {
        // Only a null array, not a null element, reaches this case; equalsAnyOf(null) with no
        // further arguments gets an empty array and returns false below.
        if (t1 == null && t2 == null) {
            return true;
        }
        if (t2 == null || t2.length == 0) {
            return false;
        }
        for (final T t : t2) {
            if (equals(t1, t)) {
                return true;
            }
        }
        return false;
    }

    public static <T> boolean equals(T... ts) {
        return equalsWith(new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                return lhs == rhs || lhs.equals(rhs) ? 0 : 1;
            }
        }, ts);
    }

    public static boolean equalsIgnoreCase(String... ts) {
        return equalsWith(new StringIgnoreCaseComparator(), ts);
    }

    public static <T> boolean equalsWith(Comparator<T> comparator, T... ts) {
        // Fewer than two values count as unequal. Example: ("a","a","b") checks a-a, then a-b, and
        // returns false; a null value equals only a following null.
        if (ts == null || ts.length < 2) {
            return false;
        }
        boolean equal = true;
        for (int i = 0; i < ts.length - 1; i++) {
            final T left = ts[i], right = ts[i + 1];
            if (left == null) {
                if (right != null) {
                    equal = false;
                }
            } else if (comparator.compare(left, right) != 0) {
                equal = false;
            }
        }
        return equal;
    }
}
