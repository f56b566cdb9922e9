package com.lantalio.framework.view.listener;

import android.view.View;

/**
 * Passes clicks on to a listener, dropping a second click within 500 ms (double taps).
 */
public class QOnClickListener implements View.OnClickListener {

	private static final long MIN_INTERVAL = 500;

	private final View.OnClickListener listener;
	private long lastClickTime;

	public QOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		if (now - lastClickTime < MIN_INTERVAL) {
			return;
		}
		lastClickTime = now;
		listener.onClick(v);
	}
}
