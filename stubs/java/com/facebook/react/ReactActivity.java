// Stand-in for React Native's host activity (its native code cannot load on the JVM): a plain activity that hosts one
// page of a hybrid id (extras "hybridId", "moduleName", "initProps") without running or rendering it; its React context
// has it as current activity, so the app's native modules' calls run, and keeps the events native code sends to the page.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class ReactActivity extends Activity {
    public static final String EXTRA_HYBRID_ID = "hybridId";
    public static final String EXTRA_MODULE_NAME = "moduleName";
    public static final String EXTRA_INIT_PROPS = "initProps";

    private static final List<ReactActivity> running = new ArrayList<ReactActivity>();

    private ReactApplicationContext reactContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactContext = new ReactApplicationContext(this);
        reactContext.setCurrentActivity(this);
        running.add(this);
    }

    @Override
    protected void onDestroy() {
        running.remove(this);
        reactContext.setCurrentActivity(null);
        super.onDestroy();
    }

    /** The hosts that are open, oldest first. */
    public static List<ReactActivity> getRunning() {
        return new ArrayList<ReactActivity>(running);
    }

    public String getHybridId() {
        return getIntent().getStringExtra(EXTRA_HYBRID_ID);
    }

    public String getMainComponentName() {
        return getIntent().getStringExtra(EXTRA_MODULE_NAME);
    }

    public String getInitProps() {
        return getIntent().getStringExtra(EXTRA_INIT_PROPS);
    }

    public ReactApplicationContext getReactContext() {
        return reactContext;
    }
}
