package com.vallalia.travelplan.common;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded images kept in memory by url, up to an eighth of the app's memory; the least used go
 * first. Putting null drops the url's image.
 */
public class ImageCache {

    private static final ImageCache INSTANCE = new ImageCache();

    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    public static void put(String url, Bitmap bitmap) {
        if (url == null) {
            return;
        }
        if (bitmap == null) {
            CACHE.remove(url);
        } else {
            CACHE.put(url, bitmap);
        }
    }

    public static Bitmap get(String url) {
        return url == null ? null : CACHE.get(url);
    }
}
