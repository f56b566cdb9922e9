package com.vallalia.travelplan.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's cache folder: on external storage when mounted, else internal.
 */
public class CacheDirUtil {

    public static File getCacheDir(Context context) {
        File external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        return external != null ? external : context.getCacheDir();
    }
}
