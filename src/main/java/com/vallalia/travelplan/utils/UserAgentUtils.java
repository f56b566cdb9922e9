package com.vallalia.travelplan.utils;

import com.lantalio.hy.ProjectManager;
import com.vallalia.travelplan.common.AppInfo;

import java.util.List;

/**
 * The app's part of a web view's user agent (" uid/<uid> gonglue/<version> ostype/android"), and
 * the hybrid plugins (class names) the app's pages may call.
 */
public class UserAgentUtils {

    private static final UserAgentUtils INSTANCE = new UserAgentUtils();

    public static UserAgentUtils getInstance() {
        return INSTANCE;
    }

    public static void init() {
    }

    public static String userAgent() {
        return " uid/" + AppInfo.getUserAgentSuffix();
    }

    public static String getUserAgent() {
        return userAgent();
    }

    /** The web view's own user agent with the app's part after it. */
    public static String buildUserAgent(String base) {
        return (base == null ? "" : base) + userAgent();
    }

    public static void registerPlugins(List<String> pluginClassNames) {
        ProjectManager.getInstance().addGlobalPlugins(pluginClassNames);
    }
}
