/*
 * Inflates the hotcity layout into this LinearLayout from either constructor and attaches
 * HotcityMoreClickListener to the more button, but leaves that button hidden, so the listener only
 * fires if something makes the button visible again.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;

public class HotcityView extends LinearLayout {
	public HotcityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public HotcityView(Context context) {
		super(context);
		initViews(context);
	}

	private ImageButton moreButton;
	Context context;

	private void initViews(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.hotcity, this);
		moreButton = (ImageButton) findViewById(R.id.hotcity_more);
		moreButton.setOnClickListener(new HotcityMoreClickListener(this));
		
		moreButton.setVisibility(View.GONE);
	}
}
