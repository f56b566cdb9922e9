/*
 * Pages through a list of POI images, keeps an optional tracker view in step with the selection,
 * and can start an auto-scroll task three seconds after the images are set. Touch handling stops
 * ancestor views from intercepting gestures and lets a TouchImageView child take horizontal drags
 * that it can still pan.
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.poi.view.PeImageGalleryTrackContainer;

import java.util.List;

public class CmImageGalleryContainer extends ViewPager implements Releasable {
	public List<PoiImage> imagePoiResource;
	public CmTrackContainer imageTracker;
	public int currentPosition, edge, imageMax, book;
	public boolean isExplore, isAutoScroll;
	public ImagePageClickListener listener;

	@Override
	public void release() {
		// Detaches the page-change listener set in the constructor.
		setOnPageChangeListener(null);
	}

	public CmImageGalleryContainer(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Returning true for a TouchImageView that can pan by -dx keeps the pager from turning the
		// page during that drag.
		return v instanceof TouchImageView ? ((TouchImageView)v).canPan(-dx) : super.canScroll(v, checkV, dx, x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// This runs on every event so that scrolling parents cannot take over the gesture.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}

	public void fromWithPoiImageList(List<PoiImage> poiImageList, int max) {
		imagePoiResource = poiImageList;
		imageMax = max;
		if (imageTracker instanceof PeImageGalleryTrackContainer) {
			((PeImageGalleryTrackContainer)imageTracker).trackerWithPoiImageList(imagePoiResource, imageMax);
		}
		setAdapter(new ImagePagerAdapter(CmImageGalleryContainer.this));
		if (!isExplore && isAutoScroll) {
			postDelayed(new AutoScrollTask(this), 3000L);
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public void setAdapter(PagerAdapter ra) {
		super.setAdapter(ra);
		// A saved position above zero is restored by a posted task, which runs after the new
		// adapter is in place.
		if (currentPosition > 0) {
			post(new SelectionRestoreTask(this));
		}
	}

	protected int getImageCount() {
		// With no list, explore mode shows 0 pages and otherwise 1; with a list of 12 and imageMax
		// 5 the count is 5.
		return null == imagePoiResource ? isExplore ? 0 : 1 : Math.min(imagePoiResource.size(), imageMax);
	}

	public void updateImageTracker(final int current) {
		if (null != imageTracker) {
			imageTracker.setSelection(current, false);
		}
	}
}
