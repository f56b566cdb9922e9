package com.lantalio.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.WritableMap;

/**
 * Entry to the framework's React Native pages (a page is a hybrid id, a module name and its initial
 * props). React Native cannot run in this build (its native code doesn't load; com.facebook.react is
 * a stand-in): the page opens in the stand-in host, which renders nothing, and a broadcast reaches
 * the context of each open host of the hybrid id.
 */
public class QReactNative {

    public static void startReactActivity(Activity activity, String hybridId, String moduleName, String initProps,
                                          Bundle extras, boolean animated) {
        Intent intent = new Intent(activity, ReactActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(ReactActivity.EXTRA_HYBRID_ID, hybridId);
        intent.putExtra(ReactActivity.EXTRA_MODULE_NAME, moduleName);
        intent.putExtra(ReactActivity.EXTRA_INIT_PROPS, initProps);
        activity.startActivity(intent);
        if (!animated) {
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void sendJsBroadCastReceiver(String hybridId, String receiverName, WritableMap data) {
        for (ReactActivity host : ReactActivity.getRunning()) {
            if (hybridId != null && hybridId.equals(host.getHybridId())) {
                host.getReactContext().emit(receiverName, data);
            }
        }
    }
}
