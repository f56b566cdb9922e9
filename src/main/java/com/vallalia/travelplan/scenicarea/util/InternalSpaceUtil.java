package com.vallalia.travelplan.scenicarea.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the phone's internal storage (the data partition the app's private files are on).
 */
public class InternalSpaceUtil {
    /**
     * Below this many free megabytes the app's own data (offline cities, caches) can't be saved.
     */
    private static final long MIN_SPACE_MB = 10;

    private InternalSpaceUtil() {
    }

    /**
     * Free megabytes of internal storage.
     */
    public static long getAvailableSpaceMb() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    public static boolean hasEnoughSpace() {
        return getAvailableSpaceMb() > MIN_SPACE_MB;
    }
}
