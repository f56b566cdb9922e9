/*
 * Queries the media store for photos whose date taken falls in an inclusive millisecond range,
 * newest first, and appends one PoiImage per row to the caller's list. A failure is only printed,
 * so rows read before it stay in the list.
 */
package com.vallalia.travelplan.trip.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.List;

/**
 * The phone photos taken within a time range (newest first), with their place when the photo
 * has one.
 */
public class TripImageLoader {

    public static void load(Context context, long[] millisRange, List<PoiImage> images) {
        Cursor cursor = null;
        try {
            // millisRange needs at least two values, start then end, both inclusive: {1000, 2000}
            // takes photos dated 1000 through 2000.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
                            MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE,
                            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT},
                    MediaStore.Images.Media.DATE_TAKEN + " >= ? AND " + MediaStore.Images.Media.DATE_TAKEN + " <= ?",
                    new String[]{String.valueOf(millisRange[0]), String.valueOf(millisRange[1])},
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                PoiImage image = new PoiImage();
                // Indexes 0 to 5 follow the order of the projection above, so the two must change
                // together.
                image.path = cursor.getString(0);
                image.originalTime = cursor.getLong(1);
                image.time = image.originalTime;
                image.latitude = cursor.getDouble(2);
                image.longitude = cursor.getDouble(3);
                image.width = cursor.getInt(4);
                image.height = cursor.getInt(5);
                images.add(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether the query and reads succeed or throw, so the cursor is closed on every
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
