package com.vallalia.travelplan.common.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small file helpers: existence checks, reading and writing a whole file, and the readable size
 * of a file or folder.
 */
public class FileSizeUtils {

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** A file that is there and not empty. */
    public static boolean isValidFile(String path) {
        return exists(path) && new File(path).isFile() && new File(path).length() > 0;
    }

    /** Whether the location is a path on the device rather than a url. */
    public static boolean isLocalFile(String location) {
        return !TextUtils.isEmpty(location) && (location.startsWith(File.separator) || location.startsWith("file://"));
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String readFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** Replaces the file's content; false when it cannot be written. */
    public static boolean writeFile(String path, byte[] content) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(content);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    /** The size of the file, or of everything in the folder, as FileUtil.formatSize gives it. */
    public static String formatFileSize(String path) {
        return FileUtil.formatSize(sizeOf(new File(path)));
    }

    private static long sizeOf(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += sizeOf(child);
                }
            }
            return size;
        }
        return file.length();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }
}
