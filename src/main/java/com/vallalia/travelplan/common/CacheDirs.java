package com.vallalia.travelplan.common;

import android.content.Context;

/**
 * The folders the app keeps files in.
 */
public class CacheDirs {

    /** The folder a book's files are kept in. */
    public static String getBookDir(Context context, int book) {
        return BookPathHelper.getBookPath(context, book);
    }
}
