package com.lantalio.react;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.WritableMap;

/**
 * Entry to the framework's React Native pages (a page is a hybrid id, a module name and its initial
 * props). React Native cannot run in this build (its native code doesn't load; com.facebook.react is
 * a stand-in), so no React page is opened and no JS receiver exists: both calls are logged only.
 */
public class QReactNative {
    private static final String TAG = "QReactNative";

    public static void startReactActivity(Activity activity, String hybridId, String moduleName, String initProps,
                                          Bundle extras, boolean animated) {
        Log.w(TAG, "React Native page not available: " + hybridId + "/" + moduleName);
    }

    public static void sendJsBroadCastReceiver(String hybridId, String receiverName, WritableMap data) {
        Log.w(TAG, "no React Native receiver: " + hybridId + "/" + receiverName);
    }
}
