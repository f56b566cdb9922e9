/*
 * Decides whether the app's own process is in the foreground by finding its pid among the running
 * processes the ActivityManager reports.
 */
package com.lantalio.hy.util;

import android.app.ActivityManager;
import android.content.Context;

import com.vallalia.travelplan.home.control.TravelApplication;

import java.util.List;

/**
 * Tells whether the app is in the background (its process is not the one in front).
 */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public boolean isInBackground() {
        Context context = TravelApplication.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager is treated like an empty process list.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == android.os.Process.myPid()) {
                    // Only IMPORTANCE_FOREGROUND counts as front; a visible but not foreground
                    // process reports true.
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // Not finding our own process also counts as background.
        return true;
    }
}
