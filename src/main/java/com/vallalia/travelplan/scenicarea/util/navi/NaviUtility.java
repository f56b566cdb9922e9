package com.vallalia.travelplan.scenicarea.util.navi;

import android.content.Context;

/**
 * Hands a route to a place to an outside map app, from the user's location (NaviLauncher).
 */
public final class NaviUtility {
    private NaviUtility() {
    }

    /**
     * Starts navigation to the place: end in Amap coordinates, baiduEnd the same place in Baidu
     * coordinates; false when no app took the intent.
     */
    public static boolean navigate(Context context, SaLocation end, SaLocation baiduEnd, String title) {
        return NaviLauncher.launch(context, end, baiduEnd, title);
    }
}
