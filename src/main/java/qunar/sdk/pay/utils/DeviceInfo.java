package qunar.sdk.pay.utils;

import android.content.Context;
import android.provider.Settings;

import qunar.sdk.pay.frame.PayFrameManager;

/**
 * The device id and location the pay requests carry.
 */
public class DeviceInfo {

    public static String getDeviceId() {
        Context context = PayFrameManager.getInstance().getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The pay SDK asks for no location permission, so no location is sent. */
    public static String getLocation() {
        return "";
    }
}
