/*
 * Keeps one process-wide LRU cache of bitmaps keyed by url. A put with a null url or bitmap is
 * ignored, and a null url reads as a miss.
 */
package com.vallalia.travelplan.common;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The decoded images of downloaded books, by url, up to an eighth of the app's memory.
 */
public class BitmapCache {

    private static final BitmapCache INSTANCE = new BitmapCache();

    /**
     * Size is counted in bytes, each bitmap weighing rowBytes times height. For example, a
     * maxMemory of 256 MB gives a 32 MB limit.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };

    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String url) {
        return url == null ? null : cache.get(url);
    }

    public void put(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            cache.put(url, bitmap);
        }
    }
}
