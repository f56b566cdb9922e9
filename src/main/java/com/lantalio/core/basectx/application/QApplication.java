package com.lantalio.core.basectx.application;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.ProjectManager;

/**
 * The app's native components as the debug tools list them.
 */
public class QApplication {

	/** A JSON array of {"name", "type"} for every activity the app declares. */
	public static String getComponentJson() {
		JSONArray array = new JSONArray();
		Context context = ProjectManager.getInstance().getContext();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (info.activities != null) {
				for (ActivityInfo activity : info.activities) {
					JSONObject object = new JSONObject();
					object.put("name", activity.name);
					object.put("type", "activity");
					array.add(object);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// the app's own package is always found
		}
		return array.toJSONString();
	}
}
