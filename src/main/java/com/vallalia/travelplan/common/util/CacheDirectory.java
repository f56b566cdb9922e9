package com.vallalia.travelplan.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.vallalia.travelplan.home.control.TravelApplication;

import java.io.File;

/**
 * A named folder in the app's cache (external when mounted, else internal), for camera shots,
 * drafts and saved images. The folder is made when a file in it is asked for. getFile(name)
 * remembers the file, which getFile() then returns; a camera shot's path is kept with
 * setImagePath.
 */
public class CacheDirectory {

    /** Space a save needs, in bytes. */
    private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    private final File directory;
    private File file;
    private String imagePath;

    private CacheDirectory(String name) {
        directory = new File(root(), name);
    }

    private static File root() {
        Context context = TravelApplication.getAppContext();
        File external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        return external != null ? external : context.getCacheDir();
    }

    public static CacheDirectory get(String name) {
        return new CacheDirectory(name);
    }

    public static CacheDirectory create(String name) {
        return new CacheDirectory(name);
    }

    public static CacheDirectory of(String name) {
        return new CacheDirectory(name);
    }

    public static CacheDirectory forName(String name) {
        return new CacheDirectory(name);
    }

    /** Whether the cache can be written and has room for a save. */
    public static boolean isAvailable() {
        File root = root();
        return root != null && (root.exists() || root.mkdirs()) && hasEnoughSpace();
    }

    public static boolean hasEnoughSpace() {
        File root = root();
        if (root == null) {
            return false;
        }
        StatFs stat = new StatFs(root.getPath());
        return stat.getAvailableBytes() > MIN_FREE_BYTES;
    }

    /** Makes the folder when missing; true when it is there. */
    public boolean ensureExists() {
        return directory.isDirectory() || directory.mkdirs();
    }

    public boolean exists() {
        return ensureExists();
    }

    public boolean isDirectory() {
        return directory.isDirectory();
    }

    public File[] listFiles() {
        return directory.listFiles();
    }

    public boolean delete() {
        return directory.delete();
    }

    /** The file of that name in the folder (not created), or null when the folder cannot be made. */
    public File getFile(String name) {
        file = ensureExists() ? new File(directory, name) : null;
        return file;
    }

    /** The file last asked for by name. */
    public File getFile() {
        return file;
    }

    public File createFile(String name) {
        return getFile(name);
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public File getImageFile() {
        return imagePath == null ? null : new File(imagePath);
    }
}
