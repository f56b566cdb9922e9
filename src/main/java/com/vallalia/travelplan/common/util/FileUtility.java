package com.vallalia.travelplan.common.util;

import com.vallalia.travelplan.travelplan.util.FileUtils;

/**
 * File reading and writing under this package's name; delegates to travelplan.util.FileUtils.
 */
public class FileUtility {

    public static String readString(String path) {
        return FileUtils.readString(path);
    }

    public static boolean writeBytes(String path, byte[] data) {
        return FileUtils.writeBytes(path, data);
    }
}
