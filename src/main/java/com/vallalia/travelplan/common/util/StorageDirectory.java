package com.vallalia.travelplan.common.util;

import android.os.Environment;

import com.vallalia.travelplan.home.control.TravelApplication;

import java.io.File;

/**
 * A named folder among the app's pictures on external storage, where images the user saves go.
 */
public class StorageDirectory {

    private final File directory;

    private StorageDirectory(String name) {
        File pictures = TravelApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        directory = pictures == null ? null : new File(pictures, name);
    }

    public static StorageDirectory of(String name) {
        return new StorageDirectory(name);
    }

    /** Whether external storage is mounted and the folder is there or could be made. */
    public boolean isAvailable() {
        return directory != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && (directory.isDirectory() || directory.mkdirs());
    }

    /** The file of that name in the folder (not created). */
    public File createFile(String name) {
        return new File(directory, name);
    }
}
