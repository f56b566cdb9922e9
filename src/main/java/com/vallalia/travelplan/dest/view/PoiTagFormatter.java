package com.vallalia.travelplan.dest.view;

import android.text.TextUtils;

/**
 * The tag line of a POI row: its tags and, for a positive price, the price after them.
 */
public class PoiTagFormatter {

    public static String buildTagText(String tags, int price) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(tags)) {
            text.append(tags.trim());
        }
        if (price > 0) {
            if (text.length() > 0) {
                text.append("  ");
            }
            text.append("¥").append(price);
        }
        return text.toString();
    }
}
