/*
 * Picks a directory for the HTTP cache and for the image cache, preferring shared external storage
 * and falling back to the app's private internal storage. Both public getters call getCacheDir
 * with a different subfolder name, so the same rules apply to each. Either can return null when
 * neither storage area has more than 10 MB free.
 */
package com.vallalia.travelplan.network;

import android.content.Context;
import android.os.Environment;

import com.vallalia.travelplan.common.util.FileUtil;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.util.InternalSpaceUtil;

import java.io.File;

public class CacheConfig{

    private static final String ROOT_DIR = "QUNAR";

    //http缓存
    private static final String HTTP_CACHE_DIR = "R";

    //图片缓存
    private static final String FRESCO_IMAGE_CACHE_DIR = "C";

    //10M空间
    private static final int MIN_CACHE_REQUIRE_MB = 10;
    //最小空间需求
    public static final long MIN_CACHE_REQUIRE_BYTES = MIN_CACHE_REQUIRE_MB * 1024 * 1024;

    //最大缓存有效期（28天）
    public static final long CACHE_CONTROL_MAX_STALE = 28 * 24 * 60 * 60;


    public static File getHttpCacheDir() {
        return getCacheDir(HTTP_CACHE_DIR);
    }

    public static File getImageCacheDir() {
        return getCacheDir(FRESCO_IMAGE_CACHE_DIR);
    }

    private static File getCacheDir(String dirName) {
        File res = null;
        //SD卡可用
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && FileUtil.getAvailableSize() > MIN_CACHE_REQUIRE_BYTES) {
            // Builds the path external root / ROOT_DIR / dirName, so the HTTP cache ends in
            // ROOT_DIR/R.
            String path = new StringBuilder(Environment.getExternalStorageDirectory().getPath()).append(File.separator).append(ROOT_DIR).append(File.separator).append(dirName).toString();
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }

            //目录创建失败时返回null
            if (file.exists()) {
                res = file;
            }
            //SD卡不可用，使用app内部目录
        } else if (InternalSpaceUtil.getAvailableSpaceMb() > MIN_CACHE_REQUIRE_MB) {
            res = TravelApplication.getInstance().getDir(dirName, Context.MODE_PRIVATE);
        }

        return res;
    }

}
