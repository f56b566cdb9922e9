package com.lantalio.hy.context;

import android.content.Intent;

/**
 * The native host of a hybrid page: plugins hand it the actions only it can do.
 */
public interface PluginHandler {

	void receive(String action, Object msg);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
