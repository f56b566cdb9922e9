package com.vallalia.travelplan.myinfo.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The older settings page's download mode: 1 downloads offline data on its own, 0 does not.
 */
public class DownloadModeStore {

    private static final DownloadModeStore INSTANCE = new DownloadModeStore();

    public static DownloadModeStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        // Each call opens the "download_mode" preferences through the given context; nothing is
        // cached in this object.
        return context.getSharedPreferences("download_mode", Context.MODE_PRIVATE);
    }

    public int getMode(Context context) {
        // Before any setMode the mode reads 0; setMode's apply writes in the background.
        return prefs(context).getInt("mode", 0);
    }

    public void setMode(Context context, int mode) {
        prefs(context).edit().putInt("mode", mode).apply();
    }
}
