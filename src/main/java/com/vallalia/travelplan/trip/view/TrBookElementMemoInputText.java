/*
 * Serves as a memo text box that keeps a separate counter label showing how many of its 300
 * characters remain. Attaching the counter fills it in, moves the cursor to the end and installs
 * the length filter; each later text change only refreshes the count. Until a counter is attached,
 * text changes update nothing.
 */
package com.vallalia.travelplan.trip.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.travelplan.travelplan.util.Releasable;

public class TrBookElementMemoInputText extends EditText implements Releasable {
	
	public static final int MAX_CONTENT_LENGTH = 300;
	
	/**
	 * Counter label supplied by the screen; null until setUpdateMemoInputTextCounter runs and
	 * again after release.
	 */
	private TextView yUpdateMemoInputTextCounter;
	
	private InputLengthFilter yInputTextLengthFilter = new InputLengthFilter();

	public TrBookElementMemoInputText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void release() {
		yUpdateMemoInputTextCounter = null;
		yInputTextLengthFilter = null;
	}
	
	/**
	 * The base class can call this before the counter is attached, which the null check in
	 * setContentCounterText covers.
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		this.setContentCounterText(false);
	}
	
	public void setUpdateMemoInputTextCounter(TextView tv) {
		yUpdateMemoInputTextCounter = tv;
		this.setContentCounterText(true);
		this.setFilters(new InputFilter[] {yInputTextLengthFilter});
	}
	
	/**
	 * Shows 300 minus the current length, so 120 characters give "180". Passing true also moves
	 * the cursor behind the last character, which is done only when the counter is first attached
	 * so typing does not move the cursor.
	 */
	public void setContentCounterText(boolean isPrepared) {
		if (null == this.getText() || null == yUpdateMemoInputTextCounter) return;
		int length = this.getText().length();
		if (length < 0) return;
		int count = MAX_CONTENT_LENGTH - length;
		yUpdateMemoInputTextCounter.setText(String.valueOf(count));
		
		if (isPrepared)
			this.setSelection(length);
	}
	
}
