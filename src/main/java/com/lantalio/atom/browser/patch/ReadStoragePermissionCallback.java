/*
 * A permission callback that carries everything needed to open the photo chooser, since the
 * chooser can only open after the permission result arrives.
 */
package com.lantalio.atom.browser.patch;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.lantalio.atom.browser.patch.permission.PermissionCallbacks;
import com.lantalio.hy.hywebview.HyPRWebView;
import com.lantalio.hy.plugin.HyPlugin;

import java.util.ArrayList;

/**
 * Opens the photo chooser once storage permission is granted.
 */
class ReadStoragePermissionCallback implements PermissionCallbacks.Callback {

	final HyPRWebView view;
	final ArrayList<String> selectedList;
	final int maxImageNumber;
	final Activity context;
	final HyPlugin fromPlugin;

	ReadStoragePermissionCallback(HyPRWebView view, ArrayList<String> selectedList, int maxImageNumber,
			Activity context, HyPlugin fromPlugin) {
		this.view = view;
		this.selectedList = selectedList;
		this.maxImageNumber = maxImageNumber;
		this.context = context;
		this.fromPlugin = fromPlugin;
	}

	@Override
	public void onResult(int[] grantResults) {
		// Only the first result is checked, and an empty array counts as a denial.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			MultiPhotoChooserFragment.startChooser(view, selectedList, maxImageNumber, 1002);
		} else {
			// On denial a long toast says storage read permission is needed to read the album, and
			// the chooser does not open.
			Toast.makeText(context, "读取相册需要读取SD卡的权限", Toast.LENGTH_LONG).show();
		}
	}
}
