package com.bramelia;

/**
 * Describes an icon font: the font file in the assets and the icons it holds.
 */
public interface IconFontDescriptor {

    String getFontFileName();

    FontIcon[] getIcons();
}
