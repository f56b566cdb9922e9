package com.lantalio.hy.crash;

import android.app.Activity;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes uncaught exceptions to hy_crash.log in the app's external files folder (debug builds,
 * when the crash log switch is on); the previous handler still runs.
 */
public class HyDebugHelper {

	private static HyDebugHelper instance = new HyDebugHelper();

	private boolean inited;

	public static HyDebugHelper getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		if (inited) {
			return;
		}
		inited = true;
		final File dir = activity.getExternalFilesDir(null);
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				try {
					PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "hy_crash.log"), true));
					e.printStackTrace(writer);
					writer.close();
				} catch (Exception ignored) {
				}
				if (previous != null) {
					previous.uncaughtException(t, e);
				}
			}
		});
	}
}
