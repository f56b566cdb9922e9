package com.vallalia.travelplan.common.util;

/**
 * Tests on image locations.
 */
public class UrlUtil {

    /** Whether the url points to a file on the device rather than to a server. */
    public static boolean isLocalUrl(String url) {
        return ImageLoader.isLocalUrl(url);
    }
}
