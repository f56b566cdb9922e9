package com.bramelia;

/**
 * One glyph of an icon font: the key written in icon text as {key} and the character drawn for
 * it.
 */
public interface FontIcon {

    String key();

    char character();
}
