package com.vallalia.travelplan.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes local photos at a size fit for showing on screen.
 */
public final class BitmapUtils {

    /** Longest side a decoded photo is reduced to (by powers of two). */
    public static final int MAX_SIDE = 1280;

    private BitmapUtils() {
    }

    /** The photo at path, reduced so neither side is much above MAX_SIDE; null when unreadable. */
    public static Bitmap decodeFile(String path) {
        return decodeFile(path, MAX_SIDE);
    }

    public static Bitmap decodeFile(String path, int maxSide) {
        if (path == null || path.length() == 0) {
            return null;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        while (maxSide > 0 && longest / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            options.inSampleSize = sample * 2;
            try {
                return BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError again) {
                return null;
            }
        }
    }
}
