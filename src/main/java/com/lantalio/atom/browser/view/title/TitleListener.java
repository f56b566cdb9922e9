package com.lantalio.atom.browser.view.title;

import com.alibaba.fastjson.JSONObject;

/**
 * Told when a title bar button is tapped; data names the button.
 */
public interface TitleListener {
	void onClick(JSONObject data);
}
