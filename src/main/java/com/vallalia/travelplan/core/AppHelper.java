package com.vallalia.travelplan.core;

/**
 * Remembers when the user last acted (tapped a suggestion and so on).
 */
public class AppHelper {

    private static long lastUserActionTime;

    public static void onUserAction(Object app) {
        lastUserActionTime = System.currentTimeMillis();
    }
}
