/*
 * Loads the epoch_1_1 native library on first use of the class and exposes the native method es.
 */
package qunar.sdk.pay.utils;

public class Epoch {
    static {
        try {
            System.loadLibrary("epoch_1_1");
        } catch (UnsatisfiedLinkError e) {
            DialogUtils.logError();
            // Fallback: load by absolute path under the app's data directory.
            try {
                System.load("/data/data/" + AppContextHolder.instance.getContext().getPackageName() + "/lib/libepoch_1_1.so");
            } catch (UnsatisfiedLinkError ee) {
                DialogUtils.logError();
            }
        }
    }

    public static native String es( String api );
}
