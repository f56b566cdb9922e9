/*
 * Keeps the tab row in step with the pager: whichever page becomes selected, by swipe or by code,
 * is highlighted in the fragment's topNavigation, which only recolors and calls back nothing.
 */
package com.lantalio.hy.debug.fragment;

import android.support.v4.view.ViewPager;

/**
 * A page turn highlights its tab.
 */
class DebugPageChangeListener implements ViewPager.OnPageChangeListener {

	final DebugFragment fragment;

	DebugPageChangeListener(DebugFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		fragment.topNavigation.setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
