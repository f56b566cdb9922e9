/*
 * Serves a fixed list of prebuilt views as pager pages, each view serving as its own page key,
 * which is why isViewFromObject compares identity.
 */
package com.lantalio.hy.debug.fragment.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the debug tool, one view each.
 */
public class DebugPagerAdapter extends PagerAdapter {

	private final List<View> views;

	public DebugPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view object is added every time, so it must have no parent then; destroyItem
		// removes it when the pager drops the page.
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
