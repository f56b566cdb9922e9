package com.lantalio.atom.browser;

import com.lantalio.atom.browser.base.R;

/**
 * Resource ids of this module, by name.
 */
public class BrowserLayouts {
	public static final int atom_browser_imagepreview_layout = R.layout.atom_browser_imagepreview_layout;
	public static final int atom_browser_multi_photo_chooser_page = R.layout.atom_browser_multi_photo_chooser_page;
}
