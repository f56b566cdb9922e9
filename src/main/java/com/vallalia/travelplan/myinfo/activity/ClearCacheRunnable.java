package com.vallalia.travelplan.myinfo.activity;

import android.content.Context;
import android.os.Environment;

import com.vallalia.travelplan.R;

import java.io.File;
import java.io.IOException;

/**
 * Empties the cache folder that countingCache measures (QUNAR/C on external storage when mounted,
 * else the app-private "C" folder), shows the new size, and makes the row tappable again.
 */
class ClearCacheRunnable implements Runnable {

    private final MiSettingActivity activity;

    ClearCacheRunnable(MiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File cacheDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "QUNAR" + File.separator + "C");
        } else {
            cacheDir = activity.getDir("C", Context.MODE_PRIVATE);
        }
        try {
            if (cacheDir.exists()) {
                MiSettingActivity.cleanDirectory(cacheDir);
            }
            activity.showToast(activity.getString(R.string.miClearCacheSuccess));
        } catch (IOException e) {
            activity.showToast(activity.getString(R.string.miClearCacheFail));
        }
        activity.countingCache();
        activity.clearContainer.setOnClickListener(activity);
    }
}
