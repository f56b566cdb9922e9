package com.vallalia.travelplan.common;

/**
 * Turns a text (an image url) into a fixed file-safe name: its MD5 as lowercase hex, as
 * SignUtil computes it.
 */
public class PasswordEncryptor {

    public static String encrypt(String text) {
        return SignUtil.sign(text);
    }
}
