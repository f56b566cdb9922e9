package com.vallalia.travelplan.dest.view;

import android.view.View;

import com.vallalia.travelplan.rely.image.ImageLoader;

/**
 * A tap on the tap-to-load placeholder loads the real cover; later taps go to the card.
 */
class ImageClickListener implements View.OnClickListener {

	private final DtPlanItemView view;
	private final String url;

	ImageClickListener(DtPlanItemView view, String url) {
		this.view = view;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		view.image.setOnClickListener(null);
		view.image.setClickable(false);
		ImageLoader.loadImage(url, view.image);
	}
}
