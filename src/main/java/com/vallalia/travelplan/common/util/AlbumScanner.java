/*
 * Reads the device's photos through LocalImageLoader and puts each one in a bucket by its parent
 * folder. The LinkedHashMap keeps albums in the order their first photo was met, so newest-first
 * order holds both for the albums and for the images inside each.
 */
package com.vallalia.travelplan.common.util;

import android.content.Context;

import com.vallalia.travelplan.common.model.ImageAlbum;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the device's photos (as LocalImageLoader reads them, newest first) into one album per
 * folder.
 */
public class AlbumScanner {

    public static void loadAlbums(Context context, List<ImageAlbum> albums) {
        scan(context, albums);
    }

    public static void scan(Context context, List<ImageAlbum> albums) {
        List<PoiImage> images = new ArrayList<PoiImage>();
        LocalImageLoader.loadImages(context, images);
        Map<String, ImageAlbum> byFolder = new LinkedHashMap<String, ImageAlbum>();
        for (PoiImage image : images) {
            // Photos whose path has no parent folder share one album with an empty name.
            java.io.File folder = new java.io.File(image.path).getParentFile();
            String name = folder == null ? "" : folder.getName();
            // Albums are keyed by full folder path, not by name, so two folders both called Camera
            // stay separate.
            String key = folder == null ? "" : folder.getPath();
            ImageAlbum album = byFolder.get(key);
            if (album == null) {
                album = new ImageAlbum(name);
                byFolder.put(key, album);
            }
            album.add(image);
        }
        // Appends to the list, so albums already in it are kept.
        albums.addAll(byFolder.values());
    }
}
