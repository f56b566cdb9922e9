package com.lantalio.atom.browser.patch.plugin.photo.activity;

/**
 * Told how many photos are selected in the chooser grid.
 */
public interface SelectionListener {
	void setSelectedCount(int count);
}
