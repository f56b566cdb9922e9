/*
 * Runs the start-up steps in a fixed order. First the backend setting is read, the service
 * receiver is triggered, and the crash handler is installed. Then, using the "app_startup"
 * preferences, it reports a crash kept from the last run, sends the one-time activation report,
 * and retries a failed statistics upload. A kept crash is cleared, and the activation flag set,
 * only on an answer with errorCode 0, so a failed report is sent again on the next start.
 */
package com.vallalia.travelplan.home.control;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.home.control.receiver.TravelServiceStartReceiver;
import com.vallalia.travelplan.home.delegate.dc.StatisticsDelegateDC;
import com.vallalia.travelplan.home.model.bean.AcraCrashParam;
import com.vallalia.travelplan.network.BackendConfig;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.StatisticsModule;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;
import com.vallalia.travelplan.network.api.result.StatisticsActiveResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.io.PrintWriter;
import java.io.StringWriter;

import rx.functions.Action1;

/**
 * What a start of the app does once the splash shows: the backend setting is read (BackendConfig);
 * the app's services start (push, the hourly
 * statistics alarm: TravelServiceStartReceiver); a crash kept from the last run is reported
 * (statistics/crashLog) and crashes of this run are kept for the next; the first start of an
 * install reports the device (statistics/active); usage statistics an earlier upload failed to send
 * go now (statistics/action).
 */
public class AppStartupHelper {
    private static final String PREFS = "app_startup";
    private static final String KEY_ACTIVE_SENT = "active_sent";
    private static final String KEY_CRASH = "crash";
    private static final String KEY_CRASH_TYPE = "crash_type";

    /**
     * Static flag so that repeated start calls install the crash handler only once in a process.
     */
    private static boolean crashHandlerSet;

    public static void start(final Context context) {
        // The application context is what the callbacks and the crash handler hold, so they never
        // keep the caller alive.
        final Context app = context.getApplicationContext();
        BackendConfig.init(app);
        app.sendBroadcast(new Intent(app, TravelServiceStartReceiver.class));
        keepCrashes(app);

        final SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        StatisticsModule statistics = HttpMethods.getInstance().createModule(StatisticsModule.class);
        // Null means no crash was kept from the last run.
        final String crash = sp.getString(KEY_CRASH, null);
        if (crash != null) {
            AcraCrashParam param = new AcraCrashParam();
            // A missing type reads as 0; the handler below always writes 1.
            param.type = sp.getInt(KEY_CRASH_TYPE, 0);
            param.error = crash;
            statistics.statisticCrashLog(param.error, String.valueOf(param.type))
                    .compose(RxSchedulers.<BaseEmptyResult>applySchedulers())
                    .subscribe(new Action1<BaseEmptyResult>() {
                        @Override
                        public void call(BaseEmptyResult result) {
                            // Only errorCode 0 removes the kept crash; any other code, or an error
                            // in the call, leaves it for the next start to send again.
                            if (result.errorCode == 0) {
                                sp.edit().remove(KEY_CRASH).remove(KEY_CRASH_TYPE).commit();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            Logger.logError("AppStartupHelper", "crashLog: " + e.getMessage());
                        }
                    });
        }
        // Sent on each start until one answer has errorCode 0, then never again for this install's
        // preferences.
        if (!sp.getBoolean(KEY_ACTIVE_SENT, false)) {
            // Only the device description is given: manufacturer, model and Android release joined
            // by spaces; the other three arguments are null.
            statistics.statisticsActive(null, null, Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE, null)
                    .compose(RxSchedulers.<StatisticsActiveResult>applySchedulers())
                    .subscribe(new Action1<StatisticsActiveResult>() {
                        @Override
                        public void call(StatisticsActiveResult result) {
                            if (result.errorCode == 0) {
                                sp.edit().putBoolean(KEY_ACTIVE_SENT, true).commit();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            Logger.logError("AppStartupHelper", "active: " + e.getMessage());
                        }
                    });
        }
        // Statistics whose earlier upload failed are sent again with a new delegate.
        if (StatisticsLogger.isUploadFailed()) {
            new StatisticsDelegateDC(app).upload();
        }
    }

    /** A crash of this run is kept (its stack) for the next start to report, then the crash goes on. */
    private static synchronized void keepCrashes(final Context app) {
        if (crashHandlerSet) {
            return;
        }
        crashHandlerSet = true;
        // The handler that was set before is kept so the crash is passed on to it after being
        // recorded.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                StringWriter stack = new StringWriter();
                e.printStackTrace(new PrintWriter(stack));
                app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putString(KEY_CRASH, stack.toString()).putInt(KEY_CRASH_TYPE, 1).commit();
                // With no earlier handler, the crash is only recorded here.
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
