// Stand-in for the GalHttpRequest library's digest helper, which no registry
// serves: the MD5 of a string as lower-case hex.
package com.vallalia.travelplan.rely.com.galhttprequest;

import java.security.MessageDigest;

public class MD5 {

    public static String hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return text;
        }
    }
}
