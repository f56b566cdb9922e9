/*
 * ListView that reports the full height of all its rows instead of a limited one.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 一个ListView, 无论多长都能完全显示出来
 */
public class SaMeasureListView extends ListView {

	public SaMeasureListView(Context context) {
		super(context);
	}

	public SaMeasureListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SaMeasureListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the largest size it can carry is
		// Integer.MAX_VALUE >> 2; AT_MOST with that size lets every row count toward the height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
