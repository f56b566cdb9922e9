/*
 * Three of the four checks only forward to NetworkUtil.isAvailable; isWifiConnected asks
 * ConnectivityManager itself and tests for something narrower.
 */
package com.vallalia.travelplan.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vallalia.travelplan.common.NetworkUtil;

/**
 * Network state under the names the DC classes and screens use; the work is common.NetworkUtil's.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return NetworkUtil.isAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil.isAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            // A null context, or a missing connectivity service below, gives false instead of
            // throwing.
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // True only when the active network is connected and is of the Wi-Fi type; mobile data or
        // a network still connecting gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
