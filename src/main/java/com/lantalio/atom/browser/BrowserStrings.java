package com.lantalio.atom.browser;

import com.lantalio.atom.browser.base.R;

/**
 * Resource ids of this module, by name.
 */
public class BrowserStrings {
	public static final int atom_browser_count_of_selected_photo = R.string.atom_browser_count_of_selected_photo;
}
