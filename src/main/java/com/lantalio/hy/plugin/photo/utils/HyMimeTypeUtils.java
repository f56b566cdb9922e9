/*
 * Guesses a MIME type from a URL's file extension, falling back to image types.
 */
package com.lantalio.hy.plugin.photo.utils;

import android.webkit.MimeTypeMap;

public class HyMimeTypeUtils {

	/** The MIME type of a file by its extension; "image/jpeg" when unknown. */
	public static String obtainMimeType(String url) {
		String path = url;
		// The query is cut before the dot is looked for: "a.PNG?v=2" gives extension "png".
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		int dot = path.lastIndexOf('.');
		if (dot >= 0) {
			String ext = path.substring(dot + 1).toLowerCase();
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			if (type != null) {
				return type;
			}
			// These are used only when the platform table has no entry for the extension.
			if ("png".equals(ext)) {
				return "image/png";
			}
			if ("gif".equals(ext)) {
				return "image/gif";
			}
			if ("webp".equals(ext)) {
				return "image/webp";
			}
		}
		// No dot, or an extension nobody knows, gives JPEG.
		return "image/jpeg";
	}
}
