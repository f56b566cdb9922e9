package com.lantalio.hy.hywebview;

/**
 * Told when the back button of the loading or failure view is tapped.
 */
public interface LoadingListener {
	void onClick();
}
