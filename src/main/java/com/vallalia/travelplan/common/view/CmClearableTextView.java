/*
 * Text field that shows a clear icon at its right edge while it is enabled, focused and not empty.
 * It empties itself when a touch is released over that icon. The icon is re-evaluated on every
 * text change and focus change.
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.vallalia.travelplan.R;

public class CmClearableTextView extends EditText {

	public CmClearableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void updateClearIcon(boolean hasFocus) {
		if (isEnabled()) {
			if (hasFocus && getText().length() > 0) {
				Drawable clearDrawable = getResources().getDrawable(R.drawable.common_delete_search);
				// setCompoundDrawables uses the drawable's own bounds, and onTouchEvent later
				// reads their width for the hit test.
				clearDrawable.setBounds(0, 0, clearDrawable.getMinimumWidth(), clearDrawable.getMinimumHeight());
				setCompoundDrawables(null, null, clearDrawable, null);
			} else {
				setCompoundDrawables(null, null, null, null);
			}
		} else {
			setCompoundDrawables(null, null, null, null);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		final boolean hasFocus = hasFocus();
		updateClearIcon(hasFocus);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);

		updateClearIcon(focused);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			Drawable[] drawables = getCompoundDrawables();
			if (drawables != null) {
				Drawable clearDrawable = null;
				clearDrawable = getCompoundDrawables()[2];
				if (clearDrawable != null) {
					Rect cRect = clearDrawable.getBounds();
					int tsWidth = getWidth();
					int tsHeight = getHeight();
					// The hit area spans the icon's width just inside the right padding, over the
					// full padded height. A 300-wide view with right padding 10 and a 40-wide icon
					// accepts x from 250 to 290.
					if ((event.getX() >= (tsWidth - cRect.width() - getPaddingRight()))
							&& (event.getX() <= (tsWidth - getPaddingRight()))
							&& (event.getY() >= getPaddingTop()) && (event.getY() <= (tsHeight - getPaddingBottom()))) {
						// Emptying the text triggers onTextChanged, which then removes the icon.
						setText(null);
					}
				}
			}
			break;
		}

		return super.onTouchEvent(event);
	}

}
