/*
 * Logs the action of each broadcast it gets, then starts a ServiceStartTask with this receiver and
 * the application context.
 */
package com.vallalia.travelplan.home.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallalia.travelplan.dest.log.Logger;

public class TravelServiceStartReceiver extends BroadcastReceiver {
	
	private static final String logTag = TravelServiceStartReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
        Logger.debug(logTag, "receive :" + intent.getAction());
        // Swaps in the application context so the task gets the long-lived application context
        // rather than the one passed to this call.
        context = context.getApplicationContext();
        new ServiceStartTask(this, context).start();
	}

}
