package com.vallalia.travelplan.scenicarea.util.navi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Hands a route to an outside map app: Amap when installed, else Baidu Map, else Tencent's route
 * page, which any browser opens.
 */
public final class NaviUtility {
    static final String PACKAGE_GAODE = "com.autonavi.minimap";
    static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";
    static final String ORIGIN_NAME = "我的位置";

    private NaviUtility() {
    }

    static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The route request for the first map app found, in the order above.
     */
    public static NaviUriApi chooseApi(Context context, SaLocation start, SaLocation end, String title) {
        if (isInstalled(context, PACKAGE_GAODE)) {
            return new GaodeUriApi(start.lat, start.lng, ORIGIN_NAME, end.lat, end.lng, title);
        }
        if (isInstalled(context, PACKAGE_BAIDU)) {
            return new BaiduUriApi(start.lat, start.lng, ORIGIN_NAME, end.lat, end.lng, title, "driving");
        }
        return new TengxunUriApi(start.lat, start.lng, ORIGIN_NAME, end.lat, end.lng, title, "drive");
    }

    /**
     * Starts navigation from start to end; false when no app took the intent.
     */
    public static boolean navigate(Context context, SaLocation start, SaLocation end, String title) {
        Intent intent = chooseApi(context, start, end, title).toIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
