// Stand-in for the GalHttpRequest library's response cache (com.galhttprequest.e), which no
// registry serves: it keeps no responses, so forgetting one does nothing.
package com.galhttprequest;

import android.content.Context;

public class e {

    private static e instance;

    /** The cache of the application. */
    public static synchronized e a(Context context) {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    /** Forgets the cached response of the url. */
    public void a(String url) {
    }
}
