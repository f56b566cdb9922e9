package com.lantalio.hy.context;

import android.content.Intent;

/**
 * Page life-cycle seen by plugins that wait for results.
 */
public interface IHyPageStatus {

	void onBeforeShow();

	void onShow();

	void onBeforeHide();

	void onHide();

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
