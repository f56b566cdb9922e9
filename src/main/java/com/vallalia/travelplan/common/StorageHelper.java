package com.vallalia.travelplan.common;

import android.content.Context;

import java.io.File;

/**
 * The app's storage folders; the work is CacheDirUtil's.
 */
public class StorageHelper {

    public static File getCacheDir(Context context) {
        return CacheDirUtil.getCacheDir(context);
    }
}
