/*
 * An EditText whose three constructors each call initListeners, so every instance, however it is
 * created, gets a touch listener, a text watcher and a focus listener that are each handed this
 * field.
 */
package com.vallalia.travelplan.myinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 带有删除按钮的EDITTEXT
 */
public class EditTextWithDelButton extends EditText {

	public EditTextWithDelButton(Context context) {
		super(context);
		initListeners(context);
	}

	public EditTextWithDelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners(context);
	}

	public EditTextWithDelButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initListeners(context);
	}

	/**
	 * Runs once per construction, after super. setOnTouchListener and setOnFocusChangeListener
	 * replace any earlier listener, while addTextChangedListener adds to the watcher list.
	 */
	private void initListeners(Context context) {
		setOnTouchListener(new ClearButtonTouchListener(this));
		addTextChangedListener(new ClearButtonTextWatcher(this, context));
		setOnFocusChangeListener(new ClearButtonFocusListener(this, context));
	}
}
