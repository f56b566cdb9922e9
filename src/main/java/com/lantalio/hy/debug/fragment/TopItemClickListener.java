package com.lantalio.hy.debug.fragment;

import com.lantalio.hy.debug.fragment.view.TopNavigation;

/**
 * A tab tap turns the pager to that page.
 */
class TopItemClickListener implements TopNavigation.OnTopItemClickListener {

	final DebugFragment fragment;

	TopItemClickListener(DebugFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position) {
		fragment.pager.setCurrentItem(position);
	}
}
