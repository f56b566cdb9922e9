// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk, not served). Only the members the
// app calls. No push service runs here: initialize only records that the app asked for it; push
// messages reach the app when a test (or a tool) sends PushReceiver the SDK's broadcast
// (extras: action 10001 with payload/taskid/messageid, action 10002 with clientid).
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }
}
