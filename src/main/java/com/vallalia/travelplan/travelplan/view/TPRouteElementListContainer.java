/*
 * A route strip whose spots are the cities of a TPDataRouteCity, linked to a TPElementListView.
 * Clicking a city selects it and moves the list to that city's first element, and
 * setSelectionByPosition goes the other way, picking the city whose range holds a list position.
 * Both map a city to a list position the same way: a negative start day order is used as its
 * absolute value; otherwise it is the pinned section position of that day plus the start element
 * order. Scroll changes toggle the left and right arrow views found in the parent. The data, list
 * and pinned setters must be called before clicks or position selection.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;
import com.vallalia.travelplan.travelplan.model.bean.TPDataRouteCity;
import com.vallalia.travelplan.travelplan.model.bean.TPElementPinned;

/**
 * Title: 路线跟随容器<br>
 * Description: 路线跟随容器<br>
 */
public class TPRouteElementListContainer extends TPRouteContainer {
	
	private TPDataRouteCity yDataRouteCity;
	
	private TPElementListView yElementListView;
	
	private TPElementPinned yElementPinned;
	
	public TPRouteElementListContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Searches the parent's view tree for the arrow and returns null while this view is detached.
	 */
	protected View getArrowWithId(int resId) {
		if (getParent() != null) {
			return ((ViewGroup) getParent()).findViewById(resId);
		}
		else {
			return null;
		}
	}
	
	@Override
	protected int getInflateLayoutResource() {
		return R.layout.tp_route_element_list_spot;
	}
	
	protected int getLeftArrowResId() {
		return R.id.yRouteElementListArrowLeft;
	}
	
	protected int getRightArrowResId() {
		return R.id.yRouteElementListArrowRight;
	}
	
	/**
	 * Every city spot keeps its second child visible, including the last one.
	 */
	@Override
	protected boolean isInvisibleLastChildAtEnd() {
		return false;
	}
	
	/**
	 * A click on the already selected city is ignored, so the list is not moved again. The tag is
	 * the city index set by setRouteSpot, and yDataRouteCity and yElementPinned are used without
	 * null checks.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		
		if (view.isSelected()) {
			return;
		}
		
		if (yElementListView != null) {
			int position = (int) view.getTag();
			setSelection(position, true);
			
			// 更新element
			TPDataRouteCity data = yDataRouteCity.get(position);
			if (data != null) {
				// Example: a start day order of -5 gives position 5. A day order of 2 whose
				// section starts at 14, with element order 3, gives 17.
				int startElementPosition = 0;
				if (data.getStartDayOrder() < 0) {
					startElementPosition = Math.abs(data.getStartDayOrder());
				}
				else {
					startElementPosition = yElementPinned.getPositionForSection(data.getStartDayOrder()) +
							data.getStartElementOrder();
				}

				yElementListView.setSelectionAndCancelFollow(startElementPosition);
			}
		}
	}
	
	/**
	 * After each layout, if the content is no wider than the view, the right arrow is hidden. The
	 * arrow is looked up from the root view, not the parent.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getWidth() != 0 && computeHorizontalScrollRange() != 0) {
			if (computeHorizontalScrollRange() <= getWidth()) {
				View rightArrow = getRootView().findViewById(getRightArrowResId());
				if (rightArrow != null) {
					rightArrow.setVisibility(INVISIBLE);
				}
			}
		}
	}
	
	/**
	 * With both arrows found: at scroll 0 the left arrow hides and the right arrow shows only if
	 * the content is wider than the view. At the right edge, where the child's right equals
	 * scrollX plus width, the right arrow hides and the left arrow shows. Anywhere in between,
	 * both show. Any exception is only printed.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		try {
			View leftArrow = null;
			View rightArrow = null;
			View target = null;

			if (getChildCount() > 0) {
				target = getChildAt(0);
				if (target != null) {
					leftArrow = getArrowWithId(getLeftArrowResId());
					rightArrow = getArrowWithId(getRightArrowResId());
				}
			}

			if (leftArrow != null && rightArrow != null) {
				if (getScrollX() == 0) {
					leftArrow.setVisibility(View.INVISIBLE);
					if (computeHorizontalScrollRange() > getWidth()) {
						rightArrow.setVisibility(View.VISIBLE);
					}
				} else if (target.getRight() == getScrollX() + getWidth()) {
					rightArrow.setVisibility(View.INVISIBLE);
					leftArrow.setVisibility(View.VISIBLE);
				} else {
					leftArrow.setVisibility(View.VISIBLE);
					rightArrow.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void release() {
		super.release();
		yDataRouteCity = null;
		yElementPinned = null;
	}
	
	public void setDataRouteCity(TPDataRouteCity data) {
		yDataRouteCity = data;
	}
	
	public void setElementListView(TPElementListView elementListView) {
		yElementListView = elementListView;
	}
	
	public void setElementPinned(TPElementPinned pinned) {
		yElementPinned = pinned;
	}
	
	/**
	 * data must be a TPDataRouteCity. A failed cast throws inside setRouteSpot's try block, so
	 * that spot is skipped. The day count is added to the text only when it is positive.
	 */
	@Override
	protected void setRouteSpotTextView(TextView textView, ITPOwner data) {
		if (textView != null && data != null) {
			TPDataRouteCity dataRouteCity = (TPDataRouteCity) data;
			if (dataRouteCity.getDays() > 0) {
				textView.setText(getResources().getString(
						R.string.tp_element_list_route_spot,
						dataRouteCity.getCityName(),
						dataRouteCity.getDays()));
			}
			else {
				textView.setText(dataRouteCity.getCityName());
			}
		}
	}
	
	/**
	 * Selects the last city whose start position is at most position. In the loop,
	 * startElementPosition holds the start of city i+1, and ++i runs only while position reaches
	 * it. For starts 0, 10 and 25, position 12 stops at i 1. Position 30 ends at i 3, which is
	 * clamped to 2. With a single city, nothing is selected.
	 */
	public void setSelectionByPosition(int position) {
		if (position == 0) { // 第一个位置直接选中第一个节点
			setSelection(0, true);
		}
		else if (yDataRouteCity != null) {
			int startElementPosition = -1;
			int count = yDataRouteCity.size();
			if (count != 1) {
				int i = -1;
				// 找到起始位置不超过position的最后一个城市
				while (position >= startElementPosition && ++i < count) {
					if (i < count - 1) {
						TPDataRouteCity data = yDataRouteCity.get(i + 1);
						if (data.getStartDayOrder() < 0) {
							startElementPosition = Math.abs(data.getStartDayOrder());
						}
						else {
							startElementPosition = yElementPinned.getPositionForSection(data.getStartDayOrder()) +
									data.getStartElementOrder();
						}
					}
				}
				setSelection(Math.min(i, count - 1), true);
			}
		}
	}
}
