package com.vallalia.travelplan.common.util;

/**
 * Text from the server made ready to show.
 */
public final class TextUtil {
    private TextUtil() {
    }

    /**
     * Trimmed, with each "<br />" turned into a line break; null and empty text stay as they are.
     */
    public static String normalize(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        return text.trim().replaceAll("<br />", "\n");
    }
}
