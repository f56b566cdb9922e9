// Stand-in for the GalHttpRequest library's response cache, which no
// registry serves: it keeps no responses, so forgetting one does nothing.
package com.galhttprequest;

import android.content.Context;

public class HttpCache {

    private static HttpCache instance;

    /** The cache of the application. */
    public static synchronized HttpCache getInstance(Context context) {
        if (instance == null) {
            instance = new HttpCache();
        }
        return instance;
    }

    /** Forgets the cached response of the url. */
    public void remove(String url) {
    }
}
