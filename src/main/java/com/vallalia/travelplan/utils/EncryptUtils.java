/*
 * Exposes native encrypt and decrypt functions that take a string and a key, backed by a JNI
 * library loaded once when the class initializes. If the normal library lookup fails, it tries an
 * absolute path under the app's data directory; a second failure is swallowed, and the first
 * native call then throws UnsatisfiedLinkError.
 */
package com.vallalia.travelplan.utils;

import com.vallalia.travelplan.home.control.TravelApplication;

public class EncryptUtils {
    static {
        try {
            System.loadLibrary("EncryptUtils");
        } catch (UnsatisfiedLinkError e) {
            try {
                System.load("/data/data/" + TravelApplication.getInstance().getPackageName() + "/lib/libEncryptUtils.so");
            } catch (UnsatisfiedLinkError e2) {
            }
        }
    }

    public static native String encrypt(String source, String key);
    public static native String decrypt(String encryptedString, String key);
}
