/*
 * Exposes the base module's R.id values under their own names through this class.
 */
package com.lantalio.atom.browser;

import com.lantalio.atom.browser.base.R;

/**
 * Resource ids of this module, by name.
 */
public class BrowserIds {
	/**
	 * Each constant copies the id of the same name from the base module's R.
	 */
	public static final int atom_browser_btnBack = R.id.atom_browser_btnBack;
	public static final int atom_browser_btn_sure = R.id.atom_browser_btn_sure;
	public static final int atom_browser_gridview = R.id.atom_browser_gridview;
	public static final int atom_browser_textView = R.id.atom_browser_textView;
	public static final int atom_browser_tvSelectCount = R.id.atom_browser_tvSelectCount;
	public static final int atom_browser_txIndicator = R.id.atom_browser_txIndicator;
	public static final int atom_browser_web_image_pager = R.id.atom_browser_web_image_pager;
}
