/*
 * Text field that writes into a bound TextView how many characters remain before its maximum,
 * refreshed on every text change. setMaxLength only builds a new InputLengthFilter; the filter is
 * installed by setUpdateMemoInputTextCounter. So a new limit's filter takes effect only if
 * setMaxLength is called before the counter is bound, though the count uses the new max at once.
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.travelplan.common.util.Releasable;

public class CmCounterEditView extends EditText implements Releasable {
	
	public final static int MAX_CONTENT_LENGTH	= 2000;
	
////////////////////////////////////////////////////////////////
	
	public CmCounterEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLength(MAX_CONTENT_LENGTH);
    }
	
	private InputLengthFilter	yInputTextLengthFilter;
	
 	private int max = MAX_CONTENT_LENGTH;
	
	@Override
	public void release() {
		yUpdateMemoInputTextCounter = null;
		yInputTextLengthFilter = null;
	}
	
////////////////////////////////////////////////////////////////
	
	private TextView yUpdateMemoInputTextCounter;
	
	public void setUpdateMemoInputTextCounter(TextView inputCount) {
		
		yUpdateMemoInputTextCounter = inputCount;

		setContentCounterText(true);

		// Replaces every existing input filter with just this one.
		CmCounterEditView.this.setFilters(new InputFilter[] { yInputTextLengthFilter });
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		setContentCounterText(false);
	}
	
	public void setMaxLength(int maxL) {
		
		max = maxL;
		yInputTextLengthFilter = new InputLengthFilter(max);
		
	}
	
	public void setContentCounterText(boolean moveCursor) {
		if(getText() == null || yUpdateMemoInputTextCounter == null) {
			return;
		}
		
		//计算输入字符
		int inputLength = getText().length();

		if(inputLength >= 0) {
			// Shows max minus the current length, e.g. 2000 - 1995 = 5. The call from
			// setUpdateMemoInputTextCounter also moves the cursor to the end of the text.
			yUpdateMemoInputTextCounter.setText(String.valueOf(max - inputLength));
			if(moveCursor) {
				setSelection(inputLength); //光标移动至文字末尾
			}
		}
	}

}
