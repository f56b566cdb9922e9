/*
 * Reacts to network change broadcasts by debouncing them: the first broadcast schedules a download
 * check 10 seconds later, and broadcasts arriving before it fires are only logged. When the task
 * runs it clears the timer under LOCK, then checks wifi. With wifi connected, it restarts plan
 * downloads that were auto-cancelled and are not finished and not already running; without wifi,
 * it stops all downloads when the download mode setting is 1.
 */
package com.vallalia.travelplan.travelplan.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.dest.log.Logger;
import com.vallalia.travelplan.myinfo.model.UserSettings;
import com.vallalia.travelplan.myplan.cache.PlanItemCache;
import com.vallalia.travelplan.network.api.result.BookSearchResult.PlanDownloadCancelType;
import com.vallalia.travelplan.network.api.result.BookSearchResult.PlanDownloadStatus;
import com.vallalia.travelplan.travelplan.delegate.dc.PlanDownloadDelegate;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 监听网络状态的变化广播
 */
public class NetStateReceiver extends BroadcastReceiver {

    static final String TAG = NetStateReceiver.class.getSimpleName();

    /**
     * Guards timer, which the broadcast thread sets and the timer thread clears.
     */
    static Object LOCK = new Object();
    Timer timer = null;

    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log(TAG, "wifi state changed");
        ConnectivityManager conmanager = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifiNetInfo = conmanager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        Logger.log(TAG, "wifi status:" + wifiNetInfo.getState());

        synchronized (LOCK) {

            if (timer == null) {
                // The application context is kept because the check runs later on the timer
                // thread, after this broadcast has been handled.
                this.context = context.getApplicationContext();
                timer = new Timer();
                // Delay of 10000 ms; any further broadcasts in that window are absorbed by the
                // existing timer.
                timer.schedule(new CheckDownloadTask(), 10000);
            } else {
                Logger.log(TAG, "there is a broadcast within 10 second...");
            }

        }
    }

    /**
     * Resumes unfinished plan downloads on wifi, or stops them when wifi is gone
     * and the user setting asks for it.
     */
    private void checkDownload() {
        Logger.log(TAG, "check download");
        if (((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
            Logger.log(TAG, "wifi is connected");
            Map<Integer, PlanItemBean> map = PlanItemCache.getInstance().getPlans();
            for (Integer integer : map.keySet()) {
                PlanItemBean bean = map.get(integer);
                // Only plans with the automatic cancel type whose status is cancelled, none,
                // waiting or started are resumed.
                if (bean.getCancelType() == PlanDownloadCancelType.CANCEL_TYPE_AUTO && (bean.getDownloadStatus() == PlanDownloadStatus.DOWNLOAD_CANCEL || bean.getDownloadStatus() == PlanDownloadStatus.DOWNLOAD_NO
                        || bean.getDownloadStatus() == PlanDownloadStatus.DOWNLOAD_WAIT || bean.getDownloadStatus() == PlanDownloadStatus.DOWNLOAD_START)) {
                    Logger.log(TAG, "continue download---plan id:" + bean.getId());
                    // Starting only when findTask returns null avoids running two delegates for
                    // the same plan.
                    if (PlanDownloadDelegate.findTask(bean.getId(), null) == null) {
                        new PlanDownloadDelegate(bean, null).start(context, false);
                    }
                }
            }
        } else {
            Logger.log(TAG, "wifi is not connected");
            UserSettings.getInstance();
            if (UserSettings.getDownloadMode(context) == 1) {
                PlanDownloadDelegate.stopAll(context);
            }
        }
    }

    private class CheckDownloadTask extends TimerTask {

        @Override
        public void run() {

            synchronized (LOCK) {
                // Cancelling and clearing the timer lets the next broadcast schedule a fresh
                // check; checkDownload itself runs outside the lock.
                timer.cancel();
                timer = null;
            }
            checkDownload();
        }

    }

}
