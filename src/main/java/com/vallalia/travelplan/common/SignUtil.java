package com.vallalia.travelplan.common;

import java.security.MessageDigest;

/**
 * Signs a key for the image resize service: the lowercase hex MD5 of its UTF-8 bytes, or null
 * when it cannot be computed.
 */
public class SignUtil {

    public static String sign(String key) {
        if (key == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(key.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
