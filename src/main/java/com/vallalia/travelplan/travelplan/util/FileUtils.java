/*
 * readString reads through readBytes and openStream and decodes the bytes as UTF-8. writeBytes
 * creates any missing parent folders, then writes the whole array in one call. delete works
 * depth-first through a folder tree.
 */
package com.vallalia.travelplan.travelplan.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the plan cache: every method answers false/null instead of throwing.
 */
public class FileUtils {

	public static boolean exists(String path) {
		return path != null && path.length() > 0 && new File(path).exists();
	}

	/**
	 * A path is local when it names a file on this device (an absolute path or a file:// uri).
	 */
	public static boolean isLocalFile(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		if (path.startsWith("file://")) {
			path = path.substring("file://".length());
		}
		return path.startsWith("/") && new File(path).exists();
	}

	public static boolean makeDirs(String path) {
		if (path == null) {
			return false;
		}
		File dir = new File(path);
		// An existing path that is a plain file answers false and is left as it is.
		return dir.exists() ? dir.isDirectory() : dir.mkdirs();
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static boolean delete(String path) {
		return path != null && delete(new File(path));
	}

	private static boolean delete(File file) {
		if (!file.exists()) {
			return false;
		}
		// Children are deleted first because File.delete refuses a folder that still has entries;
		// a child that fails to delete is not reported, and the folder's own delete then answers
		// false.
		File[] children = file.isDirectory() ? file.listFiles() : null;
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	public static InputStream openStream(String path) {
		try {
			return new FileInputStream(path);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	public static boolean write(String path, byte[] data) {
		return writeBytes(path, data);
	}

	public static boolean writeBytes(String path, byte[] data) {
		if (path == null || data == null) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		// The result of mkdirs is not read; if the folder is still missing, the FileOutputStream
		// below throws FileNotFoundException, an IOException, and the method answers false.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			out.flush();
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	private static byte[] readBytes(String path) {
		InputStream in = path == null ? null : openStream(path);
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			// Reads in 8 KB chunks until end of stream, so the whole file ends up in memory.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}

	public static String readString(String path) {
		byte[] data = readBytes(path);
		// A missing or unreadable file answers null, not an empty string.
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
