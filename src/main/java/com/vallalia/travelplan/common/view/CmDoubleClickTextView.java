/*
 * Text view that hands itself to a GestureDetector listener and a touch listener set up in the
 * constructor. It keeps a double-click listener in a protected field those helpers can read.
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;

import com.vallalia.travelplan.dest.view.AutoScaleTextView;

public class CmDoubleClickTextView extends AutoScaleTextView {

	protected OnDoubleClickListener	doubleClickListener;
	protected GestureDetector		gestureDetector;

	public CmDoubleClickTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLongClickable(true);
		gestureDetector = new GestureDetector(context, new DoubleClickGestureListener(this));
		setOnTouchListener(new TouchListener(this));
	}

	public void setOnDoubleClickListener(OnDoubleClickListener l) {

		doubleClickListener = l;
	}
}
