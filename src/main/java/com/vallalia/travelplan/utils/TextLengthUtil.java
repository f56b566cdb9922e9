package com.vallalia.travelplan.utils;

/**
 * Display length of a text; the same measure as StringLengthUtils (characters outside Latin-1
 * count two).
 */
public class TextLengthUtil {

    public static int getLength(String text) {
        return StringLengthUtils.getLength(text);
    }
}
