package com.vallalia.travelplan.activity;

import android.widget.CompoundButton;

/**
 * Danmu box of the small player: checking shows the comment overlay on the video.
 */
class ProgressCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final SmallPlayerActivity activity;

    ProgressCheckedChangeListener(SmallPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && activity.mediaPlayer != null) {
            try {
                activity.mediaPlayer.attachDanmuView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
