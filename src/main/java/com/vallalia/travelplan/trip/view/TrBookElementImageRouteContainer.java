/*
 * Shows a horizontal strip of route spots for the photo step, one per element, built from a layout
 * inflated by the base list container with left and right arrows. Each spot's text shows how many
 * images are picked for that element, and the sibling view next to it shows the element's name.
 * Tapping a spot that isn't already selected makes it current, selects it and tells the registered
 * listener its position.
 */
package com.vallalia.travelplan.trip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;
import com.vallalia.travelplan.travelplan.view.TPRouteElementListContainer;
import com.vallalia.travelplan.trip.model.TrBookElementImageModel;

public class TrBookElementImageRouteContainer extends TPRouteElementListContainer {
	
	/**
	 * Position of the selected spot; clicks set it, and setSelection reads it back.
	 */
	private int currentPosition;
	
	/**
	 * Notified with the new position after a click changes the selection; cleared on release.
	 */
	private RouteSpotClickListener onImageRouteSpotClick;
	
	public TrBookElementImageRouteContainer(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void release() {
		super.release();
		setOnImageRouteSpotClick(null);
	}

	@Override
	protected int getLeftArrowResId() {
		return R.id.yBookElementImageRouteArrowLeft;
	}

	@Override
	protected int getRightArrowResId() {
		return R.id.yBookElementImageRouteArrowRight;
	}

	/**
	 * Tells the base container not to hide the last child when the strip is scrolled to its end.
	 */
	@Override
	protected boolean isInvisibleLastChildAtEnd() {
		return false;
	}
	
	@Override
	protected int getInflateLayoutResource() {
		return R.layout.tr_book_element_image_spot;
	}
	
	/**
	 * Expects the spot's parent to be a ViewGroup whose child at index 1 is the name label; the
	 * spot's own text becomes the picked image count, such as "3".
	 */
	@Override
	public void setRouteSpotTextView(TextView childView, ITPOwner owner) {
		if (null == childView) return;
		TrBookElementImageModel model = (TrBookElementImageModel) owner;
		if (null == model) return;
		if (null != childView.getParent()) {
			TextView tv = (TextView) ((ViewGroup) childView.getParent()).getChildAt(1);
			if (null != tv) {
				tv.setText(model.getElementName());
			}
		}
		childView.setText(String.valueOf(model.getImageSelectedArraySize()));
	}
	
	public void setCurrentPosition(int position) {
		this.currentPosition = position;
	}
	
	public int getCurrentPosition() {
		return this.currentPosition;
	}
	
	/**
	 * The base handling runs first; clicks on a spot that is already selected stop there.
	 */
	@Override
	public void onClick(View v) {
		// super first
		super.onClick(v);
		if (v.isSelected()) return;
		// The spot's tag must hold its position as an Integer, or the cast fails.
		this.setCurrentPosition((Integer) v.getTag());
		this.setSelection(getCurrentPosition(), true);
		// notify the route spot has changed.
		if (null != onImageRouteSpotClick) onImageRouteSpotClick.onSpotClick(getCurrentPosition());
	}
	
	public void setOnImageRouteSpotClick(RouteSpotClickListener l) {
		this.onImageRouteSpotClick = l;
	}
	
	/**
	 * Reapplies the stored position, for example after the spots have been rebuilt.
	 */
	public void setSelection() {
		this.setSelection(getCurrentPosition(), true);
	}

}
