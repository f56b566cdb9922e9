package com.vallalia.travelplan.activity;

import android.widget.CompoundButton;

/**
 * Play box of the small player: unchecking pauses playback; checking opens the video again.
 */
class SearchCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final SmallPlayerActivity activity;

    SearchCheckedChangeListener(SmallPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.mediaPlayer == null) {
            return;
        }
        if (isChecked) {
            activity.openVideo(0);
        } else {
            activity.mediaPlayer.pause();
        }
    }
}
