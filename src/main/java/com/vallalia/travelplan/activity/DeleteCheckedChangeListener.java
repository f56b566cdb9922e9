/*
 * A checkbox listener that pauses and then stops the media player when the box turns checked.
 * Unchecking the box, or having no player, does nothing.
 */
package com.vallalia.travelplan.activity;

import android.widget.CompoundButton;

/**
 * Stop box of the small player: checking stops playback.
 */
class DeleteCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final SmallPlayerActivity activity;

    DeleteCheckedChangeListener(SmallPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && activity.mediaPlayer != null) {
            activity.mediaPlayer.pause();
            activity.mediaPlayer.stop();
        }
    }
}
