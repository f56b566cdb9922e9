package com.vallalia.travelplan.utils;

/**
 * Display length of a text: characters outside Latin-1 (Chinese and the like) count two, others
 * one.
 */
public class StringLengthUtils {

    public static int getLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) > 0xFF ? 2 : 1;
        }
        return length;
    }
}
