/*
 * Logs each alarm broadcast, then creates and starts an AlarmTask given this receiver and the
 * received context.
 */
package com.vallalia.travelplan.home.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallalia.travelplan.dest.log.Logger;

public class AlarmReceiver extends BroadcastReceiver {
	
	/**
	 * Log tag taken from the simple class name.
	 */
	static final String logTag = AlarmReceiver.class.getSimpleName();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(logTag, "receive alarm......");
		new AlarmTask(this, context).start();
	}
}
