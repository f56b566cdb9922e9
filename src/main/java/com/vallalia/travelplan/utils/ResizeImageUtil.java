/*
 * Rewrites an image URL on the image CDN into a signed, resized variant. It strips the 24
 * character host prefix, drops any query and any earlier size suffix, then appends an optional _r,
 * the size, the first 8 characters of a signature over that string wrapped in fixed prefix and
 * suffix text, and the file extension. Non-CDN URLs, bmp and gif files, sizes that fail
 * SIZE_PATTERN and a null signature all return the input URL unchanged.
 */
package com.vallalia.travelplan.utils;

import android.text.TextUtils;

import com.vallalia.travelplan.common.SignUtil;

import java.util.regex.Pattern;

public final class ResizeImageUtil {
    /**
     * Accepts WIDTHxHEIGHT with an optional third number of one or two digits, such as 200x100 or
     * 200x100x80.
     */
    private static final Pattern SIZE_PATTERN = Pattern.compile("\\d+x\\d+(x\\d{1,2})?");

    public static String buildResizedUrl(String url, String sizes, ResizeMode mode) {
        if (TextUtils.isEmpty(url)) return null;
        if (!url.startsWith("https://img1.cdn.example")) return url;

        //剥去文件名之前的uri
        String path = url.substring(24);
        //剥去GET参数部分
        int pos = path.indexOf("?");
        if (pos > 0) {
            path = path.substring(0, pos);
        }
        //剥去已有的尺寸后缀
        pos = path.indexOf('_');
        if (pos > 0 && path.indexOf('x', pos) > 0) {
            path = path.substring(0, pos);
        }
        if (path.toLowerCase().endsWith(".bmp") || path.toLowerCase().endsWith(".gif")) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(path);
        if (ResizeMode.RESIZE.equals(mode)) {
            sb.append("_r");
        }
        if (TextUtils.isEmpty(sizes) || !SIZE_PATTERN.matcher(sizes).matches()) {
            return url;
        }
        sb.append("_").append(sizes);
        String key = "<SIGN_SALT_PREFIX>" + sb.toString() + "<SIGN_SALT_SUFFIX>";
        String sign = SignUtil.sign(key);
        if (sign == null) return url;
        sb.append("_").append(sign.substring(0, 8));
        pos = path.lastIndexOf('.');
        sb.append(pos >= 0 ? path.substring(pos) : "");
        return String.format("%s%s", "https://img1.cdn.example", sb.toString());
    }

    public enum ResizeMode {
        RESIZE, CROP
    }
}
