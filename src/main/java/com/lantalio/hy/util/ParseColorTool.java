package com.lantalio.hy.util;

/**
 * Normalizes page colour strings for Color.parseColor: "fff" and "#fff" become "#ffffff",
 * "rrggbb" gets its "#"; anything else is returned with a "#" in front and left to the parser.
 */
public class ParseColorTool {

	public static String parseColor(String color) {
		String value = color.trim();
		if (value.startsWith("#")) {
			value = value.substring(1);
		}
		if (value.length() == 3) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < 3; i++) {
				builder.append(value.charAt(i)).append(value.charAt(i));
			}
			value = builder.toString();
		}
		return "#" + value;
	}
}
