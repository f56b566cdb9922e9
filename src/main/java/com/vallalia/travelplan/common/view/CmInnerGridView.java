/*
 * GridView that measures to the full height of all its rows, for nesting inside a scrolling
 * parent.
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class CmInnerGridView extends GridView {
	public CmInnerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 重新计算高度(因为GridView放在ScrollView中时，需要在此改变GridView的高度值)
		int expandSize = Integer.MAX_VALUE >> 2;
		// MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two bits hold
		// the mode.
		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(expandSize,
						View.MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
