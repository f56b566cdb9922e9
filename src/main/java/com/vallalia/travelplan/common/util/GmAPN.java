/*
 * Sorts the active connection into a tag. A missing or unconnected network gives UNKNOW and Wi-Fi
 * gives WIFI. A mobile network is matched by the lowercased prefix of its access point name, with
 * NET as the fallback.
 */
package com.vallalia.travelplan.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Which access point the device is on: Wi-Fi, a carrier's direct (NET) or WAP access point (the
 * WAP ones need the carrier proxy), or UNKNOW with no active network.
 */
public class GmAPN {

    public enum ApnTag {
        UNKNOW, WIFI, CMNET, CMWAP, UNINET, UNIWAP, _3GNET, _3GWAP, CTNET, CTWAP, NET
    }

    public static ApnTag getApnTag(Context context) {
        // A null context or a missing connectivity service counts as no network.
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ApnTag.UNKNOW;
        }
        // Checked before the APN is read, so Wi-Fi never reaches the prefix tests.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return ApnTag.WIFI;
        }
        // Missing extra info becomes empty text, which matches no prefix and ends as NET. For
        // example, "CMWAP:GPRS" lowercases to start with cmwap and gives CMWAP.
        String apn = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
        if (apn.startsWith("cmwap")) {
            return ApnTag.CMWAP;
        }
        if (apn.startsWith("cmnet")) {
            return ApnTag.CMNET;
        }
        if (apn.startsWith("uniwap")) {
            return ApnTag.UNIWAP;
        }
        if (apn.startsWith("uninet")) {
            return ApnTag.UNINET;
        }
        if (apn.startsWith("3gwap")) {
            return ApnTag._3GWAP;
        }
        if (apn.startsWith("3gnet")) {
            return ApnTag._3GNET;
        }
        if (apn.startsWith("ctwap")) {
            return ApnTag.CTWAP;
        }
        if (apn.startsWith("ctnet")) {
            return ApnTag.CTNET;
        }
        // Any other connected mobile access point.
        return ApnTag.NET;
    }
}
