package com.vallalia.travelplan.travelplan.cachor.web;

import android.content.Context;

import com.vallalia.travelplan.common.NetworkUtil;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.travelplan.util.FileUtils;

import java.io.File;

/**
 * Where the offline web pages are kept, and whether a page is there already.
 */
public class WebCachorStorage {

    /**
     * The root folder of the web cache, ending in a separator.
     */
    public static String getRootDir() {
        return NetworkUtil.getCacheDir(TravelApplication.getContext(), 0);
    }

    /**
     * The folder of the bean's page (named after the url's last path part, under the bean's dir
     * prefix); null when the url has no path part.
     */
    static String pageDir(WebProcessBean bean) {
        String url = bean.getURL();
        int separatorIndex = url == null ? -1 : url.lastIndexOf(File.separator);
        if (separatorIndex <= 0) {
            return null;
        }
        int queryIndex = url.lastIndexOf("?");
        String pageName = url.substring(separatorIndex, queryIndex < separatorIndex ? url.length() : queryIndex);
        String prefix = bean.getDirPrefix();
        String root = getRootDir();
        if (root == null) {
            return null;
        }
        return WebCachorConfig.Settings.USE_DIR_PREFIX && prefix != null && prefix.length() > 0
                ? root + prefix + pageName : root + pageName.substring(1);
    }

    /**
     * 1 (and the bean's cache folder set) when the localized page is cached, 0 when not.
     */
    public static int checkCached(Context context, WebProcessBean bean) {
        String dir = pageDir(bean);
        if (dir != null && FileUtils.exists(dir + WebCachorConfig.Settings.LOCALIZED_PAGE_FILE)) {
            bean.setCachorDir(dir);
            return 1;
        }
        return 0;
    }
}
