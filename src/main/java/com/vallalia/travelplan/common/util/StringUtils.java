package com.vallalia.travelplan.common.util;

import android.text.TextUtils;

import java.io.File;

/**
 * Small text and file helpers of the plan screens.
 */
public class StringUtils {

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /** Deletes the file, or the folder with everything in it; a missing path is ignored. */
    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            delete(new File(path));
        }
    }

    public static void deleteFile(File file) {
        if (file != null) {
            delete(file);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
