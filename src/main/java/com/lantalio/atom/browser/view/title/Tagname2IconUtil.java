/*
 * Looks up an icon string by tag name in a static map; getIcon returns null for names without an
 * entry.
 */
package com.lantalio.atom.browser.view.title;

import java.util.HashMap;
import java.util.Map;

public class Tagname2IconUtil {
    private static final Map<String, String> map = new HashMap<String, String>();

    public static String getIcon(String TagName) {
        return map.get(TagName);
    }
}
