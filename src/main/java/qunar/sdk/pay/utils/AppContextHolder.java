package qunar.sdk.pay.utils;

import android.content.Context;

import qunar.sdk.pay.frame.PayFrameManager;

/**
 * The app context, for finding the app's own library folder.
 */
public class AppContextHolder {

    public static final AppContextHolder instance = new AppContextHolder();

    public Context getContext() {
        return PayFrameManager.getInstance().getContext();
    }
}
