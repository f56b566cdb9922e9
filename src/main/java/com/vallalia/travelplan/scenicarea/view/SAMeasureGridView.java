/*
 * A GridView that always measures at the height of all its rows, ignoring the height its parent
 * offers.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SAMeasureGridView extends GridView {
	public SAMeasureGridView(Context context) {
		super(context);
	}

	public SAMeasureGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SAMeasureGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure with a very large AT_MOST height so every row is laid out
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The shift keeps the size within the 30 bits that MeasureSpec leaves beside its two mode
		// bits.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
