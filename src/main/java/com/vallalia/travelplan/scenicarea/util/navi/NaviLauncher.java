package com.vallalia.travelplan.scenicarea.util.navi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.vallalia.travelplan.scenicarea.model.map.LocationManager;

/**
 * Hands a route to an outside map app: Amap when installed, else Baidu Map, else Tencent's route
 * page, which any browser opens. Each place comes as two SaLocations: its Amap (gcj) coordinates
 * (lat/lng) and its Baidu coordinates (blat/blng); Baidu Map gets the second, the others the first.
 */
public final class NaviLauncher {
    private static final String PACKAGE_GAODE = "com.autonavi.minimap";
    private static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";
    private static final String MY_LOCATION = "我的位置";

    private NaviLauncher() {
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Routes from one place to another; start/end in Amap coordinates, baiduStart/baiduEnd the
     * same places in Baidu coordinates. False when no app took the route.
     */
    public static boolean launch(Context context, SaLocation start, SaLocation baiduStart, String startName,
                                 SaLocation end, SaLocation baiduEnd, String endName) {
        NaviUriApi api;
        if (isInstalled(context, PACKAGE_GAODE)) {
            api = new GaodeUriApi(start.lat, start.lng, startName, end.lat, end.lng, endName);
        } else if (isInstalled(context, PACKAGE_BAIDU)) {
            api = new BaiduUriApi(baiduStart.lat, baiduStart.lng, startName, baiduEnd.lat, baiduEnd.lng, endName, "driving");
        } else {
            api = new TengxunUriApi(start.lat, start.lng, startName, end.lat, end.lng, endName, "drive");
        }
        Intent intent = api.toIntent();
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Routes from the user's last known location to a place (Amap and Baidu coordinates) named
     * title.
     */
    public static boolean launch(Context context, SaLocation end, SaLocation baiduEnd, String title) {
        LocationManager manager = LocationManager.getInstance();
        SaLocation here = new SaLocation(manager.getLatitude(), manager.getLongitude());
        return launch(context, here, here, MY_LOCATION, end, baiduEnd, title);
    }

    public static boolean navigate(Context context, SaLocation end, SaLocation baiduEnd, String title) {
        return launch(context, end, baiduEnd, title);
    }

    public static boolean startNavigation(Context context, SaLocation end, SaLocation baiduEnd, String title) {
        return launch(context, end, baiduEnd, title);
    }
}
