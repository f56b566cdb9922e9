package com.vallalia.travelplan.common;

/**
 * Screen size under the name some views use; the same work as ScreenUtil.
 */
public class ScreenUtility {

    public static int getScreenWidth() {
        return ScreenUtil.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtil.getScreenHeight();
    }
}
