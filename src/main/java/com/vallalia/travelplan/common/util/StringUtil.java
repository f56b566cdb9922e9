package com.vallalia.travelplan.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers of the common package. The work shared with travelplan.util.StringUtil is
 * delegated to it.
 */
public class StringUtil {

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    public static boolean isEmpty(CharSequence text) {
        return com.vallalia.travelplan.travelplan.util.StringUtil.isEmpty(text);
    }

    public static boolean isEqual(String a, String b) {
        return com.vallalia.travelplan.travelplan.util.StringUtil.isEqual(a, b);
    }

    public static String nullToEmpty(String text) {
        return com.vallalia.travelplan.travelplan.util.StringUtil.nullToEmpty(text);
    }

    public static String concat(String... parts) {
        return com.vallalia.travelplan.travelplan.util.StringUtil.concat(parts);
    }

    public static String join(String... parts) {
        return com.vallalia.travelplan.travelplan.util.StringUtil.join(parts);
    }

    /**
     * Appends key, the key/value separator and value to url after the given separator ("?" for
     * the first parameter, "&" for later ones).
     */
    public static String joinParams(String url, String separator, String key, String keyValueSeparator, String value) {
        return concat(url, separator, key, keyValueSeparator, value);
    }

    public static String appendParam(String url, String separator, String key, String keyValueSeparator, String value) {
        return joinParams(url, separator, key, keyValueSeparator, value);
    }

    public static int parseInt(String text, int defaultValue) {
        return com.vallalia.travelplan.travelplan.util.StringUtil.parseInt(text, defaultValue);
    }

    public static int toInt(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static int toIntOrDefault(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static String readStream(InputStream inputStream) throws IOException {
        return com.vallalia.travelplan.travelplan.util.StringUtil.readString(inputStream);
    }

    /**
     * Drops control characters and characters outside the basic plane (emoji), which the server
     * does not store, and trims the rest. Text shorter than minLength after that gives "".
     */
    public static String sanitize(String text, int minLength) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c) || (Character.isISOControl(c) && c != '\n')) {
                continue;
            }
            builder.append(c);
        }
        String result = builder.toString().trim();
        return result.length() < minLength ? "" : result;
    }

    /**
     * Finds each run of digits in the text: the key is where the run starts, the value the digits.
     */
    public static Map<Integer, String> findNumbers(CharSequence text) {
        Map<Integer, String> numbers = new LinkedHashMap<Integer, String>();
        if (text != null) {
            Matcher matcher = NUMBER.matcher(text);
            while (matcher.find()) {
                numbers.put(matcher.start(), matcher.group());
            }
        }
        return numbers;
    }
}
