// Stand-in for React Native (com.facebook.react), whose native code cannot load on the JVM: the application-wide React context native modules get.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
