/*
 * Builds a horizontal row of equal-width tab labels from a title array and highlights one of them.
 * A tab tap highlights itself first and then tells the single registered listener its index;
 * setCurrentItem alone only recolors, so it can be called from a pager listener without looping
 * back.
 */
package com.lantalio.hy.debug.fragment.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles over the debug pager; the current tab is highlighted.
 */
public class TopNavigation extends LinearLayout {

	public interface OnTopItemClickListener {
		void onItemClick(int position);
	}

	private OnTopItemClickListener listener;

	public TopNavigation(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public TopNavigation(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewTitle(String[] titles) {
		// Old tabs are dropped, so calling this again replaces the whole row and resets the
		// highlight to the first tab.
		removeAllViews();
		for (int i = 0; i < titles.length; i++) {
			final int position = i;
			TextView textView = new TextView(getContext());
			textView.setText(titles[i]);
			textView.setGravity(Gravity.CENTER);
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(position);
					if (listener != null) {
						listener.onItemClick(position);
					}
				}
			});
			// Width 0 with weight 1 splits the row evenly: three titles get a third each.
			addView(textView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		setCurrentItem(0);
	}

	/**
	 * Recolors only; an index outside 0 to count-1 leaves every tab gray. The cast holds because
	 * setViewTitle adds only TextViews.
	 */
	public void setCurrentItem(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? Color.rgb(0x1b, 0xa9, 0xba) : Color.DKGRAY);
		}
	}

	public void setOnTopItemClickListener(OnTopItemClickListener listener) {
		this.listener = listener;
	}
}
