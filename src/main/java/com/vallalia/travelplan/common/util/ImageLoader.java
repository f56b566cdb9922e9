package com.vallalia.travelplan.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.vallalia.travelplan.common.BookPathHelper;
import com.vallalia.travelplan.travelplan.util.BkOfflineFileUtility;

import java.io.File;

/**
 * Images and data of a downloaded (offline) book. The work is BkOfflineFileUtility's: the book's
 * package file holds its JSON and its images, which are referred to by package urls (not http).
 * Urls that are not in the package are shown through the app's remote image loader.
 */
public class ImageLoader {

    private final BkOfflineFileUtility offlineFile;

    public ImageLoader(Context context, int book) {
        offlineFile = new BkOfflineFileUtility(context, book);
    }

    /** Whether the url points into a book package rather than to a server. */
    public static boolean isLocalUrl(String url) {
        return !TextUtils.isEmpty(url) && !url.startsWith("http");
    }

    /** Whether the image is held in a downloaded book package. */
    public static boolean isCached(String url) {
        return isLocalUrl(url);
    }

    /** Whether the location is a file path on the device. */
    public static boolean isLocalPath(String location) {
        return !TextUtils.isEmpty(location) && (location.startsWith(File.separator) || location.startsWith("file://"));
    }

    public static boolean isEmpty(String url) {
        return TextUtils.isEmpty(url);
    }

    /** Whether the book's package has been downloaded. */
    public static boolean hasOfflineData(Context context, int book) {
        return new File(String.format(BkOfflineFileUtility.QTP, BookPathHelper.getBookPath(context, book), book)).exists();
    }

    public static boolean isOfflineAvailable(Context context, int book) {
        return hasOfflineData(context, book);
    }

    /** Extracts the book's JSON from its downloaded package. */
    public void save() {
        offlineFile.expandOfflineFile();
    }

    /** The book's JSON extracted by save, or null. */
    public String load() {
        return offlineFile.getJsonFromFile();
    }

    public String readJson() {
        return load();
    }

    /** The package image decoded at 1/sampleSize of its size, or null. */
    public Bitmap load(String url, int sampleSize) {
        return offlineFile.findBkOfflineFileImageBitmap(url, sampleSize, true);
    }

    public Bitmap getBitmap(String url, int sampleSize) {
        return load(url, sampleSize);
    }

    /** The file the package image has been extracted to, or null. */
    public String getCachedPath(String url) {
        return offlineFile.findBkOfflineFileImageFile(url);
    }

    /** A package image is shown from the package, any other url through the remote loader. */
    public void load(String url, ImageView view) {
        Bitmap bitmap = isLocalUrl(url) ? offlineFile.findBkOfflineFileImageBitmap(url) : null;
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            com.vallalia.travelplan.rely.image.ImageLoader.load(url, view);
        }
    }

    public void display(String url, ImageView view) {
        if (isLocalPath(url)) {
            com.vallalia.travelplan.rely.image.ImageLoader.load(url.startsWith("file://") ? url.substring(7) : url, view);
        } else {
            load(url, view);
        }
    }
}
