package com.vallalia.travelplan.trip.util;

import android.graphics.Bitmap;

/**
 * The trip photo helper under this package's name; delegates to trip.helper.BookElementImageHelper.
 */
public class BookElementImageHelper {

    public static Bitmap loadBitmap(String path) {
        return com.vallalia.travelplan.trip.helper.BookElementImageHelper.loadBitmap(path);
    }
}
