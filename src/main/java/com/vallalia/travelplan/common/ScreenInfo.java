package com.vallalia.travelplan.common;

/**
 * The screen size; the same as ScreenUtil.
 */
public class ScreenInfo {

    public static int getScreenWidth() {
        return ScreenUtil.getScreenWidth();
    }
}
