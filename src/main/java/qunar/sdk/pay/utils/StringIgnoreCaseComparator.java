package qunar.sdk.pay.utils;

import java.util.Comparator;

/**
 * 0 for strings equal ignoring case; null equals only null.
 */
public class StringIgnoreCaseComparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        if (lhs == null || rhs == null) {
            return lhs == rhs ? 0 : 1;
        }
        return lhs.equalsIgnoreCase(rhs) ? 0 : 1;
    }
}
