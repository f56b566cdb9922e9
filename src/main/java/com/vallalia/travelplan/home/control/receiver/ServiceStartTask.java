package com.vallalia.travelplan.home.control.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.igexin.sdk.PushManager;

/**
 * On boot (or when the app's services are to start): the push service is started and the hourly
 * alarm that sends the usage statistics (AlarmReceiver) is set.
 */
class ServiceStartTask extends Thread {
    static final long INTERVAL = AlarmManager.INTERVAL_HOUR;

    private final TravelServiceStartReceiver receiver;
    private final Context context;

    ServiceStartTask(TravelServiceStartReceiver receiver, Context context) {
        super("ServiceStartTask");
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        PushManager.getInstance().initialize(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL,
                INTERVAL, operation);
    }
}
