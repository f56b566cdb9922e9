/*
 * Holds what the statistics upload needs and runs that upload on a worker thread named AlarmTask.
 */
package com.vallalia.travelplan.home.control.receiver;

import android.content.Context;

import com.vallalia.travelplan.home.delegate.dc.StatisticsDelegateDC;

/**
 * The periodic alarm's work: the recorded usage statistics are sent (statistics/action).
 */
class AlarmTask extends Thread {
    private final AlarmReceiver receiver;
    private final Context context;

    AlarmTask(AlarmReceiver receiver, Context context) {
        super("AlarmTask");
        this.receiver = receiver;
        // Keeping the application context avoids holding a short-lived caller context for the
        // thread's lifetime.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        new StatisticsDelegateDC(context).upload();
    }
}
