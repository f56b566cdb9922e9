// Stand-in for the React host's log (com.yrn.core.log.Timber), not served: writes to the Android
// log.
package com.yrn.core.log;

import android.util.Log;

public class Timber {

    private static final String TAG = "Timber";

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    public static void e(Throwable t, String message, Object... args) {
        Log.e(TAG, String.format(message, args), t);
    }
}
