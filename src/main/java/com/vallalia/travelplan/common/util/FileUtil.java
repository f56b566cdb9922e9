package com.vallalia.travelplan.common.util;

import android.os.Environment;
import android.os.StatFs;

import com.vallalia.travelplan.home.control.TravelApplication;

import java.io.File;
import java.util.Locale;

/**
 * Storage facts: readable sizes, the app's external folder and root path, and the free space on
 * external storage.
 */
public class FileUtil {

    /** bytes as B, KB, MB or GB with one decimal, e.g. 1536 gives "1.5KB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    /** The app's folder on external storage, or its internal files folder when none is mounted. */
    public static String getExternalDir() {
        File dir = TravelApplication.getAppContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = TravelApplication.getAppContext().getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getRootPath() {
        return getExternalDir();
    }

    /** Free bytes on external storage, 0 when it is not mounted. */
    public static long getAvailableSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
