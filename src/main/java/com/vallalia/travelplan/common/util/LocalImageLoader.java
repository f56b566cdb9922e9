package com.vallalia.travelplan.common.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.vallalia.travelplan.model.NtAlbum;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's photos, read from the media store newest first: grouped into albums by folder, or
 * as one list with the time each was taken and where. Package images of a downloaded book are
 * decoded through the book's ImageLoader.
 */
public class LocalImageLoader {

    private static final String[] COLUMNS = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE
    };

    private final ImageLoader bookImages;

    public LocalImageLoader(Context context, int book) {
        bookImages = new ImageLoader(context, book);
    }

    /** Whether the url points into a downloaded book package. */
    public static boolean isLocal(String url) {
        return ImageLoader.isLocalUrl(url);
    }

    public Bitmap load(String url) {
        return bookImages.load(url, 1);
    }

    private static Cursor query(Context context) {
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
    }

    /** Adds one album per photo folder, in the order of their newest photos. */
    public static void loadAlbums(Context context, List<NtAlbum> albums) {
        Cursor cursor = query(context);
        if (cursor == null) {
            return;
        }
        try {
            Map<String, NtAlbum> byName = new LinkedHashMap<String, NtAlbum>();
            while (cursor.moveToNext()) {
                String name = cursor.getString(1);
                NtAlbum album = byName.get(name);
                if (album == null) {
                    album = new NtAlbum(name);
                    byName.put(name, album);
                }
                album.add(cursor.getString(0), cursor.getInt(2), cursor.getInt(3));
            }
            albums.addAll(byName.values());
        } finally {
            cursor.close();
        }
    }

    /** Adds every photo with its path, size, time taken and place. */
    public static void loadImages(Context context, List<PoiImage> images) {
        Cursor cursor = query(context);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                PoiImage image = new PoiImage();
                image.path = cursor.getString(0);
                image.width = cursor.getInt(2);
                image.height = cursor.getInt(3);
                image.originalTime = cursor.getLong(4);
                image.latitude = cursor.getDouble(5);
                image.longitude = cursor.getDouble(6);
                images.add(image);
            }
        } finally {
            cursor.close();
        }
    }
}
