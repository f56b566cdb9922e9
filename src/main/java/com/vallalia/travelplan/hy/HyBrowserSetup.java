package com.vallalia.travelplan.hy;

import android.content.Context;

import com.lantalio.atom.browser.BrowserInit;
import com.lantalio.hy.plugin.share.SharePlugin;

/**
 * Starts the hybrid browser for the app: the app context, the share plugin and the app's share
 * channels. Runs once (BrowserInit ignores later calls); the app calls it before the first hybrid
 * page opens.
 */
public class HyBrowserSetup {

    public static void init(Context context) {
        new BrowserInit.Build()
                .setContext(context.getApplicationContext())
                .addPlugin(SharePlugin.class.getName())
                .setShare(new HyShare())
                .build();
    }
}
