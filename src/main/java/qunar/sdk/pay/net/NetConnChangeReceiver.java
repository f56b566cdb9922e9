/*
 * Reacts to connectivity broadcasts by recomputing a process-wide cached flag for whether the
 * active network is Wi-Fi, then inspects the foremost running task for an activity of the
 * com.Qunar package. refreshNetworkState can also be called directly; both routes write the same
 * static fields, which other code can read once networkChecked is true.
 */
package qunar.sdk.pay.net;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashSet;
import java.util.List;

/**
 * 接收网络状态变化的广播
 *
 */
public class NetConnChangeReceiver extends BroadcastReceiver {
	// whether the network state has been checked
	public static boolean networkChecked = false;
	// cache wifi connected or not
	public static boolean wifiConnected = false;
	/**
	 * Class names compared with the top activity of the foremost task; created with an initial
	 * capacity of 20.
	 */
	static HashSet<String> whiteListActivities = new HashSet<String>(20);

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			// update wifi state
			refreshNetworkState(context);

			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			if (activityManager != null) {
				// Only the single most recent task is requested, so the loop below sees at most
				// one entry.
				List<ActivityManager.RunningTaskInfo> runningTasks = activityManager
						.getRunningTasks(1);
				if (runningTasks != null && runningTasks.size() > 0) {
					for (ActivityManager.RunningTaskInfo task : runningTasks) {
						if (task.topActivity.getPackageName().equals(
								"com.Qunar")
								|| task.baseActivity.getPackageName().equals(
										"com.Qunar")) {
							if (whiteListActivities.contains(task.topActivity
									.getClassName())) {
								break;
							}
							break;
						}
					}
				}
			}
		}
	}

	public static void refreshNetworkState(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Stays null if the lookup throws, which is then treated the same as having no active
		// network: wifiConnected becomes false.
		NetworkInfo networkInfo = null;
		try {
			networkInfo = connectivityManager.getActiveNetworkInfo();
		} catch (Exception e) {
		}
		if (networkInfo != null) {
			wifiConnected = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
		} else {
			wifiConnected = false;
		}
		// Set after every refresh, failed lookups included, so it only records that a check ran.
		networkChecked = true;
	}
}
