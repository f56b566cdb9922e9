/*
 * Copies live in the app's private files folder under poi_image, which cacheDir creates on first
 * use. POI paths are built from the application context, url paths from the caller's context.
 * cacheImage fills a path from a local file or an HTTP download. isCached and getCachedBitmap then
 * find the copy, using a url that is already a local file in place of a cache file.
 */
package com.vallalia.travelplan.travelplan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Local copies of POI images, so favoured POIs and downloaded plans show their image offline.
 * A POI's copy is named after its type and id; any other image after the hash of its url.
 */
public class ImageCacheUtility {

    private static final String CACHE_DIR = "poi_image";

    private static File cacheDir(Context context) {
        // The folder is checked and created again on every call, so it is recreated if it was
        // deleted in the meantime.
        File dir = new File(context.getFilesDir(), CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String generateFileName(AbstractTPPoi poi) {
        // A POI of type 3 and id 120 maps to ".../poi_image/3_120.jpg"; the same type and id
        // always give the same file, so later calls find an earlier copy.
        return new File(cacheDir(TravelApplication.getContext()),
                poi.getType() + "_" + poi.getId() + ".jpg").getAbsolutePath();
    }

    public static String getCachedImagePath(AbstractTPPoi poi) {
        return generateFileName(poi);
    }

    public static boolean isImageCached(Context context, AbstractTPPoi poi) {
        return poi != null && FileUtils.exists(getCachedImagePath(poi));
    }

    public static boolean hasImageCache(Context context, AbstractTPPoi poi) {
        return isImageCached(context, poi);
    }

    public static Bitmap getImageCache(Context context, AbstractTPPoi poi) {
        // decodeFile answers null when the file is missing or is not a decodable image.
        return BitmapFactory.decodeFile(getCachedImagePath(poi));
    }

    private static String urlPath(Context context, String url) {
        // Urls are keyed by String.hashCode, which can be negative, giving a name such as
        // "-12345.jpg"; two urls with equal hashes map to the same file.
        return new File(cacheDir(context), String.valueOf(url.hashCode()) + ".jpg").getAbsolutePath();
    }

    public static boolean isCached(Context context, String url) {
        // A url that is already a local file counts as cached without any copy in poi_image.
        return url != null && (FileUtils.isLocalFile(url) || FileUtils.exists(urlPath(context, url)));
    }

    public static Bitmap getCachedBitmap(Context context, String url) {
        return BitmapFactory.decodeFile(FileUtils.isLocalFile(url) ? url : urlPath(context, url));
    }

    /**
     * Copies the image at url (a local file or an http address) to path for the given book.
     * Answers true when the copy is on disk.
     */
    public static boolean cacheImage(Context context, String url, String path, int book) {
        if (url == null || path == null) {
            return false;
        }
        // An existing file at path counts as done, so it is never downloaded again or refreshed.
        if (FileUtils.exists(path)) {
            return true;
        }
        if (FileUtils.isLocalFile(url)) {
            String local = url.startsWith("file://") ? url.substring("file://".length()) : url;
            byte[] data = readAll(FileUtils.openStream(local));
            return data != null && FileUtils.writeBytes(path, data);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 15 seconds; a timeout throws and ends in the
            // catch below as false.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 answers false without writing anything.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            byte[] data = readAll(connection.getInputStream());
            return data != null && FileUtils.writeBytes(path, data);
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                // disconnect runs on every path out of the method, including a bad status and an
                // exception.
                connection.disconnect();
            }
        }
    }

    /**
     * A null stream answers null, which lets cacheImage pass openStream's result unchecked; the
     * stream is closed in every other case.
     */
    private static byte[] readAll(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }
}
