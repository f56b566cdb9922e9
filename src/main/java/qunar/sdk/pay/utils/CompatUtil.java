/*
 * Returns the device's Android API level from Build.VERSION.SDK_INT.
 */
package qunar.sdk.pay.utils;

import android.os.Build;

public class CompatUtil {

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
