package com.vallalia.travelplan.travelplan.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * String helpers: emptiness checks, concatenation, parsing and stream reading.
 */
public class StringUtil {

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	public static boolean isBlank(CharSequence text) {
		return text == null || text.toString().trim().length() == 0;
	}

	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean equals(String a, String b) {
		return isEqual(a, b);
	}

	public static String nullToEmpty(String text) {
		return text == null ? "" : text;
	}

	/**
	 * Concatenates the parts in order; a null part adds nothing.
	 */
	public static String concat(String... parts) {
		StringBuilder builder = new StringBuilder();
		if (parts != null) {
			for (String part : parts) {
				if (part != null) {
					builder.append(part);
				}
			}
		}
		return builder.toString();
	}

	public static String concatAll(String[] parts) {
		return concat(parts);
	}

	public static String join(String... parts) {
		return concat(parts);
	}

	public static int parseInt(String text, int defaultValue) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Turns the escaped line breaks of server text into real ones.
	 */
	public static String formatText(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("\\r\\n", "\n").replace("\\n", "\n");
	}

	/**
	 * Reads the whole stream as UTF-8 and closes it.
	 */
	public static String readString(InputStream inputStream) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			inputStream.close();
		}
	}

}
