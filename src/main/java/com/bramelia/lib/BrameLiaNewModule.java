/*
 * Describes one icon font module: the font file name it loads from and the nested enum of icons it
 * contains, both exposed through IconFontDescriptor.
 */
package com.bramelia.lib;

import com.bramelia.FontIcon;
import com.bramelia.IconFontDescriptor;

/**
 * 表示一个 图标模块，每个模块一个对应的库
 */

public final class BrameLiaNewModule implements IconFontDescriptor {
    @Override
    public String getFontFileName() {
        return "iconfontGonglue.ttf";
    }

    @Override
    public FontIcon[] getIcons() {
        // values() builds a new array on each call, so a caller may change the returned array
        // without affecting the enum.
        return BrameLiaNewModule.BrameLiaNewIcon.values();
    }


    /**
     * <h3>枚举图标</h3>
     */
    public enum BrameLiaNewIcon implements FontIcon {
        /**
         * Names spell out each code in hex, so key() gives ICON-E2A2 for this constant.
         */
        ICON_E2A2('\ue2a2'),
        ICON_F0EF('\uf0ef'),
        ICON_F0DF('\uf0df'),
        ICON_F0DB('\uf0db'),
        ICON_F106('\uf106'),
        ICON_F108('\uf108'),
        ICON_F3DA('\uf3da'),
        ICON_E0E7('\ue0e7'),
        ICON_E38E('\ue38e'),
        ICON_E397('\ue397');

        char c;


        private BrameLiaNewIcon(char code) {
            c = code;
        }

        @Override
        public String key() {
            return name().replace('_', '-');
        }

        @Override
        public char character() {
            return c;
        }
    }
}
