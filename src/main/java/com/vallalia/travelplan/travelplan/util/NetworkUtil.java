/*
 * All four methods answer the same value from common.NetworkUtil.isAvailable, so they are
 * interchangeable names for one check.
 */
package com.vallalia.travelplan.travelplan.util;

import android.content.Context;

/**
 * Network state for the offline-book code; the work is common.NetworkUtil's.
 */
public class NetworkUtil {

    public static boolean isAvailable(Context context) {
        return com.vallalia.travelplan.common.NetworkUtil.isAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isAvailable(context);
    }
}
