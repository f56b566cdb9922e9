/*
 * Shows an image loaded from its URL, and when a portrait or square bitmap is larger than the view
 * in both dimensions, displays only a view-sized crop taken from its centre.
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.delegate.CmImageDelegate;
import com.vallalia.travelplan.common.util.AppLogger;
import com.vallalia.travelplan.travelplan.view.AutoLoadImageView;

public class CmCenterImageView extends AutoLoadImageView {
	public CmCenterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (null != bm) {
			int w = bm.getWidth();
			int h = bm.getHeight();
			if (w <= h && w / h <= 3) {
				// Both bitmap sides must exceed the measured view; for a 400x600 bitmap in a
				// 200x300 view the offsets are x=100, y=150.
				if (bm.getWidth() > getMeasuredWidth() && bm.getHeight() > getMeasuredHeight()) {
					// crop the centre of the bitmap to the view size
					int x = (bm.getWidth() - getMeasuredWidth()) / 2, y = (bm.getHeight() - getMeasuredHeight()) / 2;
					AppLogger.log("x::%d, y::%d, url::%s", x, y, imageUrl);
					// If createBitmap throws, the uncropped bitmap is shown instead.
					try {
						super.setImageBitmap(Bitmap.createBitmap(bm, x, y, getMeasuredWidth(), getMeasuredHeight()));
					} catch (Throwable e) {
						super.setImageBitmap(bm);
					}
				} else {
					super.setImageBitmap(bm);
				}
			} else {
				super.setImageBitmap(bm);
			}
		}
	}

	/**
	 * Passes the inherited imageUrl, a drawable resource and the CENTER scale type to
	 * CmImageDelegate.
	 */
	public final void loadImage() {
		CmImageDelegate.from(getContext(), this, imageUrl, R.drawable.atom_gl_camel_small, ImageView.ScaleType.CENTER);
	}
}
