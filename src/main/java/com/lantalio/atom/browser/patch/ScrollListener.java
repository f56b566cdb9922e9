/*
 * Keeps the photo grid smooth by pausing image loads during a fling and resuming them otherwise.
 */
package com.lantalio.atom.browser.patch;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses thumbnail loading while the photo grid flings.
 */
class ScrollListener implements AbsListView.OnScrollListener {

	final MultiPhotoChooserFragment fragment;

	ScrollListener(MultiPhotoChooserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// If the loader was never initialised, there is nothing to pause or resume.
		if (!imageLoader.isInited()) {
			return;
		}
		// Every other state, idle or a touch scroll, resumes loading.
		if (scrollState == SCROLL_STATE_FLING) {
			imageLoader.pause();
		} else {
			imageLoader.resume();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
