/*
 * Checks whether a permission is granted, using the context held by ProjectManager rather than one
 * passed in.
 */
package com.lantalio.atom.browser.util;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.lantalio.hy.ProjectManager;

public class PermissionUtils {

	public static boolean hasPermission(String permission) {
		return ContextCompat.checkSelfPermission(ProjectManager.getInstance().getContext(), permission)
				== PackageManager.PERMISSION_GRANTED;
	}
}
