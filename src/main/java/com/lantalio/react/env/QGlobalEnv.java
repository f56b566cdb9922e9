package com.lantalio.react.env;

import android.content.Context;

import com.lantalio.hy.ProjectManager;

/**
 * The environment of the React Native host: the app context.
 */
public class QGlobalEnv {

	private static QGlobalEnv instance = new QGlobalEnv();

	public static QGlobalEnv getInstance() {
		return instance;
	}

	public Context getContext() {
		return ProjectManager.getInstance().getContext();
	}
}
