/*
 * Backs a ViewPager with one PhotoView per URL, in list order, so the image under each page can be
 * zoomed.
 */
package com.lantalio.atom.browser.patch.plugin.photo.activity;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * One zoomable page per image URL.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private final Activity activity;
	private final List<String> urls;

	public ImagePagerAdapter(Activity activity, List<String> urls) {
		this.activity = activity;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object instantiateItem returns is the page view itself, so identity is enough to
		// match them.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is made for every page; nothing is reused between positions.
		PhotoView photoView = new PhotoView(activity);
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Without an initialised loader the page is still added but stays blank.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(urls.get(position), photoView);
		}
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view instantiateItem added for this position.
		container.removeView((View) object);
	}
}
