/*
 * Both checks forward to NetworkUtil.isAvailable, so for the same context they give the same
 * answer.
 */
package com.vallalia.travelplan.common.util;

import android.content.Context;

import com.vallalia.travelplan.common.NetworkUtil;

/**
 * Network state (older name); the work is common.NetworkUtil's.
 */
public class NetworkUtility {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return NetworkUtil.isAvailable(context);
    }
}
