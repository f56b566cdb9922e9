package com.vallalia.travelplan.common;

/**
 * The password encoding of the login and register requests; the same as PasswordEncryptor.
 */
public class CryptoUtil {

    public static String encrypt(String password) {
        return PasswordEncryptor.encrypt(password);
    }
}
