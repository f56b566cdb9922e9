package com.vallalia.travelplan.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vallalia.travelplan.home.control.TravelApplication;

import java.io.File;

/**
 * Network state and the folders the offline plan cache writes into.
 */
public class NetworkUtil {

    private static final String PLAN_DIR = "plan";
    private static final String WEB_DIR = "web";

    public static boolean isAvailable() {
        return isAvailable(TravelApplication.getContext());
    }

    public static boolean isAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The folder a downloaded plan's files are kept in, created on demand; null when it can't be made.
     */
    public static String getPlanDirectory(Context context, int planId) {
        return makeDir(new File(new File(context.getFilesDir(), PLAN_DIR), String.valueOf(planId)));
    }

    /**
     * The web page cache folder; a positive prefix gives the plan's own sub folder.
     */
    public static String getCacheDir(Context context, int prefix) {
        File root = new File(context.getFilesDir(), WEB_DIR);
        return makeDir(prefix > 0 ? new File(root, String.valueOf(prefix)) : root);
    }

    private static String makeDir(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
