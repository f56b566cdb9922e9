package com.vallalia.travelplan.myinfo.activity;

import android.view.View;

import com.vallalia.travelplan.network.BackendConfig;

/**
 * Long press on the about text in debug and beta builds: shows which backend the app talks to.
 */
class ShowBackendLongClickListener implements View.OnLongClickListener {

    private final MiAboutActivity activity;

    ShowBackendLongClickListener(MiAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showToast(BackendConfig.baseUrl());
        return true;
    }
}
