package com.lantalio.hy.base;

import com.lantalio.hy.context.HyPage;

/**
 * The native host of a pull-refresh web view.
 */
public interface IBaseContext {

	void receiveMessage(String method, Object param);

	void onPageStarted(HyPage data);

	void onPageFinished(HyPage data);
}
