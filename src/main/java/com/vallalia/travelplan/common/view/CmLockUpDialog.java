/*
 * Translucent, untitled dialog base whose helpers find a child view by id and set its click
 * listener, text, enabled, selected or visibility state. Each helper does nothing when no view has
 * that id. onClick and release are empty for subclasses to fill.
 */
package com.vallalia.travelplan.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.Releasable;

public class CmLockUpDialog extends Dialog implements View.OnClickListener, Releasable {

	public CmLockUpDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		getWindow().getAttributes().windowAnimations = R.style.CmLockUpDialog;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void release() {

	}

	protected String getString(int resId, Object... formatArgs) {
		return getContext().getString(resId, formatArgs);
	}

	protected void setOnClickListener(int resId, View.OnClickListener l) {
		View v = findViewById(resId);
		if (v != null) {
			v.setOnClickListener(l);
		}
	}

	/**
	 * An Integer is used as a string resource id, so 5 is looked up rather than shown as "5". Any
	 * other object is shown via String.valueOf, and null leaves the text unchanged. The view found
	 * must be a TextView.
	 */
	protected void setText(int resId, Object textId) {
		if (textId != null) {
			TextView v = (TextView) findViewById(resId);
			if (v != null) {
				if (textId instanceof Integer) {
					v.setText((Integer) textId);
				} else {
					v.setText(String.valueOf(textId));
				}
			}
		}
	}

	public void setEnabled(int resId, boolean enabled) {
		View v = findViewById(resId);
		if (v != null) {
			v.setEnabled(enabled);
		}
	}

	public void setSelected(int resId, boolean selected) {
		View v = findViewById(resId);
		if (v != null) {
			v.setSelected(selected);
		}
	}

	public void setVisibility(int resId, int visibility) {
		View v = findViewById(resId);
		if (v != null) {
			v.setVisibility(visibility);
		}
	}

}
