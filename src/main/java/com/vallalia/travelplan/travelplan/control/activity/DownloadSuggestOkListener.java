package com.vallalia.travelplan.travelplan.control.activity;

import android.content.Context;
import android.view.View;

/**
 * OK button of the download suggestion: remembers the "do not ask again" box and closes the
 * screen; the download itself keeps running.
 */
public class DownloadSuggestOkListener implements View.OnClickListener {

    public static final String PREFS = "download_suggest";
    public static final String KEY_HIDE = "hide_suggest";

    private final DownloadSuggestActivity activity;

    public DownloadSuggestOkListener(DownloadSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean hide = activity.checkBox != null && activity.checkBox.isChecked();
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_HIDE, hide).apply();
        activity.finish();
    }
}
