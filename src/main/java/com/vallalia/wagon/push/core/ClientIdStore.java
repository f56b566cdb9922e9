package com.vallalia.wagon.push.core;

import android.content.Context;

/**
 * Keeps the push client id the push service gave this device (preferences "push").
 */
public class ClientIdStore {
    private static final String PREFS = "push";
    private static final String KEY_CLIENT_ID = "clientid";

    public static void save(Context context, String clientId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CLIENT_ID, clientId).commit();
    }

    public static String get(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CLIENT_ID, null);
    }
}
