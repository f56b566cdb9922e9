package com.vallalia.travelplan.comment.model;

import android.content.Context;

/**
 * The comment total the comment screen saved for a resource (its id as key, in the
 * "TP_COMMENT_SHARE_NAME" preferences), read once by the page that opened it and then cleared;
 * -1 when none is stored.
 */
public class CommentCountStore {
    private static final String SHARE_NAME = "TP_COMMENT_SHARE_NAME";

    public static int getCount(Context context, String key) {
        return context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).getInt(key, -1);
    }

    public static void clear(Context context, String key) {
        context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public static void clearCount(Context context, String key) {
        clear(context, key);
    }
}
