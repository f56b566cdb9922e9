package com.vallalia.travelplan.scenicarea.control.activity;

import android.content.DialogInterface;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.delegate.PoiCorrectBuilder;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

/**
 * "OK" of the map position correction dialog: reports the POI's map position as wrong
 * (feedback/addEnhance); the answer comes back to the map screen's onLoadFinish.
 */
final class CorrectConfirmListener implements DialogInterface.OnClickListener {
    private final SAAMapPoiActivity activity;

    CorrectConfirmListener(SAAMapPoiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.correctDelegate = new PoiCorrectBuilder(1)
                .setPoiId(activity.poiId)
                .setUserId(UserInfoManager.getUserId(activity.getApplicationContext()))
                .setOther(activity.getString(R.string.atom_gl_poiMapCorrectMsg))
                .commit(activity.getApplicationContext(), activity);
    }
}
