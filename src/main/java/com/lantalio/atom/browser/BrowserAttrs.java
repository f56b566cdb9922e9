package com.lantalio.atom.browser;

import com.lantalio.atom.browser.base.R;

/**
 * Resource ids of this module, by name.
 */
public class BrowserAttrs {
	public static final int atom_browser_autoScaleTextViewStyle = R.attr.atom_browser_autoScaleTextViewStyle;
}
