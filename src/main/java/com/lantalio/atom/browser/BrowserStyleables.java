/*
 * The QWebAutoScaleTextView attribute array and the indexes of its text-size attributes within it.
 */
package com.lantalio.atom.browser;

import com.lantalio.atom.browser.base.R;

/**
 * Resource ids of this module, by name.
 */
public class BrowserStyleables {
	public static final int[] atom_browser_QWebAutoScaleTextView = R.styleable.atom_browser_QWebAutoScaleTextView;
	/**
	 * An index into the array above, used to read that attribute from a TypedArray obtained with
	 * it.
	 */
	public static final int atom_browser_QWebAutoScaleTextView_atom_browser_maxTextSize = R.styleable.atom_browser_QWebAutoScaleTextView_atom_browser_maxTextSize;
	public static final int atom_browser_QWebAutoScaleTextView_atom_browser_minTextSize = R.styleable.atom_browser_QWebAutoScaleTextView_atom_browser_minTextSize;
}
