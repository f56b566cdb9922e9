package com.vallalia.travelplan.common;

import android.content.Context;

/**
 * The folder a downloaded book's offline package is kept in (no trailing separator).
 */
public class BookPathHelper {

    public static String getBookPath(Context context, int book) {
        String dir = NetworkUtil.getPlanDirectory(context, book);
        return dir != null && dir.endsWith("/") ? dir.substring(0, dir.length() - 1) : dir;
    }
}
